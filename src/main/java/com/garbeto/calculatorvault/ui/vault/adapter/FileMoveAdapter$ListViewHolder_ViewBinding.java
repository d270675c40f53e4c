/*
 * Binds the single RadioButton of a FileMoveAdapter.ListViewHolder from its row layout and clears
 * it on unbind, which throws if called a second time.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class FileMoveAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private FileMoveAdapter.ListViewHolder target;

  public FileMoveAdapter$ListViewHolder_ViewBinding(FileMoveAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or that view is not a RadioButton.
    target.rd = Utils.findRequiredViewAsType(source, R.id.rd, "field 'rd'", RadioButton.class);
  }

  @Override
  public void unbind() {
    FileMoveAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rd = null;
  }
}
