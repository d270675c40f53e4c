/*
 * Wires a settings fragment to its layout. The constructor looks up each settings row in the given
 * root view, stores the typed rows in the fragment's fields, and attaches a click listener to
 * every clickable row; all of these listeners forward to the fragment's single click method. The
 * view references kept here exist only so unbind can later detach those listeners. Construction
 * has to happen after the layout is inflated. unbind must be called once, when the fragment drops
 * its views, to clear both the fragment fields and the listeners.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.MenuItemInformation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements Unbinder so the owner can release every binding through that one interface method.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private SettingFragment target;

  /**
   * This and each following View field keep one clickable row so unbind can remove its listener.
   * For the first fifteen of them the same row is also stored in a fragment field.
   */
  private View view913;

  private View view919;

  private View view925;

  private View view931;

  private View view937;

  private View view941;

  private View view949;

  private View view955;

  private View view961;

  private View view965;

  private View view967;

  private View view971;

  private View view976;

  private View view978;

  private View view980;

  /**
   * From here on, the rows get a click listener but no matching fragment field, so these
   * references are the only place they are held for unbinding.
   */
  private View view1057;

  private View view1060;

  private View view1062;

  private View view1064;

  private View view1066;

  private View view1070;

  /**
   * source is the root view to search. target is written into directly, so its bound fields cannot
   * be private.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from the layout, putting
    // this description string in the message. A missing row therefore fails here rather than on a
    // later null access.
    view = Utils.findRequiredView(source, R.id.inf_clear_cache, "field 'infCleanCache' and method 'click'");
    // castView checks that the found view is a MenuItemInformation. A layout that uses another
    // view type for this id fails here, with the field description in the error.
    target.infCleanCache = Utils.castView(view, R.id.inf_clear_cache, "field 'infCleanCache'", MenuItemInformation.class);
    // The same view is kept here because its listener must still be removed in unbind after the
    // fragment field has been cleared.
    view913 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's handling
    // finishes, so a quick double tap on a row runs its action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every row forwards to the same fragment method and passes the tapped view, so that
        // method receives which row was pressed and must branch on it.
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_slideshow_transition, "field 'infSlideshowTransition' and method 'click'");
    target.infSlideshowTransition = Utils.castView(view, R.id.inf_slideshow_transition, "field 'infSlideshowTransition'", MenuItemInformation.class);
    view919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_slideshow_interval, "field 'infSlideshowInterval' and method 'click'");
    target.infSlideshowInterval = Utils.castView(view, R.id.inf_slideshow_interval, "field 'infSlideshowInterval'", MenuItemInformation.class);
    view925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_recycle_bin, "field 'infRecycleBin' and method 'click'");
    target.infRecycleBin = Utils.castView(view, R.id.inf_recycle_bin, "field 'infRecycleBin'", MenuItemInformation.class);
    view931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_shake_close, "field 'infShakeClose' and method 'click'");
    target.infShakeClose = Utils.castView(view, R.id.inf_shake_close, "field 'infShakeClose'", MenuItemInformation.class);
    view937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_play_video_mode, "field 'infPlayVideoMode' and method 'click'");
    target.infPlayVideoMode = Utils.castView(view, R.id.inf_play_video_mode, "field 'infPlayVideoMode'", MenuItemInformation.class);
    view941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_screen_off, "field 'infScreenOffAction' and method 'click'");
    target.infScreenOffAction = Utils.castView(view, R.id.inf_screen_off, "field 'infScreenOffAction'", MenuItemInformation.class);
    view949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_temporary_file, "field 'infTemporaryFile' and method 'click'");
    target.infTemporaryFile = Utils.castView(view, R.id.inf_temporary_file, "field 'infTemporaryFile'", MenuItemInformation.class);
    view955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_prohibit_screenshort, "field 'infProhibitScreenshort' and method 'click'");
    target.infProhibitScreenshort = Utils.castView(view, R.id.inf_prohibit_screenshort, "field 'infProhibitScreenshort'", MenuItemInformation.class);
    view961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_intruder_selfie, "field 'infIntruderSelfie' and method 'click'");
    target.infIntruderSelfie = Utils.castView(view, R.id.inf_intruder_selfie, "field 'infIntruderSelfie'", MenuItemInformation.class);
    view965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_press_the_unlock, "field 'infPressUnlock' and method 'click'");
    target.infPressUnlock = Utils.castView(view, R.id.inf_press_the_unlock, "field 'infPressUnlock'", MenuItemInformation.class);
    view967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_fingerprint_unlock, "field 'infFingerprintUnlock' and method 'click'");
    target.infFingerprintUnlock = Utils.castView(view, R.id.inf_fingerprint_unlock, "field 'infFingerprintUnlock'", MenuItemInformation.class);
    view971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_fingerprint_failure, "field 'infFingerprintFailure' and method 'click'");
    target.infFingerprintFailure = Utils.castView(view, R.id.inf_fingerprint_failure, "field 'infFingerprintFailure'", MenuItemInformation.class);
    view976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // statusBack is only looked up and typed, with no listener. It therefore needs no stored view
    // reference, and unbind only clears the fragment field.
    target.statusBack = Utils.findRequiredViewAsType(source, R.id.statusBack, "field 'statusBack'", FloatingActionButton.class);
    // The description string uses the fragment's field name, not the id, so a lookup or cast
    // failure points to the member that was being bound.
    view = Utils.findRequiredView(source, R.id.inf_intruder, "field 'view_intruders' and method 'click'");
    target.view_intruders = Utils.castView(view, R.id.inf_intruder, "field 'view_intruders'", MenuItemInformation.class);
    view978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_private_camera, "field 'inf_private_camera' and method 'click'");
    target.inf_private_camera = Utils.castView(view, R.id.inf_private_camera, "field 'inf_private_camera'", MenuItemInformation.class);
    view980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Only a listener is bound for this id and the next five. The description names just the
    // method because there is no field to report in an error.
    view = Utils.findRequiredView(source, R.id.inf_change_language, "method 'click'");
    view1057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_share, "method 'click'");
    view1060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_clean_memory, "method 'click'");
    view1062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_uninstall, "method 'click'");
    view1064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_change_unlock_pin, "method 'click'");
    view1066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_password_question, "method 'click'");
    view1070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * unbind can run only once. It clears the fragment's view fields and removes every listener set
   * in the constructor, releasing references to views that are no longer shown.
   */
  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and throws, so double unbinding is reported instead
    // of silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so a repeat call still reports the bindings
    // as cleared even if a later step here throws.
    this.target = null;

    // Nulls all sixteen fields the constructor assigned, in the same order, so the fragment keeps
    // no stale views after its layout is gone.
    target.infCleanCache = null;
    target.infSlideshowTransition = null;
    target.infSlideshowInterval = null;
    target.infRecycleBin = null;
    target.infShakeClose = null;
    target.infPlayVideoMode = null;
    target.infScreenOffAction = null;
    target.infTemporaryFile = null;
    target.infProhibitScreenshort = null;
    target.infIntruderSelfie = null;
    target.infPressUnlock = null;
    target.infFingerprintUnlock = null;
    target.infFingerprintFailure = null;
    target.statusBack = null;
    target.view_intruders = null;
    target.inf_private_camera = null;

    // Removing each listener drops its anonymous class, which holds the target captured from the
    // constructor parameter. Nulling the field afterwards releases the view itself.
    view913.setOnClickListener(null);
    view913 = null;
    view919.setOnClickListener(null);
    view919 = null;
    view925.setOnClickListener(null);
    view925 = null;
    view931.setOnClickListener(null);
    view931 = null;
    view937.setOnClickListener(null);
    view937 = null;
    view941.setOnClickListener(null);
    view941 = null;
    view949.setOnClickListener(null);
    view949 = null;
    view955.setOnClickListener(null);
    view955 = null;
    view961.setOnClickListener(null);
    view961 = null;
    view965.setOnClickListener(null);
    view965 = null;
    view967.setOnClickListener(null);
    view967 = null;
    view971.setOnClickListener(null);
    view971 = null;
    view976.setOnClickListener(null);
    view976 = null;
    view978.setOnClickListener(null);
    view978 = null;
    view980.setOnClickListener(null);
    view980 = null;
    // The six listener-only rows bound at the end of the constructor are detached the same way.
    // Skipping one would leave a listener still referring to the fragment.
    view1057.setOnClickListener(null);
    view1057 = null;
    view1060.setOnClickListener(null);
    view1060 = null;
    view1062.setOnClickListener(null);
    view1062 = null;
    view1064.setOnClickListener(null);
    view1064 = null;
    view1066.setOnClickListener(null);
    view1066 = null;
    view1070.setOnClickListener(null);
    view1070 = null;
  }
}
