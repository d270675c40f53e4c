/*
 * The radio group exists only after onCreate, which Dialog runs on the first show(), so setUpdatas
 * must follow show(). Radio buttons are made at run time with ids 1 to n, so an id minus one is
 * the index into names, and getPos returns that index. OK and Cancel only call the listener;
 * closing the dialog is left to it.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garbeto.calculatorvault.R;

import java.util.List;

/**
 * Single-choice list of sort orders; getPos gives the chosen index.
 */
public class SortDialog extends Dialog {
    private RadioGroup rdGr;
    private OnClickDialog onClickDialog;

    public SortDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sort);
        rdGr = findViewById(R.id.rd_gr);
        findViewById(R.id.tv_ok).setOnClickListener(v -> onClickDialog.onOK());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onClickDialog.onCancel());
    }

    /** Call after show(): fills the choices and checks the one equal to selected. */
    public void setUpdatas(List<String> names, String selected) {
        // Clearing first lets setUpdatas be called again without doubling the choices.
        rdGr.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            RadioButton rd = new RadioButton(getContext());
            // Ids are index + 1, so the third name gets id 3 and every id stays positive.
            rd.setId(i + 1);
            rd.setText(names.get(i));
            rdGr.addView(rd);
            // A null or unmatched selected leaves nothing checked.
            if (names.get(i).equals(selected)) rdGr.check(i + 1);
        }
    }

    public int getPos() {
        // With nothing checked the group gives -1, so -2 here, which max turns into index 0; a
        // checked id of 3 gives index 2.
        return Math.max(0, rdGr.getCheckedRadioButtonId() - 1);
    }

    public void setOnClickDialog(OnClickDialog onClickDialog) {
        this.onClickDialog = onClickDialog;
    }

    public interface OnClickDialog {
        void onCancel();

        void onOK();
    }
}
