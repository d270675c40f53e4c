/*
 * Connects GeneralSettingFragment's annotated fields and click method to the views of its layout.
 * The constructor looks up each view by id, casts it to MenuItemInformation into the target's
 * field, and sets a click listener that forwards to target.click. unbind reverses this by nulling
 * the fields and removing every listener. The private view fields exist so unbind can reach those
 * views again without a second lookup.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class GeneralSettingFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as already cleared.
     */
    private GeneralSettingFragment target;

    /**
     * One kept view per id that has a click listener, named as they stand, used only by unbind.
     */
    private View view7f0a0189;

    private View view7f0a018d;

    private View view7f0a0186;

    private View view7f0a018c;

    private View view7f0a0181;

    private View view7f0a018b;

    private View view7f0a0190;

    /**
     * source is the fragment's inflated root. findRequiredView throws when an id is absent from
     * the layout, so every id here must exist in fragment_setting_general. The description string
     * only feeds that error message.
     */
    public GeneralSettingFragment_ViewBinding(final GeneralSettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.inf_shake_close, "field 'infShakeClose' and method 'click'");
        // castView checks that the found view is a MenuItemInformation and fails with the field
        // description otherwise.
        target.infShakeClose = Utils.castView(view, R.id.inf_shake_close, "field 'infShakeClose'", MenuItemInformation.class);
        view7f0a0189 = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap reaches click
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inf_slideshow_transition, "field 'infSlideshowTransition' and method 'click'");
        target.infSlideshowTransition = Utils.castView(view, R.id.inf_slideshow_transition, "field 'infSlideshowTransition'", MenuItemInformation.class);
        view7f0a018d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inf_recycle_bin, "field 'infRecycleBin' and method 'click'");
        target.infRecycleBin = Utils.castView(view, R.id.inf_recycle_bin, "field 'infRecycleBin'", MenuItemInformation.class);
        view7f0a0186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inf_slideshow_random_play, "field 'infSlideshowRandomPlay' and method 'click'");
        target.infSlideshowRandomPlay = Utils.castView(view, R.id.inf_slideshow_random_play, "field 'infSlideshowRandomPlay'", MenuItemInformation.class);
        view7f0a018c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inf_play_video_mode, "field 'infPlayVideoMode' and method 'click'");
        target.infPlayVideoMode = Utils.castView(view, R.id.inf_play_video_mode, "field 'infPlayVideoMode'", MenuItemInformation.class);
        view7f0a0181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.inf_slideshow_interval, "field 'infSlideshowInterval' and method 'click'");
        target.infSlideshowInterval = Utils.castView(view, R.id.inf_slideshow_interval, "field 'infSlideshowInterval'", MenuItemInformation.class);
        view7f0a018b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // The theme manager row has no field in the fragment, only the click method, so it is
        // looked up but neither cast nor assigned.
        view = Utils.findRequiredView(source, R.id.inf_theme_manager, "method 'click'");
        view7f0a0190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GeneralSettingFragment target = this.target;
        // target is cleared first, so a second call to unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code that touches these fields gets a NullPointerException.
        target.infShakeClose = null;
        target.infSlideshowTransition = null;
        target.infRecycleBin = null;
        target.infSlideshowRandomPlay = null;
        target.infPlayVideoMode = null;
        target.infSlideshowInterval = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // fragment through the anonymous listeners.
        view7f0a0189.setOnClickListener(null);
        view7f0a0189 = null;
        view7f0a018d.setOnClickListener(null);
        view7f0a018d = null;
        view7f0a0186.setOnClickListener(null);
        view7f0a0186 = null;
        view7f0a018c.setOnClickListener(null);
        view7f0a018c = null;
        view7f0a0181.setOnClickListener(null);
        view7f0a0181 = null;
        view7f0a018b.setOnClickListener(null);
        view7f0a018b = null;
        view7f0a0190.setOnClickListener(null);
        view7f0a0190 = null;
    }
}
