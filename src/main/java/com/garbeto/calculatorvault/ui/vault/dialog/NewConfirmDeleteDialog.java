/*
 * The dialog is made only through Builder. setContent and setOnClickListener fill the Builder, and
 * build passes it to the dialog with the app's dialog theme. onCreate reads the Builder when the
 * dialog is first shown. Each button calls its listener method, if one is set, before dismissing,
 * so the listener runs while the dialog is still open.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.garbeto.calculatorvault.R;

/**
 * Confirmation dialog showing the Builder's text; OK and Cancel call the listener, then dismiss.
 */
public class NewConfirmDeleteDialog extends Dialog {
    private final Builder mBuilder;

    public NewConfirmDeleteDialog(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press closes the dialog without calling onCancel; only the Cancel button reports.
        setCancelable(true);
        setContentView(R.layout.dialog_new_confirm_delete);
        ((TextView) findViewById(R.id.tv_content)).setText(mBuilder.content);
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (mBuilder.mOnClickDialog != null) mBuilder.mOnClickDialog.onOK();
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mBuilder.mOnClickDialog != null) mBuilder.mOnClickDialog.onCancel();
            dismiss();
        });
    }

    public static class Builder {
        private String content;
        private OnClickDialog mOnClickDialog;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOnClickListener(OnClickDialog listener) {
            mOnClickDialog = listener;
            return this;
        }

        public NewConfirmDeleteDialog build(Context context) {
            return new NewConfirmDeleteDialog(context, R.style.Theme_Dialog, this);
        }

        public interface OnClickDialog {
            void onOK();

            void onCancel();
        }
    }
}
