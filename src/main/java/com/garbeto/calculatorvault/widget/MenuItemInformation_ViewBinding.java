/*
 * Binds MenuItemInformation's eight child views: the constructor looks each up by id under source
 * and assigns it to the target's package-visible field, and unbind nulls them again. The
 * single-argument form uses the target itself as the search root. Each quoted string names the
 * field for the error ButterKnife raises when a view is missing or of another type. No listeners
 * are attached here, so unbinding only clears references.
 */
package com.garbeto.calculatorvault.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class MenuItemInformation_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MenuItemInformation target;

  @UiThread
  public MenuItemInformation_ViewBinding(MenuItemInformation target) {
    this(target, target);
  }

  @UiThread
  public MenuItemInformation_ViewBinding(MenuItemInformation target, View source) {
    this.target = target;

    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.imSubcription = Utils.findRequiredViewAsType(source, R.id.im_subcription, "field 'imSubcription'", ImageView.class);
    target.swCheck = Utils.findRequiredViewAsType(source, R.id.sw_check, "field 'swCheck'", SwitchCompat.class);
    target.imIconSub = Utils.findRequiredViewAsType(source, R.id.im_icon_sub, "field 'imIconSub'", ImageView.class);
    target.pro_star = Utils.findRequiredViewAsType(source, R.id.realTime_image_Pro, "field 'pro_star'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuItemInformation target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the row's references to its children; the views themselves stay in
    // the layout.
    target.imIcon = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvSub = null;
    target.imSubcription = null;
    target.swCheck = null;
    target.imIconSub = null;
    target.pro_star = null;
  }
}
