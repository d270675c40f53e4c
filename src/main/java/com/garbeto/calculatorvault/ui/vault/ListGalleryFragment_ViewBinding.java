/*
 * Connects ListGalleryFragment's rcv and loading fields to views in the inflated layout and sends
 * btn_move clicks to onClickMove through a debouncing listener; unbind undoes all of this.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class ListGalleryFragment_ViewBinding implements Unbinder {
  private ListGalleryFragment target;

  /**
   * Kept so unbind can detach the click listener from the move button.
   */
  private View view7f0a00ab;

  public ListGalleryFragment_ViewBinding(final ListGalleryFragment target, View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_move, "method 'onClickMove'");
    view7f0a00ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMove();
      }
    });
  }

  @Override
  public void unbind() {
    ListGalleryFragment target = this.target;
    // Calling unbind a second time fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.loading = null;

    // Removing the listener drops the view's reference to the fragment.
    view7f0a00ab.setOnClickListener(null);
    view7f0a00ab = null;
  }
}
