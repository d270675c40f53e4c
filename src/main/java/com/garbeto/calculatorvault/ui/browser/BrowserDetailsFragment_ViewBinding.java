/*
 * Binds the views of the browser details layout into the fields of a BrowserDetailsFragment and
 * sends taps on seven of them to its single click method. The constructor takes the fragment and
 * the root of its inflated layout, and looks up every id at once. The View fields exist so that
 * unbind can later detach the listeners it set. unbind clears both the fragment's fields and these
 * listeners, and it may run only once.
 */
package com.garbeto.calculatorvault.ui.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;

public class BrowserDetailsFragment_ViewBinding implements Unbinder {
  private BrowserDetailsFragment target;

  /**
   * The seven fields below keep the views that received a click listener, only so unbind can
   * remove that listener again.
   */
  private View imPreviousView;

  private View imNextView;

  private View imBookmarkView;

  private View tvExitFullScreenView;

  private View imCloseView;

  private View imFullscreenView;

  private View imReloadView;

  public BrowserDetailsFragment_ViewBinding(final BrowserDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // message names the field given here.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    // One lookup serves both the imPrevious field and its listener; castView then checks that the
    // view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.im_previous, "field 'imPrevious' and method 'click'");
    target.imPrevious = Utils.castView(view, R.id.im_previous, "field 'imPrevious'", ImageView.class);
    imPreviousView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // resets it, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button funnels into the same target.click, which must tell them apart by the view
        // passed in.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_next, "field 'imNext' and method 'click'");
    target.imNext = Utils.castView(view, R.id.im_next, "field 'imNext'", ImageView.class);
    imNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_bookmark, "field 'imBookmark' and method 'click'");
    target.imBookmark = Utils.castView(view, R.id.im_bookmark, "field 'imBookmark'", ImageView.class);
    imBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "field 'tvExitFullScreen' and method 'click'");
    target.tvExitFullScreen = Utils.castView(view, R.id.tv_exit_fullscreen, "field 'tvExitFullScreen'", TextView.class);
    tvExitFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These two containers are bound as plain Views and get no listener.
    target.llControl = Utils.findRequiredView(source, R.id.ll_control, "field 'llControl'");
    target.llToolbar = Utils.findRequiredView(source, R.id.ll_toolbar, "field 'llToolbar'");
    // im_close, im_fullscreen and im_reload have no field on the fragment; only the listener, kept
    // through imCloseView and the like, is wired.
    view = Utils.findRequiredView(source, R.id.im_close, "method 'click'");
    imCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_fullscreen, "method 'click'");
    imFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_reload, "method 'click'");
    imReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrowserDetailsFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails at once instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.edtAddress = null;
    target.imPrevious = null;
    target.imNext = null;
    target.imBookmark = null;
    target.tvExitFullScreen = null;
    target.llControl = null;
    target.llToolbar = null;

    // Removing each listener drops the anonymous classes' hold on the fragment, which would
    // otherwise stay reachable through the views.
    imPreviousView.setOnClickListener(null);
    imPreviousView = null;
    imNextView.setOnClickListener(null);
    imNextView = null;
    imBookmarkView.setOnClickListener(null);
    imBookmarkView = null;
    tvExitFullScreenView.setOnClickListener(null);
    tvExitFullScreenView = null;
    imCloseView.setOnClickListener(null);
    imCloseView = null;
    imFullscreenView.setOnClickListener(null);
    imFullscreenView = null;
    imReloadView.setOnClickListener(null);
    imReloadView = null;
  }
}
