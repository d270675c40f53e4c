/*
 * Connects SetCoverFragment's rcvImage and swCheck fields to views in the inflated layout; unbind
 * sets both fields to null and refuses to run twice.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class SetCoverFragment_ViewBinding implements Unbinder {
  private SetCoverFragment target;

  public SetCoverFragment_ViewBinding(SetCoverFragment target, View source) {
    this.target = target;

    target.rcvImage = Utils.findRequiredViewAsType(source, R.id.rcv_image, "field 'rcvImage'", RecyclerView.class);
    target.swCheck = Utils.findRequiredViewAsType(source, R.id.sw_check, "field 'swCheck'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SetCoverFragment target = this.target;
    // Because target is cleared first, a repeated unbind throws here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvImage = null;
    target.swCheck = null;
  }
}
