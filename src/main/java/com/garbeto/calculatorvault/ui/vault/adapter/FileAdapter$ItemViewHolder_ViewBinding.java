/*
 * Assigns the views of a FileAdapter.ItemViewHolder from its row layout and clears them on unbind,
 * which can run once. FileAdapter inflates either a list row or a grid row layout. Some views are
 * therefore looked up as optional, and those fields can end up null.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class FileAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FileAdapter.ItemViewHolder target;

  public FileAdapter$ItemViewHolder_ViewBinding(FileAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.imHeader = Utils.findRequiredViewAsType(source, R.id.imv_header, "field 'imHeader'", ImageView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Optional lookups return null instead of throwing when the layout lacks the id. This is why
    // FileAdapter tests these fields for null before some uses.
    target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvSize = Utils.findOptionalViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    // The field named view holds the selection CheckBox.
    target.view = Utils.findRequiredViewAsType(source, R.id.imv_checked, "field 'view'", CheckBox.class);
    // A plain findViewById lookup makes no type check and gives null when the view is absent.
    // binData tests viewAlpha before using it.
    target.viewAlpha = source.findViewById(R.id.view_alpha);
    target.containerSelect = Utils.findRequiredView(source, R.id.container_select, "field 'containerSelect'");
  }

  @Override
  public void unbind() {
    FileAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imHeader = null;
    target.imvPlay = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.tvSize = null;
    target.view = null;
    target.viewAlpha = null;
    target.containerSelect = null;
  }
}
