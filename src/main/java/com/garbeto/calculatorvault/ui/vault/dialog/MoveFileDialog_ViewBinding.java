/*
 * Connects MoveFileDialog to its views. The constructor stores the RecyclerView and title view in
 * the dialog, then attaches debouncing listeners that send Cancel and OK taps to onCancel and
 * onOK. unbind clears the two fields and the stored button views, and throws if it is called
 * again.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class MoveFileDialog_ViewBinding implements Unbinder {
  private MoveFileDialog target;

  private View view7f0a02dd;

  private View view7f0a02f0;

  /**
   * Lookups start at the window's decor view, so the dialog's layout must already be set.
   */
  public MoveFileDialog_ViewBinding(MoveFileDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoveFileDialog_ViewBinding(MoveFileDialog target, View source) {
    this.target = target;

    View view;
    // Throws if rcv_move_file is missing or is not a RecyclerView; the quoted text names the field
    // in that error.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_move_file, "field 'rcv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view7f0a02dd = view;
    // The debounce drops a second tap that arrives before clicks are re-enabled on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOK'");
    view7f0a02f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  public void unbind() {
    MoveFileDialog target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.tvTitle = null;

    // Removing the listeners releases their references to the dialog.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
  }
}
