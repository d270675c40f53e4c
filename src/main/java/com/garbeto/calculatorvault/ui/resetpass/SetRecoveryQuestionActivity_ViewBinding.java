/*
 * Binds the recovery-question activity's four fields to views in its layout. Clicks on OK and the
 * menu icon go to the activity's click method. The base binding is set up first and torn down
 * last, and unbind may run only once.
 */
package com.garbeto.calculatorvault.ui.resetpass;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.BaseActivity_ViewBinding;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SetRecoveryQuestionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetRecoveryQuestionActivity target;

  private View btnOkView;
  private View imMenuView;

  public SetRecoveryQuestionActivity_ViewBinding(SetRecoveryQuestionActivity target) {
    // The decor view is the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SetRecoveryQuestionActivity_ViewBinding(SetRecoveryQuestionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_description_2, "field 'tvDescription2'", TextView.class);
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edt_answer, "field 'edtAnswer'", MaterialEditText.class);
    target.edtCustomQuestion = Utils.findRequiredViewAsType(source, R.id.edt_custom_question, "field 'edtCustomQuestion'", MaterialEditText.class);
    View view;
    // Neither clickable view has a field; both are kept only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'click'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_menu, "method 'click'");
    imMenuView = view;
    // Both listeners call the same click method, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetRecoveryQuestionActivity target = this.target;
    // A second call fails here, before the already-nulled listener views are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvDescription2 = null;
    target.edtAnswer = null;
    target.edtCustomQuestion = null;

    // Detaching drops each listener's captured reference to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    imMenuView.setOnClickListener(null);
    imMenuView = null;

    super.unbind();
  }
}
