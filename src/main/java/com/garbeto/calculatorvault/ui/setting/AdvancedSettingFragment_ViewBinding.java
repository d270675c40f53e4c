/*
 * Binds the fragment's two row fields from the inflated layout and sends selfie-row clicks to
 * click() through a debouncing listener. unbind then nulls the fields and removes that listener,
 * and it may run only once.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class AdvancedSettingFragment_ViewBinding implements Unbinder {
  private AdvancedSettingFragment target;

  private View viewInfIntruderSelfie;

  public AdvancedSettingFragment_ViewBinding(AdvancedSettingFragment target, View source) {
    this.target = target;

    View view;
    target.infProhibitScreenshort = Utils.findRequiredViewAsType(source, R.id.inf_prohibit_screenshort, "field 'infProhibitScreenshort'", MenuItemInformation.class);
    // Looked up untyped first because the same view is needed both as the typed field and as the
    // listener host kept for unbind.
    view = Utils.findRequiredView(source, R.id.inf_intruder_selfie, "field 'infIntruderSelfie' and method 'click'");
    target.infIntruderSelfie = Utils.castView(view, R.id.inf_intruder_selfie, "field 'infIntruderSelfie'", MenuItemInformation.class);
    viewInfIntruderSelfie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdvancedSettingFragment target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infProhibitScreenshort = null;
    target.infIntruderSelfie = null;

    viewInfIntruderSelfie.setOnClickListener(null);
    viewInfIntruderSelfie = null;
  }
}
