/*
 * Dialog that lists the app icon choices from Config.lstIconApp in a RecyclerView and reports the
 * picked one to IconSelectListener. The adapter is created in onCreate after the views are bound.
 * A pick closes the dialog before the listener is notified.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.adapter.ListIconAdapter;
import com.garbeto.calculatorvault.model.IconApp;
import com.garbeto.calculatorvault.utils.Config;

public class DialogSelectIconApp extends Dialog {
    @BindView(R.id.rcv_icon) RecyclerView rcvIcon;

    private ListIconAdapter listIconAdapter;
    private IconSelectListener iconSelectListener;


    public DialogSelectIconApp(Context context, int themeResId, IconSelectListener iconSelectListener) {
        super(context, themeResId);
        this.iconSelectListener = iconSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_icon_app);
        // A transparent window background means nothing shows behind the layout itself.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The adapter calls back with the IconApp that was tapped.
        listIconAdapter = new ListIconAdapter(Config.lstIconApp, iconApp -> {
            dismiss();
            // The listener is optional; with none set, a pick only closes the dialog. dismiss is
            // called first, so the listener runs with the dialog already closing.
            if (iconSelectListener != null)iconSelectListener.onIconSelectListener(iconApp);
        });
        rcvIcon.setAdapter(listIconAdapter);
    }

    public interface IconSelectListener{
        void onIconSelectListener(IconApp iconApp);
    }
}
