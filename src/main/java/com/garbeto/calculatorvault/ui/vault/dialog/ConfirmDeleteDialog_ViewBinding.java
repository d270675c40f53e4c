/*
 * Wires the delete dialog's Cancel and OK views to its onCancel and onOK methods through
 * debouncing click listeners. It keeps those two views so unbind can detach the listeners later.
 * No view fields are assigned, so unbind only clears the stored views.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class ConfirmDeleteDialog_ViewBinding implements Unbinder {
  private ConfirmDeleteDialog target;

  private View view7f0a02dd;

  private View view7f0a02f0;

  public ConfirmDeleteDialog_ViewBinding(ConfirmDeleteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmDeleteDialog_ViewBinding(ConfirmDeleteDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no tv_cancel view; the quoted text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view7f0a02dd = view;
    // Debounced, so a rapid second tap is dropped until the main thread re-enables clicks.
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
    ConfirmDeleteDialog target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners releases their references to the dialog.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
  }
}
