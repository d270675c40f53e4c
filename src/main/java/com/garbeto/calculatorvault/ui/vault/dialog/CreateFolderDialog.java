/*
 * Collects a folder name in a dialog whose title and editable field are both preset from a
 * Builder. onCreate inflates the layout, binds the views and copies any non-empty Builder values
 * into them. OK passes the dialog and the field's current text to the listener, and Cancel passes
 * the dialog. Neither button dismisses, so the listener decides when to close the dialog.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;

public class CreateFolderDialog extends Dialog {

    @BindView(R.id.file_name)
    TextView tvTitle;
    @BindView(R.id.addDialogData)
    EditText edt;
    /**
     * Read in onCreate and on each click; if it is null, the layout keeps its defaults and both
     * buttons do nothing.
     */
    private Builder mBuilder;

    public CreateFolderDialog(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        this.mBuilder = builder;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.fragment_create_rename_folder_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (this.mBuilder == null) {
            return;
        }
        if (!TextUtils.isEmpty(mBuilder.title)) {
            tvTitle.setText(mBuilder.title);
        }
        // A null or empty default leaves the field's layout text; a default of "Photos" would
        // appear in the field, ready to edit.
        if (!TextUtils.isEmpty(mBuilder.nameDefault)) {
            edt.setText(mBuilder.nameDefault);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        if (mBuilder == null || mBuilder.mOnClickDialog == null) return;
        // The dialog stays open; the listener receives it so it can call dismiss itself.
        mBuilder.mOnClickDialog.onCancel(this);
    }

    @OnClick(R.id.tv_ok)
    public void onOK() {
        if (this.mBuilder == null || mBuilder.mOnClickDialog == null) return;
        // The text is read at tap time, so all edits are included; an empty field yields an empty
        // string.
        mBuilder.mOnClickDialog.onOK(this, edt.getText().toString());
    }

    public static class Builder {
        private String title;
        private OnClickDialog mOnClickDialog;
        private String nameDefault;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNameDefault(String _nameDefault) {
            this.nameDefault = _nameDefault;
            return this;
        }


        public Builder setOnClickListener(OnClickDialog listener) {
            mOnClickDialog = listener;
            return this;
        }

        /**
         * Values are applied in onCreate, so Builder changes made after build but before show
         * still take effect.
         */
        public CreateFolderDialog build(Context context) {
            return new CreateFolderDialog(context, R.style.Theme_Dialog, this);
        }

        public interface OnClickDialog {
            void onOK(CreateFolderDialog dialog, String data);

            void onCancel(CreateFolderDialog dialog);
        }
    }
}
