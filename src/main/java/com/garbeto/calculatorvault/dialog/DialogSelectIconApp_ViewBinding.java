/*
 * Finds the RecyclerView with id rcv_icon in the dialog window and assigns it to
 * DialogSelectIconApp.rcvIcon, throwing if it is missing or of another type. unbind sets it back
 * to null.
 */
package com.garbeto.calculatorvault.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class DialogSelectIconApp_ViewBinding implements Unbinder {
  private DialogSelectIconApp target;

  @UiThread
  public DialogSelectIconApp_ViewBinding(DialogSelectIconApp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSelectIconApp_ViewBinding(DialogSelectIconApp target, View source) {
    this.target = target;

    target.rcvIcon = Utils.findRequiredViewAsType(source, R.id.rcv_icon, "field 'rcvIcon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelectIconApp target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvIcon = null;
  }
}
