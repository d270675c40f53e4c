/*
 * Connects the reset-password activity's fields to views in its layout. Clicks on the two
 * visibility icons and the OK button go to the activity's click method. The one-argument
 * constructor binds against the window's decor view, and both constructors let the base binding
 * bind its own views first. unbind clears this class's fields and listeners before calling the
 * base unbind, and a second call throws.
 */
package com.garbeto.calculatorvault.ui.resetpass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.BaseActivity_ViewBinding;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ResetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetPasswordActivity target;

  private View imNewPassView;
  private View imConfirmPassView;
  private View btnOkView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // The decor view is the root, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    // The base binding is set up first, so its fields exist before this class fills its own.
    super(target, source);

    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edt_answer, "field 'edtAnswer'", MaterialEditText.class);
    target.llConfirmQuestion = Utils.findRequiredView(source, R.id.ll_confirm_question, "field 'llConfirmQuestion'");
    target.llNewPassword = Utils.findRequiredView(source, R.id.ll_new_password, "field 'llNewPassword'");
    View view;
    // Each icon is looked up once and used both as a typed field and as a click source. castView
    // fails with a message naming the field if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.im_new_passs, "field 'imNewPass' and method 'click'");
    target.imNewPass = Utils.castView(view, R.id.im_new_passs, "field 'imNewPass'", ImageView.class);
    imNewPassView = view;
    // The debounced click passes on the clicked view itself, so click can tell the three sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_confirm_passs, "field 'imConfirmPasss' and method 'click'");
    target.imConfirmPasss = Utils.castView(view, R.id.im_confirm_passs, "field 'imConfirmPasss'", ImageView.class);
    imConfirmPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.edtNewPass = Utils.findRequiredViewAsType(source, R.id.edt_new_pass, "field 'edtNewPass'", EditText.class);
    target.edtConfirmPass = Utils.findRequiredViewAsType(source, R.id.edt_confirm_pass, "field 'edtConfirmPass'", EditText.class);
    // OK has no field; its view is kept only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'click'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind fails here, before the listener views, already nulled by the first call, are
    // used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.edtAnswer = null;
    target.llConfirmQuestion = null;
    target.llNewPassword = null;
    target.imNewPass = null;
    target.imConfirmPasss = null;
    target.edtNewPass = null;
    target.edtConfirmPass = null;

    // Detaching each listener drops its captured reference to the activity.
    imNewPassView.setOnClickListener(null);
    imNewPassView = null;
    imConfirmPassView.setOnClickListener(null);
    imConfirmPassView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // Base cleanup runs last, after this class has released its own references, which reverses the
    // constructor's order.
    super.unbind();
  }
}
