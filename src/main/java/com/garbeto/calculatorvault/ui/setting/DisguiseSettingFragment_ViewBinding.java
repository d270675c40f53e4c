/*
 * Binds the fragment's four setting rows from the layout and sends each row's clicks to the
 * fragment's click() through a debouncing listener. Each view is kept in its own field so unbind
 * can detach its listener after nulling the fragment's fields. unbind may run only once and throws
 * on a second call.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class DisguiseSettingFragment_ViewBinding implements Unbinder {
  private DisguiseSettingFragment target;

  private View viewInfPressUnlock;

  private View viewInfFingerprintUnlock;

  private View viewInfFingerprintFailure;

  private View viewInfChangeIcon;

  public DisguiseSettingFragment_ViewBinding(DisguiseSettingFragment target, View source) {
    this.target = target;

    View view;
    // The same pattern repeats for each row. A required lookup throws with the field name if the
    // ID is missing, then a type-checked cast fills the fragment field, the view is saved for
    // unbind, and a listener forwards to click().
    view = Utils.findRequiredView(source, R.id.inf_press_the_unlock, "field 'infPressUnlock' and method 'click'");
    target.infPressUnlock = Utils.castView(view, R.id.inf_press_the_unlock, "field 'infPressUnlock'", MenuItemInformation.class);
    viewInfPressUnlock = view;
    // The debouncing listener drops rapid repeat clicks before click() sees them, including clicks
    // on another debounced view in the same window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_fingerprint_unlock, "field 'infFingerprintUnlock' and method 'click'");
    target.infFingerprintUnlock = Utils.castView(view, R.id.inf_fingerprint_unlock, "field 'infFingerprintUnlock'", MenuItemInformation.class);
    viewInfFingerprintUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_fingerprint_failure, "field 'infFingerprintFailure' and method 'click'");
    target.infFingerprintFailure = Utils.castView(view, R.id.inf_fingerprint_failure, "field 'infFingerprintFailure'", MenuItemInformation.class);
    viewInfFingerprintFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_change_icon, "field 'infChangeIcon' and method 'click'");
    target.infChangeIcon = Utils.castView(view, R.id.inf_change_icon, "field 'infChangeIcon'", MenuItemInformation.class);
    viewInfChangeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DisguiseSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the listeners are detached; both steps use the local copy
    // because this.target is already null.
    target.infPressUnlock = null;
    target.infFingerprintUnlock = null;
    target.infFingerprintFailure = null;
    target.infChangeIcon = null;

    viewInfPressUnlock.setOnClickListener(null);
    viewInfPressUnlock = null;
    viewInfFingerprintUnlock.setOnClickListener(null);
    viewInfFingerprintUnlock = null;
    viewInfFingerprintFailure.setOnClickListener(null);
    viewInfFingerprintFailure = null;
    viewInfChangeIcon.setOnClickListener(null);
    viewInfChangeIcon = null;
  }
}
