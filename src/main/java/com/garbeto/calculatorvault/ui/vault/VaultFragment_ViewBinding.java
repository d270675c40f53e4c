/*
 * Looks up VaultFragment's five view fields by id in the given root view and assigns them.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type, and unbind clears
 * every field again.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class VaultFragment_ViewBinding implements Unbinder {
  private VaultFragment target;

  public VaultFragment_ViewBinding(VaultFragment target, View source) {
    this.target = target;

    target.rcvFolder = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvFolder'", RecyclerView.class);
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    target.createFolder = Utils.findRequiredViewAsType(source, R.id.imv_create, "field 'createFolder'", ExtendedFloatingActionButton.class);
    target.noFolders = Utils.findRequiredViewAsType(source, R.id.tv_no_note, "field 'noFolders'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_card, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VaultFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // twice; the fragment must not use these views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvFolder = null;
    target.statusBack = null;
    target.createFolder = null;
    target.noFolders = null;
    target.relativeLayout = null;
  }
}
