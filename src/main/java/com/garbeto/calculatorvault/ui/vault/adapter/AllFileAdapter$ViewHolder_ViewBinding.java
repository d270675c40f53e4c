/*
 * Attaches the row views of an AllFileAdapter.ViewHolder from its inflated item layout, and
 * releases them later. The constructor looks up each view by id and stores it in the holder's
 * fields. unbind nulls those fields and the stored target, so it works only once per binding.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllFileAdapter.ViewHolder target;

  public AllFileAdapter$ViewHolder_ViewBinding(AllFileAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the layout has no view with this id or the view has a
    // different type. The quoted text names the field in that error.
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.imChecked = Utils.findRequiredViewAsType(source, R.id.im_checked, "field 'imChecked'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.imNext = Utils.findRequiredViewAsType(source, R.id.im_next, "field 'imNext'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // llContainer is typed as a plain View, so only its presence is checked.
    target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
  }

  @Override
  public void unbind() {
    AllFileAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imIcon = null;
    target.imChecked = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.imNext = null;
    target.tvTotal = null;
    target.llContainer = null;
  }
}
