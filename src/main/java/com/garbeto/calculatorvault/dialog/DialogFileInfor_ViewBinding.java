/*
 * Connects DialogFileInfor's annotated fields to views in the dialog window and routes the OK
 * button to its click method. unbind clears the same fields and the listener. Binding must happen
 * after setContentView, since each lookup requires the view to be present. unbind can run only
 * once: a second call throws IllegalStateException.
 */
package com.garbeto.calculatorvault.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class DialogFileInfor_ViewBinding implements Unbinder {
  private DialogFileInfor target;

  private View tvOkView;

  @UiThread
  public DialogFileInfor_ViewBinding(DialogFileInfor target) {
    // Searches the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogFileInfor_ViewBinding(final DialogFileInfor target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvImageSize = Utils.findRequiredViewAsType(source, R.id.tv_image_size, "field 'tvImageSize'", TextView.class);
    target.tvAddedTime = Utils.findRequiredViewAsType(source, R.id.tv_added_time, "field 'tvAddedTime'", TextView.class);
    target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'tvCreatedTime'", TextView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tv_file_path, "field 'tvFilePath'", TextView.class);
    target.tvOriginalPath = Utils.findRequiredViewAsType(source, R.id.tv_original_path, "field 'tvOriginalPath'", TextView.class);
    target.llImageSize = Utils.findRequiredView(source, R.id.ll_image_size, "field 'llImageSize'");
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'click'");
    tvOkView = view;
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // rapid double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFileInfor target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.tvFileSize = null;
    target.tvImageSize = null;
    target.tvAddedTime = null;
    target.tvCreatedTime = null;
    target.tvFilePath = null;
    target.tvOriginalPath = null;
    target.llImageSize = null;

    // The listener is removed as well, so the button no longer holds a path back to the dialog's
    // click method.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
