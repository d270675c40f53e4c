package com.garbeto.calculatorvault.ui.vault;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

/**
 * Connects AllFileFragment to its file list and toolbar and routes btn_move clicks to its click
 * method. The constructor finds the list and toolbar by id and assigns them, and keeps the move
 * button so it can detach the listener later. unbind nulls the fragment fields, removes the click
 * listener and forgets the button; a second unbind throws.
 */
public class AllFileFragment_ViewBinding implements Unbinder {
  private AllFileFragment target;

  private View viewBtnMove;

  @UiThread
  public AllFileFragment_ViewBinding(final AllFileFragment target, View source) {
    this.target = target;

    target.rcvFile = Utils.findRequiredViewAsType(source, R.id.rcv_all_file, "field 'rcvFile'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_frm, "field 'mToolbar'", Toolbar.class);
    viewBtnMove = Utils.findRequiredView(source, R.id.btn_move, "method 'click'");
    // Each click on btn_move is forwarded to AllFileFragment.click with the clicked view.
    viewBtnMove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvFile = null;
    target.mToolbar = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment after unbind.
    viewBtnMove.setOnClickListener(null);
    viewBtnMove = null;
  }
}
