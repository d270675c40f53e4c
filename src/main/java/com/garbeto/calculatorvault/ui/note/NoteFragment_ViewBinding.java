/*
 * Connects NoteFragment's annotated view fields to views found under a given root and sends clicks
 * on the clickable ones to NoteFragment.click. The constructor looks each view up by id, casts it
 * where the field needs a specific type, and keeps the clickable views so unbind can detach their
 * listeners later. unbind nulls the fragment's view fields, removes those listeners and can
 * succeed only once per binding.
 */
package com.garbeto.calculatorvault.ui.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.SearchViewComponent;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NoteFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private NoteFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewFabCreatNote;

  private View viewFabConfirmDelete;

  private View viewImvList;

  private View viewImvGrid;

  private View viewImBackSearch;

  @UiThread
  public NoteFragment_ViewBinding(final NoteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the root or the
    // view has the wrong type.
    target.rcvNote = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvNote'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_card, "field 'relativeLayout'", RelativeLayout.class);
    target.tvNoNote = Utils.findRequiredViewAsType(source, R.id.tv_no_note, "field 'tvNoNote'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_creat_note, "field 'mFloatButton' and method 'click'");
    target.mFloatButton = Utils.castView(view, R.id.fab_creat_note, "field 'mFloatButton'", ExtendedFloatingActionButton.class);
    viewFabCreatNote = view;
    // DebouncingOnClickListener ignores a rapid repeat click before forwarding the view to click,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_confirm_delete, "field 'mFloatButtonDelete' and method 'click'");
    target.mFloatButtonDelete = Utils.castView(view, R.id.fab_confirm_delete, "field 'mFloatButtonDelete'", ExtendedFloatingActionButton.class);
    viewFabConfirmDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    target.mSearchViewComponent = Utils.findRequiredViewAsType(source, R.id.searchViewComponent, "field 'mSearchViewComponent'", SearchViewComponent.class);
    view = Utils.findRequiredView(source, R.id.imv_list, "field 'imvList' and method 'click'");
    target.imvList = Utils.castView(view, R.id.imv_list, "field 'imvList'", ImageView.class);
    viewImvList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_grid, "field 'imvGrid' and method 'click'");
    target.imvGrid = Utils.castView(view, R.id.imv_grid, "field 'imvGrid'", ImageView.class);
    viewImvGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // This view is bound only for its click; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.im_back_search, "method 'click'");
    viewImBackSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvNote = null;
    target.relativeLayout = null;
    target.tvNoNote = null;
    target.search = null;
    target.mFloatButton = null;
    target.mFloatButtonDelete = null;
    target.statusBack = null;
    target.mSearchViewComponent = null;
    target.imvList = null;
    target.imvGrid = null;

    // Removing the anonymous listeners stops these views from keeping a reference to the fragment.
    viewFabCreatNote.setOnClickListener(null);
    viewFabCreatNote = null;
    viewFabConfirmDelete.setOnClickListener(null);
    viewFabConfirmDelete = null;
    viewImvList.setOnClickListener(null);
    viewImvList = null;
    viewImvGrid.setOnClickListener(null);
    viewImvGrid = null;
    viewImBackSearch.setOnClickListener(null);
    viewImBackSearch = null;
  }
}
