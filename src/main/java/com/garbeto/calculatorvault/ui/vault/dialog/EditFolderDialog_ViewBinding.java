/*
 * Connects EditFolderDialog to its inflated views. The constructor fills the radio group, title,
 * unhide and move fields, then attaches debouncing listeners that send Cancel and OK taps to
 * onCancel and onOK. The dialog's own radio listener is attached later, in onCreate, and is not
 * managed here. unbind clears the four fields and both stored views, and may run only once.
 */
package com.garbeto.calculatorvault.ui.vault.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class EditFolderDialog_ViewBinding implements Unbinder {
  private EditFolderDialog target;

  private View view7f0a02dd;

  private View view7f0a02f0;

  /**
   * Uses the window's decor view as the lookup root, so the content layout must be set first.
   */
  public EditFolderDialog_ViewBinding(EditFolderDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditFolderDialog_ViewBinding(EditFolderDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not a RadioGroup; the quoted text names the field in that
    // error.
    target.rdGR = Utils.findRequiredViewAsType(source, R.id.rd_gr, "field 'rdGR'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The unhide and move buttons are bound even while hidden, so setNotEmpty can show them later.
    target.rdUnhide = Utils.findRequiredViewAsType(source, R.id.rd_unhie, "field 'rdUnhide'", RadioButton.class);
    target.rdMove = Utils.findRequiredViewAsType(source, R.id.rd_move, "field 'rdMove'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view7f0a02dd = view;
    // A tap arriving before the debounce resets is ignored, so a double tap sends one onCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOK'");
    view7f0a02f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  public void unbind() {
    EditFolderDialog target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be released along with the dialog.
    target.rdGR = null;
    target.tvTitle = null;
    target.rdUnhide = null;
    target.rdMove = null;

    // Removing the listeners drops their references to the dialog.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
  }
}
