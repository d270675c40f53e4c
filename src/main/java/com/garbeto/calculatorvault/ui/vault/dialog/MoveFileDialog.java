/*
 * Presents a list of folder names in a RecyclerView so the user can choose a move target. The
 * caller shows the dialog, then passes the names to setUpdatas, which builds a FileMoveAdapter
 * over them and attaches it. OK and Cancel only forward to the listener and never dismiss. After
 * OK, the caller reads the chosen folder with getFolder, which asks the adapter.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.vault.adapter.FileMoveAdapter;

import java.util.List;

public class MoveFileDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv_move_file)
    RecyclerView rcv;
    private FileMoveAdapter fileMoveAdapter;
    private OnClickDialog onClickDialog;

    public MoveFileDialog(Context context) {
        super(context);
    }

    public MoveFileDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_move_file);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);
    }

    /**
     * Needs rcv already bound by onCreate; each call replaces the adapter, and getFolder then
     * reads from the new one.
     */
    public void setUpdatas(List<String> folders) {
        fileMoveAdapter = new FileMoveAdapter(getContext(), folders);
        rcv.setAdapter(fileMoveAdapter);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        onClickDialog.onCancel();

    }

    /**
     * No folder is passed here; the listener calls getFolder to obtain it.
     */
    @OnClick(R.id.tv_ok)
    public void onOK() {
        onClickDialog.onOK();
    }

    /**
     * Works only after setUpdatas has created the adapter.
     */
    public String getFolder() {
        return fileMoveAdapter.getFolder();
    }

    public void setOnClickDialog(OnClickDialog click) {
        this.onClickDialog = click;
    }

    /**
     * Writes to the bound title view, so it must be called after onCreate.
     */
    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    public interface OnClickDialog {
        void onOK();

        void onCancel();
    }
}
