/*
 * Shows a two-button confirmation dialog whose title, message and listener come from a Builder.
 * build creates the dialog and hides its decor background. onCreate inflates the layout, binds the
 * views through ButterKnife and copies any non-empty texts into them. OK and Cancel each call the
 * listener and then dismiss; with no Builder or no listener, both buttons do nothing and the
 * dialog stays open.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;

public class ConfirmClearCacheDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mMessage)
    TextView tvMessage;
    /**
     * Read when the dialog is created and on each click, so Builder changes made before show still
     * apply; a null Builder keeps the layout's own texts and disables both buttons.
     */
    private Builder mBuilder;

    public ConfirmClearCacheDialog(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        this.mBuilder = builder;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_confirm_clear_cache);
        ButterKnife.bind(this);
        // Replaces the window background with a transparent drawable, so nothing is painted behind
        // the inflated layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        if (this.mBuilder == null) {
            return;
        }

        // A null or empty title keeps whatever text the layout already holds; for example,
        // setTitle("") changes nothing on screen.
        if (!TextUtils.isEmpty(mBuilder.title)) {
            tvTitle.setText(mBuilder.title);
        }

        if (!TextUtils.isEmpty(mBuilder.message)) {
            tvMessage.setText(mBuilder.message);
        }

    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // The listener runs before dismiss, so the dialog is still showing while the callback
        // executes.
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
        private String title;
        private OnClickDialog mOnClickDialog;
        private String message;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickListener(OnClickDialog listener) {
            mOnClickDialog = listener;
            return this;
        }

        public ConfirmClearCacheDialog build(Context context) {
            ConfirmClearCacheDialog baseDialog = new ConfirmClearCacheDialog(context, R.style.Theme_Dialog, this);
            // Casts the decor view's current background to InsetDrawable and sets its alpha to 0,
            // fully transparent, before the dialog is ever shown; the cast depends on the
            // Theme_Dialog style producing that drawable type.
            InsetDrawable insetDrawable = (InsetDrawable) baseDialog.getWindow().getDecorView().getBackground();
            insetDrawable.setAlpha(0);
            return baseDialog;
        }

        /**
         * Callbacks for the two buttons; the dialog dismisses itself after either one returns.
         */
        public interface OnClickDialog {
            void onOK();
            void onCancel();
        }
    }


}
