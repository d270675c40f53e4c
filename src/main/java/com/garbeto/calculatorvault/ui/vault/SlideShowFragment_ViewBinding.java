/*
 * Attaches SlideShowFragment's views and click handlers to an inflated layout and detaches them
 * again. The constructor finds each required view by id and stores it in the fragment's field. It
 * also sets a debouncing click listener on each of the six action buttons, and each listener sends
 * the click to the fragment's onClick. The button views are kept in fields so that unbind can
 * clear their listeners and drop every reference.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbeto.calculatorvault.R;
import com.smarteist.autoimageslider.SliderView;

public class SlideShowFragment_ViewBinding implements Unbinder {
    private SlideShowFragment target;

    private View view7f0a005c;

    private View view7f0a0079;

    private View view7f0a0049;

    private View view7f0a006c;

    private View view7f0a0070;

    private View view7f0a004a;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw if the id is missing or the view has
     * the wrong type; the string names the field or method in that error.
     */
    public SlideShowFragment_ViewBinding(final SlideShowFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_frm, "field 'mToolbar'", Toolbar.class);
        target.mSliderView = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'mSliderView'", SliderView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.menuOptions = Utils.findRequiredViewAsType(source, R.id.menu_options, "field 'menuOptions'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.action_move, "method 'onClick'");
        view7f0a005c = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap cannot start one file
        // action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_unhide, "method 'onClick'");
        view7f0a0079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_delete, "method 'onClick'");
        view7f0a0049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_open_with, "method 'onClick'");
        view7f0a006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_rotate, "method 'onClick'");
        view7f0a0070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_detail, "method 'onClick'");
        view7f0a004a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SlideShowFragment target = this.target;
        // A second unbind throws, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSliderView = null;
        target.toolbarTitle = null;
        target.menuOptions = null;

        // Listeners are removed before the references are dropped, so the buttons keep no link to
        // the fragment.
        view7f0a005c.setOnClickListener(null);
        view7f0a005c = null;
        view7f0a0079.setOnClickListener(null);
        view7f0a0079 = null;
        view7f0a0049.setOnClickListener(null);
        view7f0a0049 = null;
        view7f0a006c.setOnClickListener(null);
        view7f0a006c = null;
        view7f0a0070.setOnClickListener(null);
        view7f0a0070 = null;
        view7f0a004a.setOnClickListener(null);
        view7f0a004a = null;
    }
}
