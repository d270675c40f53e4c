/*
 * Connects CreateFolderDialog to its views. The constructor stores the name field and the title
 * view in the dialog, then attaches debouncing listeners that route Cancel and OK taps to onCancel
 * and onOK. unbind clears those fields and listeners and may run only once.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class CreateFolderDialog_ViewBinding implements Unbinder {
  private CreateFolderDialog target;

  private View view7f0a02dd;

  private View view7f0a02f0;

  public CreateFolderDialog_ViewBinding(CreateFolderDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateFolderDialog_ViewBinding(CreateFolderDialog target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or has another view type; the quoted text names the field in
    // the error.
    target.edt = Utils.findRequiredViewAsType(source, R.id.addDialogData, "field 'edt'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'tvTitle'", TextView.class);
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
        // onOK reads the field's text at this moment, not at bind time.
        target.onOK();
      }
    });
  }

  @Override
  public void unbind() {
    CreateFolderDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.tvTitle = null;

    // Removing the listeners drops their references to the dialog.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
  }
}
