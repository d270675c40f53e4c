/*
 * Lets the user pick one folder action with radio buttons and confirm it with OK. onCreate binds
 * the views, maps each radio id to one of five action codes held in action, and checks the rename
 * button so that RENAME is the starting choice. OK switches on that code and calls the matching
 * method on the listener set through setOnClickDialog; Cancel calls onCancel. Neither button
 * dismisses the dialog. setTitle and setNotEmpty write to bound views, so they work only after
 * onCreate has run.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;

/**
 * Folder action picker. The checked radio button selects which callback OK invokes.
 */
public class EditFolderDialog extends Dialog {
    /**
     * Action codes stored in action; they only need to be distinct, because they are compared only
     * in onOK.
     */
    private static final int RENAME = 0;
    private static final int DELETE = 1;
    private static final int UNHIDE = 2;
    private static final int MOVE = 3;
    private static final int SETCOVER = 4;
    /**
     * Starts at 0, which is RENAME, and changes only through the radio group listener.
     */
    private int action;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rd_gr)
    RadioGroup rdGR;
    @BindView(R.id.rd_unhie)
    RadioButton rdUnhide;
    @BindView(R.id.rd_move)
    RadioButton rdMove;
    private OnClickDialog onClickDialog;

    public EditFolderDialog(Context context) {
        super(context);
    }

    public EditFolderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Makes the unhide and move options visible; the buttons must already be bound by onCreate.
     */
    public void setNotEmpty() {
        rdUnhide.setVisibility(View.VISIBLE);
        rdMove.setVisibility(View.VISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_edit_folder);
        ButterKnife.bind(this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An id not listed in the switch leaves action unchanged.
        rdGR.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rd_delete:
                    action = DELETE;
                    break;
                case R.id.rd_move:
                    action = MOVE;
                    break;
                case R.id.rd_rename:
                    action = RENAME;
                    break;
                case R.id.rd_unhie:
                    action = UNHIDE;
                    break;
                case R.id.rd_set_cover:
                    action = SETCOVER;
                    break;
            }
        });
        // Checked after the listener is attached, so the change fires it and sets action to
        // RENAME.
        rdGR.check(R.id.rd_rename);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        onClickDialog.onCancel();

    }

    @OnClick(R.id.tv_ok)
    public void onOK() {
        // For example, checking the move button sets action to 3, so OK calls onMove; the dialog
        // stays open afterwards.
        switch (action) {
            case RENAME:
                onClickDialog.onRename();
                break;
            case DELETE:
                onClickDialog.onDelete();
                break;
            case UNHIDE:
                onClickDialog.onUnhide();
                break;
            case MOVE: {
                onClickDialog.onMove();
                break;
            }
            case SETCOVER:
                onClickDialog.onSetCover();
                break;
        }
    }

    public void setOnClickDialog(OnClickDialog click) {
        this.onClickDialog = click;
    }

    /**
     * An overload of Dialog.setTitle for String arguments that writes to the bound title view
     * instead of the window title.
     */
    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    /**
     * One method for each of the five action codes, plus onCancel for the Cancel button.
     */
    public interface OnClickDialog {
        void onUnhide();

        void onMove();

        void onSetCover();

        void onRename();

        void onDelete();

        void onCancel();
    }
}
