/*
 * Assigns IntruderSelfieFragment's progress bar, no-data text and list from the inflated layout,
 * each looked up by id and type-checked, so a missing or wrong-typed view fails at bind time. No
 * click handlers are bound. unbind nulls the three fields and throws if called twice.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class IntruderSelfieFragment_ViewBinding implements Unbinder {
    private IntruderSelfieFragment target;

    public IntruderSelfieFragment_ViewBinding(IntruderSelfieFragment target, View source) {
        this.target = target;
        target.prgLoading = Utils.findRequiredViewAsType(source, R.id.prg_loading, "field 'prgLoading'", ProgressBar.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoData'", TextView.class);
        target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IntruderSelfieFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prgLoading = null;
        target.tvNoData = null;
        target.rcvData = null;
    }
}
