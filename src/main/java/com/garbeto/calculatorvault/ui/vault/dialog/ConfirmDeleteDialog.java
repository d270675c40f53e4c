package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;

/**
 * Confirmation dialog with fixed text from the layout. Its only input is the OK/Cancel listener.
 */
public class ConfirmDeleteDialog extends Dialog {


    private Builder mBuilder;

    public ConfirmDeleteDialog(Context context, int layoutResID, Builder mBuilder) {
        super(context, layoutResID);
        this.mBuilder = mBuilder;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is no-title, and it must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_confirm_delete);
        ButterKnife.bind((Dialog) this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    /**
     * This method does nothing beyond the null check, because the Builder carries no text to
     * apply.
     */
    private void initView() {
        if (this.mBuilder == null) {
            return;
        }


    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // Without a listener, neither button dismisses the dialog; only back or an outside tap
        // does, since the dialog is cancelable.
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
            ConfirmDeleteDialog baseDialog = new ConfirmDeleteDialog(context, R.style.Theme_Dialog, this);
            return baseDialog;
        }

        public interface OnClickDialog {
            void onOK();

            void onCancel();
        }
    }


}
