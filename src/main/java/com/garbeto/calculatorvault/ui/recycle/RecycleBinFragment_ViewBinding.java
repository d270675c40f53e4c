/*
 * Looks up the recycle-bin fragment's views in a given root view and stores them in the fragment's
 * fields. It also sends clicks on the revert and delete actions to the fragment's onClick. The
 * constructor does every lookup at once, so each listed id must exist in the layout or binding
 * fails. unbind undoes this: it nulls the fields, detaches both click listeners and can run only
 * once per instance.
 */
package com.garbeto.calculatorvault.ui.recycle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecycleBinFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the bindings as
   * released.
   */
  private RecycleBinFragment target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  private View actionRevertView;
  private View actionDeleteView;

  public RecycleBinFragment_ViewBinding(RecycleBinFragment target, View source) {
    this.target = target;

    target.rcvFile = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvFile'", RecyclerView.class);
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    target.select_clear = Utils.findRequiredViewAsType(source, R.id.select_clear, "field 'select_clear'", TextView.class);
    target.deselect = Utils.findRequiredViewAsType(source, R.id.deselect, "field 'deselect'", TextView.class);
    target.menu_options = Utils.findRequiredViewAsType(source, R.id.menu_options, "field 'menu_options'", LinearLayout.class);
    target.no_Items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'no_Items'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_card, "field 'relativeLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_revert, "method 'onClick'");
    actionRevertView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps reaches the fragment as
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_delete, "method 'onClick'");
    actionDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecycleBinFragment target = this.target;
    // A second call fails here, before it can reach the listener views, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvFile = null;
    target.statusBack = null;
    target.select_clear = null;
    target.deselect = null;
    target.menu_options = null;
    target.no_Items = null;
    target.relativeLayout = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment, so a
    // view that outlives the fragment does not keep it reachable.
    actionRevertView.setOnClickListener(null);
    actionRevertView = null;
    actionDeleteView.setOnClickListener(null);
    actionDeleteView = null;
  }
}
