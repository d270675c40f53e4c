/*
 * Binds DialogProgress's seven view fields from the dialog window and wires tv_cancel's clicks to
 * its click method. unbind nulls those fields and removes the listener. Until binding runs the
 * fields are null, which is the state DialogProgress.setCurrentValue checks for.
 */
package com.garbeto.calculatorvault.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.circularprogressindicator.CircularProgressIndicator;

public class DialogProgress_ViewBinding implements Unbinder {
  private DialogProgress target;

  private View tvCancelView;

  @UiThread
  public DialogProgress_ViewBinding(DialogProgress target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogProgress_ViewBinding(final DialogProgress target, View source) {
    this.target = target;

    View view;
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressIndicator'", CircularProgressIndicator.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.imDone = Utils.findRequiredViewAsType(source, R.id.im_done, "field 'imDone'", ImageView.class);
    // tv_cancel is found once and used for both the field and the click listener. The quoted text
    // names both in the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    // castView throws if the view found is not a TextView.
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debounced listener drops repeated taps until the first has been handled, so click, and
    // with it the result callback, runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogProgress target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressIndicator = null;
    target.tvProgress = null;
    target.tvPercent = null;
    target.imDone = null;
    target.tvCancel = null;
    target.tvContent = null;
    target.tvTitle = null;

    // tvCancelView is kept only so this listener can be removed here.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
