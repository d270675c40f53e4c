/*
 * Shows a fixed-text delete confirmation whose only setting is a click listener supplied through
 * its Builder. build passes the Builder to the constructor. onCreate inflates the layout, and
 * ButterKnife wires the OK and Cancel taps to onOK and onCancel. Each tap calls the listener and
 * then dismisses; if the Builder or listener is null, the tap is ignored and the dialog stays
 * open.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;

public class ConfirmDeleteDialog extends Dialog {


    private Builder mBuilder;

    public ConfirmDeleteDialog(Context context, int themeResId, Builder mBuilder) {
        super(context, themeResId);
        this.mBuilder = mBuilder;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_confirm_delete);
        // No view fields are bound here; the bind call only attaches the two click handlers.
        ButterKnife.bind(this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        // After the Builder null check nothing else is applied, so all visible texts come from the
        // layout itself.
        if (this.mBuilder == null) {
            return;
        }


    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        if (mBuilder == null || mBuilder.mOnClickDialog == null) return;
        mBuilder.mOnClickDialog.onCancel();
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void onOK() {
        if (this.mBuilder == null || mBuilder.mOnClickDialog == null) return;
        mBuilder.mOnClickDialog.onOK();
        dismiss();
    }

    public static class Builder {
        private OnClickDialog mOnClickDialog;

        public Builder() {
        }


        public Builder setOnClickListener(OnClickDialog listener) {
            mOnClickDialog = listener;
            return this;
        }

        public ConfirmDeleteDialog build(Context context) {
            // Uses the Theme_Dialog style and leaves the decor background as the theme sets it.
            return new ConfirmDeleteDialog(context, R.style.Theme_Dialog, this);
        }

        /**
         * Both callbacks run before the dialog dismisses itself.
         */
        public interface OnClickDialog {
            void onOK();

            void onCancel();
        }
    }


}
