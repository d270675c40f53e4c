/*
 * Binds SearchViewComponent's clear button and search field and routes clicks on both the clear
 * and back buttons to target.click. The two clickable views are kept in fields so unbind can
 * detach their listeners; the back button is never stored on the target. Construct once per target
 * and call unbind at most once.
 */
package com.garbeto.calculatorvault.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class SearchViewComponent_ViewBinding implements Unbinder {
  private SearchViewComponent target;

  /**
   * Stored so unbind can remove the listener; the target's imCleanSearch field is nulled
   * separately.
   */
  private View cleanSearchView;

  private View backSearchView;

  @UiThread
  public SearchViewComponent_ViewBinding(SearchViewComponent target) {
    this(target, target);
  }

  @UiThread
  public SearchViewComponent_ViewBinding(final SearchViewComponent target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.im_clean_search, "field 'imCleanSearch' and method 'click'");
    target.imCleanSearch = Utils.castView(view, R.id.im_clean_search, "field 'imCleanSearch'", ImageView.class);
    cleanSearchView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, so click receives which button was pressed.
        target.click(clickedView);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    // The back button is needed only for its click, so no target field receives it.
    view = Utils.findRequiredView(source, R.id.im_back_search, "method 'click'");
    backSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchViewComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCleanSearch = null;
    target.edtSearch = null;

    // The listeners capture target, so clearing them stops these views from keeping the component
    // reachable.
    cleanSearchView.setOnClickListener(null);
    cleanSearchView = null;
    backSearchView.setOnClickListener(null);
    backSearchView = null;
  }
}
