/*
 * Advanced settings screen with two switch rows, screenshot prohibition and intruder selfie, each
 * backed by a boolean preference. Stored values are loaded into the switches. The screenshot
 * setting is applied through setProhibitScreenshort both on load and on every toggle. Turning the
 * selfie switch on asks for storage and then camera permission, and stores true only once both
 * callbacks run. Tapping the row while the feature is on opens the intruder selfie screen, and
 * without a subscription both rows become pro items whose taps open InAppActivity.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.IAP.CheckActivity;
import com.garbeto.calculatorvault.IAP.InAppActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class AdvancedSettingFragment extends BaseFragment {


    @BindView(R.id.inf_intruder_selfie)
    MenuItemInformation infIntruderSelfie;
    @BindView(R.id.inf_prohibit_screenshort)
    MenuItemInformation infProhibitScreenshort;

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getResources().getString(R.string.advanced));
    }

    @Override
    protected void initData() {
        boolean prohibitScreenshort = PreferencesHelper.getBoolean("prohibit screenshort", false);
        infProhibitScreenshort.setSwChecked(prohibitScreenshort);
        // Applied on load as well as in the listener, so the stored choice takes effect whenever
        // the screen is built and not only on a toggle.
        setProhibitScreenshort(prohibitScreenshort);

        boolean intruderSelfie = PreferencesHelper.getBoolean("intruder selfie", false);
        infIntruderSelfie.setSwChecked(intruderSelfie);

        // Pro rows, as in SettingFragment: without a subscription the switches are hidden and a tap
        // opens the purchase screen (the selfie row still opens the photos while the feature is on).
        if (!CheckActivity.hasSubscription(requireActivity())) {
            View.OnClickListener purchase = v -> startActivity(new Intent(requireActivity(), InAppActivity.class));
            infIntruderSelfie.setSwCompat(false);
            infIntruderSelfie.setProItem(true);
            if (!intruderSelfie) infIntruderSelfie.setOnClickListener(purchase);
            infProhibitScreenshort.setSwCompat(false);
            infProhibitScreenshort.setProItem(true);
            infProhibitScreenshort.setOnClickListener(purchase);
        }
    }

    @Override
    protected void initControl() {
        super.initControl();

        infProhibitScreenshort.setmActionListener(isCheck -> {
            PreferencesHelper.putBoolean("prohibit screenshort", isCheck);
            setProhibitScreenshort(isCheck);
        });

        infIntruderSelfie.setmActionListener(isCheck -> {
            if (!isCheck) {
                PreferencesHelper.putBoolean("intruder selfie", false);
                return;
            }
            // The switch is reset to off before asking, so if either permission is refused or the
            // activity cast throws, it stays off and nothing is stored. Turning it off skips all
            // of this and stores false at once.
            infIntruderSelfie.setSwChecked(false);
            try {
                ((BaseActivity) getActivity()).askPermissionStorage(() -> {
                    ((BaseActivity) getActivity()).askPermissionCamera(() -> {
                        // Reached only after both the storage and the camera permission callbacks
                        // have run; isCheck is true here, so this re-checks the switch and stores
                        // true.
                        infIntruderSelfie.setSwChecked(isCheck);
                        PreferencesHelper.putBoolean("intruder selfie", isCheck);
                        return null;
                    });
                    return null;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @OnClick({
            R.id.inf_intruder_selfie
    })
    void click(View view) {
        switch (view.getId()) {
            case R.id.inf_intruder_selfie:
                // A tap while the feature is off does nothing here; enabling goes through the
                // switch listener.
                if (PreferencesHelper.getBoolean("intruder selfie", false)) {
                    navigate(R.id.action_nav_setting_advanced_to_nav_intruder_selfie);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting_advanced;
    }

    @Override
    public void onStart() {
        super.onStart();
        setStageDrawerLayout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setStageDrawerLayout(false);
    }
}
