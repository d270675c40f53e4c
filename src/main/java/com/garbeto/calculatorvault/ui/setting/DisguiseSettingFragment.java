/*
 * Disguise settings screen covering the press-to-unlock choice, fingerprint unlock with its
 * failure behaviour, and the launcher icon, each stored in preferences. Stored values fill the
 * rows on load. The fingerprint failure row is enabled only while fingerprint unlock is on, and
 * both rows are disabled below API 23. Choosing a new icon passes the previous and the new class
 * names to Toolbox.replaceIconHome, then records the new icon and confirms with a dialog.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogSelectIconApp;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.Toolbox;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class DisguiseSettingFragment extends BaseFragment {

    @BindView(R.id.inf_press_the_unlock)
    MenuItemInformation infPressUnlock;
    @BindView(R.id.inf_fingerprint_unlock)
    MenuItemInformation infFingerprintUnlock;
    @BindView(R.id.inf_fingerprint_failure)
    MenuItemInformation infFingerprintFailure;
    @BindView(R.id.inf_change_icon)
    MenuItemInformation infChangeIcon;

    /**
     * Index into Config.lstIconApp of the current icon, kept equal to the stored icon preference
     * so the next swap knows which class to replace.
     */
    private int idIconCurrent;

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getString(R.string.disguise_icon));

        idIconCurrent = PreferencesHelper.getInt("icon home application", 0);
        // The stored value is a model id but is read back as an array index, so each icon's id
        // must equal its position in lstIconApp. The press-unlock list below relies on the same
        // rule.
        infChangeIcon.setIconSub(Config.lstIconApp[idIconCurrent].getIconPreview());

    }

    @Override
    protected void initData() {
        // With nothing stored, the default is the id of the second press option.
        int idSelectUnlock = PreferencesHelper.getInt("select press unlock", Config.lstSelectPress[1].getId());
        infPressUnlock.setTextSub(Config.lstSelectPress[idSelectUnlock].getTitle());

        boolean unlockFinger = PreferencesHelper.getBoolean("unlock finger", false);
        infFingerprintUnlock.setSwChecked(unlockFinger);
        infFingerprintFailure.setItemEnable(unlockFinger);
        // Defaults to on when never set, but the row stays disabled until fingerprint unlock is
        // enabled.
        infFingerprintFailure.setSwChecked(PreferencesHelper.getBoolean("go home when unlock finger error", true));

        // Below API 23 both rows are disabled and the failure switch is shown off; the stored
        // preferences are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            infFingerprintUnlock.setItemEnable(false);
            infFingerprintFailure.setItemEnable(false);
            infFingerprintFailure.setSwChecked(false);
        }
    }

    @Override
    protected void initControl() {
        super.initControl();
        infFingerprintUnlock.setmActionListener(isCheck -> {
            PreferencesHelper.putBoolean("unlock finger", isCheck);
            infFingerprintFailure.setItemEnable(isCheck);
        });
        infFingerprintFailure.setmActionListener(isCheck -> {
            PreferencesHelper.putBoolean("go home when unlock finger error", isCheck);
        });
    }

    @OnClick({
            R.id.inf_change_icon,
            R.id.inf_press_the_unlock,
            R.id.inf_fingerprint_unlock,
            R.id.inf_fingerprint_failure
    })
    void click(View view) {
        // The two fingerprint rows are listed in @OnClick but have no case here, so click() does
        // nothing for them.
        switch (view.getId()) {
            case R.id.inf_press_the_unlock:
                new DialogSelectItem.Builder().setTitel(getString(R.string.press_the_unlock))
                        .setListSelect(Config.lstSelectPress)
                        .setItemSelectDefault(PreferencesHelper.getInt("select press unlock", Config.lstSelectPress[1].getId()))
                        .setDialogClickListener(modelSelect -> {
                            // A null selection leaves the stored choice and the row text
                            // unchanged.
                            if (modelSelect != null) {
                                PreferencesHelper.putInt("select press unlock", modelSelect.getId());
                                infPressUnlock.setTextSub(modelSelect.getTitle());
                            }
                        }).build(getContext()).show();
                break;
            case R.id.inf_change_icon:
                new DialogSelectIconApp(getActivity(), R.style.Theme_Dialog, model -> {
                    // Must run before idIconCurrent is updated so the old class name is passed;
                    // after the update, both arguments would name the same class.
                    Toolbox.replaceIconHome(getActivity(), Config.lstIconApp[idIconCurrent].getClassName(), model.getClassName());
                    idIconCurrent=model.getId();

                    infChangeIcon.setIconSub(model.getIconPreview());
                    PreferencesHelper.putInt("icon home application", model.getId());
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.changed_icon_success)
                            .setMessage(R.string.changed_icon_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }).show();
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting_disguise;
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
