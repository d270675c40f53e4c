/*
 * Binds the bookmark grid, the clean-cache button and the back button of the browser list layout
 * into the fields of a BrowserFragment, and clears them again on unbind. Each lookup is required
 * and checks the view's type, and a second unbind throws.
 */
package com.garbeto.calculatorvault.ui.browser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    target.rcvBrowser = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvBrowser'", RecyclerView.class);
    target.clean_cache = Utils.findRequiredViewAsType(source, R.id.action_clean_cache, "field 'clean_cache'", ExtendedFloatingActionButton.class);
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BrowserFragment target = this.target;
    // Clearing target first makes a repeated unbind fail immediately instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvBrowser = null;
    target.clean_cache = null;
    target.statusBack = null;
  }
}
