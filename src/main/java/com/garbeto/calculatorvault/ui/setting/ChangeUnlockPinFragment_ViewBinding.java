/*
 * Binds the fragment's three eye icons and three PIN fields from the layout. The icons and the
 * done button are wired to the fragment's click() through debouncing listeners. Each clickable
 * view is kept in its own field so unbind can detach its listener after nulling the fragment's
 * fields, and unbind may run only once.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class ChangeUnlockPinFragment_ViewBinding implements Unbinder {
  private ChangeUnlockPinFragment target;

  private View viewImOriginPasss;

  private View viewImNewPass;

  private View viewImConfirmPasss;

  private View viewBtnDone;

  public ChangeUnlockPinFragment_ViewBinding(ChangeUnlockPinFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, naming the field and method in
    // its message; castView then checks the type before the assignment.
    view = Utils.findRequiredView(source, R.id.im_origin_passs, "field 'imOriginPasss' and method 'click'");
    target.imOriginPasss = Utils.castView(view, R.id.im_origin_passs, "field 'imOriginPasss'", ImageView.class);
    viewImOriginPasss = view;
    // The debouncing listener drops a click that arrives, on this or any other debounced view,
    // before the previous click's posted re-enable has run; otherwise it forwards to click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_new_passs, "field 'imNewPass' and method 'click'");
    target.imNewPass = Utils.castView(view, R.id.im_new_passs, "field 'imNewPass'", ImageView.class);
    viewImNewPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_confirm_passs, "field 'imConfirmPasss' and method 'click'");
    target.imConfirmPasss = Utils.castView(view, R.id.im_confirm_passs, "field 'imConfirmPasss'", ImageView.class);
    viewImConfirmPasss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The edit texts take no clicks here, so each is fetched and cast in one call and needs no
    // stored view.
    target.edtOriginPass = Utils.findRequiredViewAsType(source, R.id.edt_origin_pass, "field 'edtOriginPass'", EditText.class);
    target.edtNewPass = Utils.findRequiredViewAsType(source, R.id.edt_new_pass, "field 'edtNewPass'", EditText.class);
    target.edtConfirmPass = Utils.findRequiredViewAsType(source, R.id.edt_confirm_pass, "field 'edtConfirmPass'", EditText.class);
    // Done is bound only for its click, so there is no fragment field for it; the view is still
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'click'");
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUnlockPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imOriginPasss = null;
    target.imNewPass = null;
    target.imConfirmPasss = null;
    target.edtOriginPass = null;
    target.edtNewPass = null;
    target.edtConfirmPass = null;

    viewImOriginPasss.setOnClickListener(null);
    viewImOriginPasss = null;
    viewImNewPass.setOnClickListener(null);
    viewImNewPass = null;
    viewImConfirmPasss.setOnClickListener(null);
    viewImConfirmPasss = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
