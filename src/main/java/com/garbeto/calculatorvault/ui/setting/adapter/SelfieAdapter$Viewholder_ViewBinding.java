/*
 * Connects a SelfieAdapter.Viewholder to the views of one selfie row and later disconnects it. The
 * constructor finds each view by id in the row and stores it in the holder's field. The lookup
 * fails if a view is missing or has the wrong type. unbind nulls those fields and the stored
 * target.
 */
package com.garbeto.calculatorvault.ui.setting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelfieAdapter$Viewholder_ViewBinding implements Unbinder {
  private SelfieAdapter.Viewholder target;

  @UiThread
  public SelfieAdapter$Viewholder_ViewBinding(SelfieAdapter.Viewholder target, View source) {
    this.target = target;

    target.imSelfie = Utils.findRequiredViewAsType(source, R.id.im_selfie, "field 'imSelfie'", RoundedImageView.class);
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tv_pin, "field 'tvPin'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfieAdapter.Viewholder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imSelfie = null;
    target.tvPin = null;
    target.tvTime = null;
  }
}
