package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garbeto.calculatorvault.R;

/**
 * Tells how the private camera works before it opens. Both buttons report to the listener, which
 * decides what follows; "don't show again" is the cancel button.
 */
public class TipsDialog extends Dialog {
    private OnClickDialog onClickDialog;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_tips);
        // The user picks one of the buttons: backing out would leave the camera screen empty.
        setCancelable(false);
        // The listener is read at click time, since the caller sets it after show().
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (onClickDialog != null) onClickDialog.onCancel();
        });
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (onClickDialog != null) onClickDialog.onOK();
        });
    }

    public void setOnClickDialog(OnClickDialog onClickDialog) {
        this.onClickDialog = onClickDialog;
    }

    public interface OnClickDialog {
        void onCancel();

        void onOK();
    }
}
