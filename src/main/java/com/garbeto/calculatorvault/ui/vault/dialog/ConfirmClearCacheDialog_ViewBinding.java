/*
 * Connects ConfirmClearCacheDialog to its inflated views. The constructor looks up the title and
 * message views by id, stores them in the dialog's fields, and attaches click listeners on the
 * Cancel and OK views that call onCancel and onOK. unbind reverses this exactly once by clearing
 * the dialog's fields and the two listeners.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class ConfirmClearCacheDialog_ViewBinding implements Unbinder {
  private ConfirmClearCacheDialog target;

  private View view7f0a02dd;

  private View view7f0a02f0;

  public ConfirmClearCacheDialog_ViewBinding(ConfirmClearCacheDialog target) {
    // With no explicit root view, lookups start from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmClearCacheDialog_ViewBinding(ConfirmClearCacheDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.mMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view7f0a02dd = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has re-enabled it, so a fast double tap gives one call.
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
    ConfirmClearCacheDialog target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;

    // Removing the listeners drops the anonymous classes' references back to the dialog.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
  }
}
