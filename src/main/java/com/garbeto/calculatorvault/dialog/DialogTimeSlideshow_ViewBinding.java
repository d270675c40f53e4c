/*
 * Assigns DialogTimeSlideshow's seek bar and label from the inflated view tree and routes Cancel
 * and OK taps to click and clickOK; ButterKnife.bind(this) in the dialog finds this class by name.
 * unbind undoes every assignment and listener.
 */
package com.garbeto.calculatorvault.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class DialogTimeSlideshow_ViewBinding implements Unbinder {
  private DialogTimeSlideshow target;

  private View viewCancel;
  private View viewOk;

  public DialogTimeSlideshow_ViewBinding(DialogTimeSlideshow target) {
    // Looks views up under the decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogTimeSlideshow_ViewBinding(final DialogTimeSlideshow target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not the expected type; the quoted text names the
    // field in the error.
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'tvTimeTotal'", TextView.class);

    viewCancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });

    viewOk = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOK'");
    // Further taps are ignored until a reset posted to the main thread runs, so a quick double tap
    // saves and notifies only once.
    viewOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOK();
      }
    });
  }

  @Override
  public void unbind() {
    DialogTimeSlideshow target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbTime = null;
    target.tvTimeTotal = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
