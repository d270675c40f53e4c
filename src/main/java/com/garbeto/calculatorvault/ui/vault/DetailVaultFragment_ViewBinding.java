/*
 * Wires DetailVaultFragment to its inflated layout. The constructor finds each view by id, casts
 * the ones the fragment keeps into its fields, and gives every clickable view a debouncing
 * listener that forwards to the fragment's single onClick(View). Views that only take clicks live
 * in this class's own fields, so unbind can detach every listener. unbind must run once;
 * afterwards the fragment's view fields are null, and a second call throws.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds DetailVaultFragment's fields to fragment_detail_vault and sends taps on every view of its
 * @OnClick list to onClick(View).
 */
public class DetailVaultFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private DetailVaultFragment target;
  /**
   * Each view that got a click listener, kept so unbind can remove it, including views the
   * fragment has no field for.
   */
  private View viewCenterItem;
  private View viewFab;
  private View viewImvGrid;
  private View viewImvList;
  private View viewViewOptions;
  private View viewActionShare;
  private View viewActionRename;
  private View viewActionMove;
  private View viewActionDelete;
  private View viewActionUnlock;
  private View viewArcAllfiles;
  private View viewArcAudios;
  private View viewArcPictures;
  private View viewArcVideos;
  private View viewActionButton;

  /**
   * Every lookup is required: a missing id or a view of another type throws IllegalStateException
   * naming the field or method from the quoted text, so the layout must hold all these ids.
   */
  @UiThread
  public DetailVaultFragment_ViewBinding(final DetailVaultFragment target, View source) {
    this.target = target;

    View view;
    // The recycler comes from id rcv_folder and the empty-state text from tv_no_note; field names
    // and ids differ in places.
    target.rcvFile = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvFile'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_card, "field 'relativeLayout'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.lnOptions = Utils.findRequiredViewAsType(source, R.id.ln_options, "field 'lnOptions'", LinearLayout.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
    target.tvSL = Utils.findRequiredViewAsType(source, R.id.tv_sl, "field 'tvSL'", TextView.class);
    target.menu_options = Utils.findRequiredViewAsType(source, R.id.menu_options, "field 'menu_options'", LinearLayout.class);
    target.noFiles = Utils.findRequiredViewAsType(source, R.id.tv_no_note, "field 'noFiles'", TextView.class);
    target.statusType = Utils.findRequiredViewAsType(source, R.id.statusType, "field 'statusType'", TextView.class);
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    // A view that is both a field and a click target is found once, cast into the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.center_item, "field 'centerItem' and method 'onClick'");
    target.centerItem = Utils.castView(view, R.id.center_item, "field 'centerItem'", LinearLayout.class);
    viewCenterItem = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call this same onClick, which has to tell the views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_grid, "field 'imvGrid' and method 'onClick'");
    target.imvGrid = Utils.castView(view, R.id.imv_grid, "field 'imvGrid'", ImageView.class);
    viewImvGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_list, "field 'imvList' and method 'onClick'");
    target.imvList = Utils.castView(view, R.id.imv_list, "field 'imvList'", ImageView.class);
    viewImvList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_options, "field 'viewOptions' and method 'onClick'");
    // viewOptions is a plain View field, so no cast is needed.
    target.viewOptions = view;
    viewViewOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These nine views, from action_share through arc_videos, only take clicks; the fragment keeps
    // no field for them.
    view = Utils.findRequiredView(source, R.id.action_share, "method 'onClick'");
    viewActionShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_rename, "method 'onClick'");
    viewActionRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_move, "method 'onClick'");
    viewActionMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_delete, "method 'onClick'");
    viewActionDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_unlock, "method 'onClick'");
    viewActionUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_allfiles, "method 'onClick'");
    viewArcAllfiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_audios, "method 'onClick'");
    viewArcAudios = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_pictures, "method 'onClick'");
    viewArcPictures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_videos, "method 'onClick'");
    viewArcVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // action_button is the last bound view and gets both a field and a click.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'buttonAction' and method 'onClick'");
    target.buttonAction = Utils.castView(view, R.id.action_button, "field 'buttonAction'", ConstraintLayout.class);
    viewActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailVaultFragment target = this.target;
    // A second unbind finds target already null and throws, so the owner calls it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so later calls trip the check above.
    this.target = null;

    // Nulling the fragment's fields stops it from holding the views; code reading them afterwards
    // gets null.
    target.rcvFile = null;
    target.fab = null;
    target.relativeLayout = null;
    target.tvCount = null;
    target.imvGrid = null;
    target.imvList = null;
    target.lnOptions = null;
    target.viewOptions = null;
    target.buttonAction = null;
    target.tvMove = null;
    target.tvSL = null;
    target.menu_options = null;
    target.noFiles = null;
    target.centerItem = null;
    target.statusType = null;
    target.statusBack = null;

    // Each listener captures target, so detaching them stops the views from holding the fragment.
    viewCenterItem.setOnClickListener(null);
    viewCenterItem = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewImvGrid.setOnClickListener(null);
    viewImvGrid = null;
    viewImvList.setOnClickListener(null);
    viewImvList = null;
    viewViewOptions.setOnClickListener(null);
    viewViewOptions = null;
    viewActionShare.setOnClickListener(null);
    viewActionShare = null;
    viewActionRename.setOnClickListener(null);
    viewActionRename = null;
    viewActionMove.setOnClickListener(null);
    viewActionMove = null;
    viewActionDelete.setOnClickListener(null);
    viewActionDelete = null;
    viewActionUnlock.setOnClickListener(null);
    viewActionUnlock = null;
    viewArcAllfiles.setOnClickListener(null);
    viewArcAllfiles = null;
    viewArcAudios.setOnClickListener(null);
    viewArcAudios = null;
    viewArcPictures.setOnClickListener(null);
    viewArcPictures = null;
    viewArcVideos.setOnClickListener(null);
    viewArcVideos = null;
    viewActionButton.setOnClickListener(null);
    // The last of the fifteen listeners is removed here, so no view reference remains in this
    // object.
    viewActionButton = null;
  }
}
