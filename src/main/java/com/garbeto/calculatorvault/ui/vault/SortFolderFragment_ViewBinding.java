/*
 * Fills SortFolderFragment's folder list and progress bar fields from the given root view. It
 * fails if either view is missing or of the wrong type, and it nulls both fields again on unbind.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class SortFolderFragment_ViewBinding implements Unbinder {
  private SortFolderFragment target;

  public SortFolderFragment_ViewBinding(SortFolderFragment target, View source) {
    this.target = target;

    target.rcvFolder = Utils.findRequiredViewAsType(source, R.id.rcv_folder, "field 'rcvFolder'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortFolderFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvFolder = null;
    target.loading = null;
  }
}
