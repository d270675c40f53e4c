/*
 * Binds RecoveryQuestionFragment's two text views and two MaterialEditText fields by id with type
 * checks. It routes taps on the OK button and the menu icon to the fragment's click method through
 * listeners that drop rapid repeat clicks. Those two views are kept in private fields so unbind
 * can remove their listeners after nulling the fragment's fields. A second unbind call throws
 * IllegalStateException.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RecoveryQuestionFragment_ViewBinding implements Unbinder {
    private RecoveryQuestionFragment target;

    private View view7f0a00ad;

    private View view7f0a0159;

    public RecoveryQuestionFragment_ViewBinding(final RecoveryQuestionFragment target, View source) {
        this.target = target;

        View view;
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_description_2, "field 'tvDescription2'", TextView.class);
        target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edt_answer, "field 'edtAnswer'", MaterialEditText.class);
        target.edtCustomQuestion = Utils.findRequiredViewAsType(source, R.id.edt_custom_question, "field 'edtCustomQuestion'", MaterialEditText.class);
        // The OK button and the menu icon have no fragment field, only the click method, so they
        // are found but not assigned to the target.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'click'");
        view7f0a00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_menu, "method 'click'");
        view7f0a0159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RecoveryQuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
        target.tvDescription2 = null;
        target.edtAnswer = null;
        target.edtCustomQuestion = null;

        // Removing the listeners drops their reference to the fragment before the kept views are
        // released.
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
        view7f0a0159.setOnClickListener(null);
        view7f0a0159 = null;
    }
}
