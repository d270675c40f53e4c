/*
 * Connects AddGalleryFragment to its gallery list and loading overlay, and later disconnects it.
 * The constructor finds both views by id in the fragment's view and assigns them, failing if
 * either is missing or of the wrong type. unbind nulls both fields and the stored target; calling
 * it twice throws.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class AddGalleryFragment_ViewBinding implements Unbinder {
  private AddGalleryFragment target;

  @UiThread
  public AddGalleryFragment_ViewBinding(AddGalleryFragment target, View source) {
    this.target = target;

    target.rcvGallery = Utils.findRequiredViewAsType(source, R.id.rcv_gallery, "field 'rcvGallery'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvGallery = null;
    target.loading = null;
  }
}
