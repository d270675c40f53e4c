/*
 * Wires DialogSelectItems to its layout: ButterKnife.bind(this) in the dialog locates this class
 * by name and calls the one-argument constructor. That constructor assigns tvTitle and rcvData and
 * sends OK and Cancel taps to clickOK and click. unbind clears every field and listener it set.
 */
package com.garbeto.calculatorvault.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class DialogSelectItems_ViewBinding implements Unbinder {
  private DialogSelectItems target;

  private View viewOk;
  private View viewCancel;

  public DialogSelectItems_ViewBinding(DialogSelectItems target) {
    // Views come from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogSelectItems_ViewBinding(final DialogSelectItems target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, and the quoted text names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", ListView.class);

    viewOk = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOK'");
    // Further taps are ignored until a reset posted to the main thread runs, so a double tap on OK
    // notifies once.
    viewOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOK();
      }
    });

    viewCancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSelectItems target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvData = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
