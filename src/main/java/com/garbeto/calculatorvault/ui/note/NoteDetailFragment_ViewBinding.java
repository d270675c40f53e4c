/*
 * Wires a NoteDetailFragment to its views. The constructor looks up six views by id under the
 * given root view, stores them in the fragment's fields and routes save-button clicks to
 * OnClickSave. unbind undoes all of this once, and a second call throws.
 */
package com.garbeto.calculatorvault.ui.note;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NoteDetailFragment_ViewBinding implements Unbinder {
  private NoteDetailFragment target;

  /**
   * Kept so unbind can detach the click listener from the save button.
   */
  private View fabSaveView;

  public NoteDetailFragment_ViewBinding(final NoteDetailFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent or the view has a different type; the quoted text names the field
    // in that error message.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", MaterialEditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", MaterialEditText.class);
    target.tvTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tv_time_update, "field 'tvTimeUpdate'", TextView.class);
    target.tvTimeCreate = Utils.findRequiredViewAsType(source, R.id.tv_time_create, "field 'tvTimeCreate'", TextView.class);
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_save, "method 'OnClickSave'");
    fabSaveView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run
    // OnClickSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    NoteDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the null check above.
    this.target = null;

    target.tvCount = null;
    target.edtTitle = null;
    target.edtContent = null;
    target.tvTimeUpdate = null;
    target.tvTimeCreate = null;
    target.statusBack = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the
    // button no longer calls into it.
    fabSaveView.setOnClickListener(null);
    fabSaveView = null;
  }
}
