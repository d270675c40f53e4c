/*
 * Fills FragmentAbout's two view fields and routes clicks on four rows to its onClick. Each click
 * goes through a DebouncingOnClickListener, which drops a click that follows too soon after the
 * previous one. The row views are kept in fields so unbind can remove their listeners later.
 * Binding happens once in the constructor, and unbind may run only once after it.
 */
package com.garbeto.calculatorvault.ui.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentAbout_ViewBinding implements Unbinder {
  private FragmentAbout target;

  /**
   * Holds the inf_feedback row until unbind; the next three fields hold the help-translate, policy
   * and terms rows in the same way.
   */
  private View view7f0a0178;

  private View view7f0a017b;

  private View view7f0a0182;

  private View view7f0a018f;

  public FragmentAbout_ViewBinding(final FragmentAbout target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type; the quoted text names the field in that
    // error.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.im_logo, "field 'imLogo'", RoundedImageView.class);
    // All four rows call the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.inf_feedback, "method 'onClick'");
    view7f0a0178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_help_translate, "method 'onClick'");
    view7f0a017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_policy, "method 'onClick'");
    view7f0a0182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_term_service, "method 'onClick'");
    view7f0a018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAbout target = this.target;
    // A second call fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's fields and detaches each listener so this object no longer links the
    // views and the fragment.
    target.tvVersionName = null;
    target.imLogo = null;

    view7f0a0178.setOnClickListener(null);
    view7f0a0178 = null;
    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a018f.setOnClickListener(null);
    view7f0a018f = null;
  }
}
