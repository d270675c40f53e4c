/*
 * Drives a vault app's settings screen: each option is a bound row, filled from stored
 * preferences, with changes written back and row taps routed to dialogs, other screens or system
 * actions. initData reads PreferencesHelper keys to set switch states and subtitles. initControl
 * attaches change listeners that write those same keys. click switches on the tapped row's id.
 * Rows for intruder selfie, screenshot blocking and the private camera depend on
 * CheckActivity.hasSubscription and send non-subscribers to the purchase screen. The cache
 * subtitle comes from a recursive walk of the cache directory and is measured again after the
 * cache is deleted.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ads.control.funtion.UtilsApp;
import com.garbeto.calculatorvault.IAP.CheckActivity;
import com.garbeto.calculatorvault.IAP.InAppActivity;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.dialog.DialogSelectItems;
import com.garbeto.calculatorvault.dialog.DialogSelectLanguage;
import com.garbeto.calculatorvault.dialog.DialogTimeSlideshow;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Change_Security_Question;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.Intruder_Selfie_Activity;
import com.garbeto.calculatorvault.ui.ResetAppPassword;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.Toolbox;
import com.garbeto.calculatorvault.widget.MenuItemInformation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;

public class SettingFragment extends BaseFragment {

    /**
     * Row whose description tells whether temporary files are removed when the vault locks or when
     * the app exits, chosen by the stored id.
     */
    @BindView(R.id.inf_temporary_file)
    MenuItemInformation infTemporaryFile;

    @BindView(R.id.inf_recycle_bin)
    MenuItemInformation infRecycleBin;

    @BindView(R.id.inf_shake_close)
    MenuItemInformation infShakeClose;

    @BindView(R.id.inf_slideshow_interval)
    MenuItemInformation infSlideshowInterval;

    @BindView(R.id.inf_slideshow_transition)
    MenuItemInformation infSlideshowTransition;

    @BindView(R.id.inf_play_video_mode)
    MenuItemInformation infPlayVideoMode;

    @BindView(R.id.inf_press_the_unlock)
    MenuItemInformation infPressUnlock;

    @BindView(R.id.inf_screen_off)
    MenuItemInformation infScreenOffAction;

    /**
     * Switch row for blocking screenshots; only subscribers can change it.
     */
    @BindView(R.id.inf_prohibit_screenshort)
    MenuItemInformation infProhibitScreenshort;

    @BindView(R.id.inf_intruder_selfie)
    MenuItemInformation infIntruderSelfie;

    @BindView(R.id.inf_fingerprint_unlock)
    MenuItemInformation infFingerprintUnlock;

    @BindView(R.id.inf_fingerprint_failure)
    MenuItemInformation infFingerprintFailure;

    @BindView(R.id.inf_clear_cache)
    MenuItemInformation infCleanCache;

    /**
     * Row that opens the list of intruder selfies. It is visible only while the "intruder selfie"
     * preference is true, and initData and both selfie handlers keep it in step with that flag.
     */
    @BindView(R.id.inf_intruder)
    MenuItemInformation view_intruders;
    @BindView(R.id.inf_private_camera)
    MenuItemInformation inf_private_camera;
    /**
     * Floating button that leaves settings for the home screen.
     */
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;

    @Override
    protected void initViewModel() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeScreen in the task
        // instead of stacking a new one. Finishing the host activity afterwards takes the settings
        // screen off the back stack.
        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                requireActivity().finish();

            }
        });
    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getResources().getString(R.string.settings));
    }

    @Override
    protected void initData() {
        // The subtitle shows the current cache size, summed recursively by getCacheSize and
        // formatted by Toolbox.
        infCleanCache.setTextSub(Toolbox.formatSize(getCacheSize()));
        // Recycle bin defaults to on when it was never set. Of the other switches read below, all
        // default to off except fingerprint failure.
        boolean isRecycle = PreferencesHelper.getBoolean("recycle bin", true);
        infRecycleBin.setSwChecked(isRecycle);

        boolean isShakeCloseApp = PreferencesHelper.getBoolean("shake go to home", false);
        infShakeClose.setSwChecked(isShakeCloseApp);

        // The interval is in seconds and defaults to 3, so an unset value shows as the sec string
        // filled with 3.
        int timeSlideshow = PreferencesHelper.getInt("slideshow time", 3);
        infSlideshowInterval.setTextSub(getString(R.string.sec, timeSlideshow));
        // The stored id is used directly as an index into Config.lstAnimSlideShow. The title
        // therefore matches the chosen entry only where each entry's id equals its position; for
        // example, a stored 2 reads lstAnimSlideShow[2].
        int idSlideShowTransition = PreferencesHelper.getInt("slide show animation", Config.lstAnimSlideShow[0].getId());
        infSlideshowTransition.setTextSub(Config.lstAnimSlideShow[idSlideShowTransition].getTitle());
        boolean isPlayVideoMode = PreferencesHelper.getBoolean("play video mode", false);
        infPlayVideoMode.setSwChecked(isPlayVideoMode);

        int idScreenOff = PreferencesHelper.getInt("screen off action", Config.lstSelectPress[1].getId());
        // This is the same id-as-index lookup, here into Config.lstSelectScreenOff.
        infScreenOffAction.setTextSub(Config.lstSelectScreenOff[idScreenOff].getTitle());

        int idTemporary = PreferencesHelper.getInt("temporary file deletetion time", Config.lstTemporaryFileTime[0].getId());
        // Only id 0 maps to the locked description; any other stored id shows the exiting
        // description.
        infTemporaryFile.setDescription(idTemporary == 0 ? getString(R.string.temporary_file_locked) : getString(R.string.temporary_file_exiting));

        boolean isProhibitScreenshort = PreferencesHelper.getBoolean("prohibit screenshort", false);
        infProhibitScreenshort.setSwChecked(isProhibitScreenshort);
        // Applying the stored value here makes screenshot blocking take effect as soon as the
        // screen opens, not only after the switch changes.
        setProhibitScreenshort(isProhibitScreenshort);

        boolean isSelfie = PreferencesHelper.getBoolean("intruder selfie", false);
        infIntruderSelfie.setSwChecked(isSelfie);
        // The intruder list row follows the stored selfie flag.
        view_intruders.setVisibility(isSelfie ? View.VISIBLE : View.GONE);


        // Without a subscription, the two pro switches are made non-interactive and all three pro
        // rows are marked as pro. click sends taps on these rows to the purchase screen in that
        // case.
        if (!CheckActivity.hasSubscription(requireActivity())) {
            infIntruderSelfie.setSwCompat(false);
            infIntruderSelfie.setProItem(true);
            infProhibitScreenshort.setSwCompat(false);
            infProhibitScreenshort.setProItem(true);
            inf_private_camera.setProItem(true);
        } else {

            // Subscribers get interactive switches, and none of the three rows is marked as pro.
            infIntruderSelfie.setSwCompat(true);
            infIntruderSelfie.setProItem(false);
            infProhibitScreenshort.setSwCompat(true);
            infProhibitScreenshort.setProItem(false);
            inf_private_camera.setProItem(false);

        }
        int idLongPressUnlock = PreferencesHelper.getInt("select press unlock", Config.lstSelectPress[1].getId());
        infPressUnlock.setTextSub(Config.lstSelectPress[idLongPressUnlock].getTitle());
        boolean unlockfinger = PreferencesHelper.getBoolean("unlock finger", false);
        infFingerprintUnlock.setSwChecked(unlockfinger);
        // The failure row is enabled only while fingerprint unlock is on.
        infFingerprintFailure.setItemEnable(unlockfinger);
        // Go home on fingerprint failure defaults to on.
        boolean gohome = PreferencesHelper.getBoolean("go home when unlock finger error", true);
        infFingerprintFailure.setSwChecked(gohome);

        // This comes after the reads above so that it overrides them. Below API 23, the
        // fingerprint rows are disabled and the failure switch is shown off, whatever the stored
        // values say.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            infFingerprintUnlock.setItemEnable(false);
            infFingerprintFailure.setItemEnable(false);
            infFingerprintFailure.setSwChecked(false);
        }
    }

    @Override
    protected void initControl() {
        // The base implementation runs first, before the row listeners are attached.
        super.initControl();

        // Each listener receives the switch's new value and writes it under the same key initData
        // reads, so each option uses one key for display and storage.
        infRecycleBin.setmActionListener(valueChange -> {
            PreferencesHelper.putBoolean("recycle bin", valueChange);
        });
        infShakeClose.setmActionListener(valueChange -> {

            PreferencesHelper.putBoolean("shake go to home", valueChange);

        });

        infPlayVideoMode.setmActionListener(valueChange -> {

            PreferencesHelper.putBoolean("play video mode", valueChange);
        });

        infProhibitScreenshort.setmActionListener(valueChange -> {

            PreferencesHelper.putBoolean("prohibit screenshort", valueChange);
            // Besides storing the flag, this applies it at once to the current screen.
            setProhibitScreenshort(valueChange);

        });


        // The value is stored directly only when both storage and camera permission are held.
        // Otherwise the switch is set off and storage, then camera, permission is requested in
        // turn, with the value written from the camera callback.
        infIntruderSelfie.setmActionListener(valueChange -> {
            try {

                if (((BaseActivity) requireActivity()).hasStoragePermission()) {
                    if (((BaseActivity) requireActivity()).hasCameraPermission()) {
                        infIntruderSelfie.setSwChecked(valueChange);
                        PreferencesHelper.putBoolean("intruder selfie", valueChange);

                    } else {
                        // The switch shows off until the camera callback sets the requested value
                        // and stores it.
                        infIntruderSelfie.setSwChecked(false);
                        ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                            ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                                // This is reached only after both permission requests report
                                // success through their callbacks.
                                infIntruderSelfie.setSwChecked(valueChange);
                                PreferencesHelper.putBoolean("intruder selfie", valueChange);
                                return null;
                            });

                            return null;
                        });
                    }
                } else {
                    infIntruderSelfie.setSwChecked(false);
                    ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                        ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                            infIntruderSelfie.setSwChecked(valueChange);
                            PreferencesHelper.putBoolean("intruder selfie", valueChange);
                            return null;
                        });

                        return null;
                    });
                }

                // Visibility follows what the preference holds when this line runs. A value
                // written afterwards by a permission callback does not change the row here.
                if (PreferencesHelper.getBoolean("intruder selfie", false)) {

                    view_intruders.setVisibility(View.VISIBLE);
                } else {
                    view_intruders.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        infFingerprintUnlock.setmActionListener(valueChange -> {
            // Turning fingerprint unlock off also disables the failure row, as initData does.
            PreferencesHelper.putBoolean("unlock finger", valueChange);
            infFingerprintFailure.setItemEnable(valueChange);
        });
        infFingerprintFailure.setmActionListener(valueChange -> {
            PreferencesHelper.putBoolean("go home when unlock finger error", valueChange);
        });
    }

    @OnClick({R.id.inf_change_language, R.id.inf_change_unlock_pin, R.id.inf_fingerprint_unlock
            , R.id.inf_intruder, R.id.inf_recycle_bin, R.id.inf_temporary_file, R.id.inf_clean_memory
            , R.id.inf_password_question, R.id.inf_shake_close, R.id.inf_fingerprint_failure, R.id.inf_prohibit_screenshort
            , R.id.inf_screen_off, R.id.inf_intruder_selfie, R.id.inf_private_camera, R.id.inf_clear_cache
            , R.id.inf_uninstall, R.id.inf_share, R.id.inf_press_the_unlock, R.id.inf_slideshow_interval
            , R.id.inf_slideshow_transition, R.id.inf_play_video_mode})
    void click(View view) {
        // Each id listed in the @OnClick annotation has a case below.
        switch (view.getId()) {
            case R.id.inf_change_language:
                // After a language is chosen, the callback restarts MainActivity with CLEAR_TOP
                // and NEW_TASK and passes "Settings" under the "Intent" extra.
                new DialogSelectLanguage(requireContext(), R.style.Theme_Dialog, () -> {
                    startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("Intent", "Settings"));
                }).show();
                break;

            case R.id.inf_change_unlock_pin:
                startActivity(new Intent(requireContext(), ResetAppPassword.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("PIN",
                        "Change_PIN"));

                break;
            case R.id.inf_fingerprint_unlock:
                // The new switch state is the opposite of the stored flag, and the failure row's
                // enabled state mirrors it. This case writes no preference itself.
                boolean isUnlockFinger = PreferencesHelper.getBoolean("unlock finger", false);
                if (isUnlockFinger) {
                    infFingerprintUnlock.setSwChecked(false);
                    infFingerprintFailure.setItemEnable(false);
                } else {
                    infFingerprintUnlock.setSwChecked(true);
                    infFingerprintFailure.setItemEnable(true);
                }

                // The failure switch is set again from its own stored value, which defaults to on.
                boolean gohome = PreferencesHelper.getBoolean("go home when unlock finger error", true);
                infFingerprintFailure.setSwChecked(gohome);
                break;
            case R.id.inf_intruder:
                // The list opens only while the selfie flag is stored as true; otherwise the tap
                // does nothing.
                if (PreferencesHelper.getBoolean("intruder selfie", false)) {

                    startActivity(new Intent(getActivity(), Intruder_Selfie_Activity.class));
                }
                break;
            case R.id.inf_intruder_selfie:
                // There are three outcomes. Without a subscription, the tap goes to purchase. A
                // stored true starts turning the feature off, and a stored false starts turning it
                // on. Both of those write the flag directly when storage and camera permission are
                // held; otherwise the write waits for the camera-permission callback.
                boolean isSelfie = PreferencesHelper.getBoolean("intruder selfie", false);
                if (!CheckActivity.hasSubscription(requireActivity())) {
                    go_to_purchase();
                } else if (isSelfie) {
                    try {
                        if (((BaseActivity) requireActivity()).hasStoragePermission()) {
                            if (((BaseActivity) requireActivity()).hasCameraPermission()) {

                                infIntruderSelfie.setSwChecked(false);
                                PreferencesHelper.putBoolean("intruder selfie", false);
                            } else {
                                // The switch keeps showing on until both permissions are granted
                                // and the callback turns it off and stores false.
                                infIntruderSelfie.setSwChecked(true);
                                ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                                    ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                                        infIntruderSelfie.setSwChecked(false);
                                        PreferencesHelper.putBoolean("intruder selfie", false);
                                        return null;
                                    });

                                    return null;
                                });
                            }
                        } else {
                            // With storage permission missing, the same deferral applies: the
                            // switch stays on until both requests succeed.
                            infIntruderSelfie.setSwChecked(true);
                            ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                                ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                                    infIntruderSelfie.setSwChecked(false);
                                    PreferencesHelper.putBoolean("intruder selfie", false);
                                    return null;
                                });

                                return null;
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {

                    try {
                        if (((BaseActivity) requireActivity()).hasStoragePermission()) {
                            if (((BaseActivity) requireActivity()).hasCameraPermission()) {

                                infIntruderSelfie.setSwChecked(true);
                                PreferencesHelper.putBoolean("intruder selfie", true);
                            } else {
                                // The switch shows off until the callback stores true and turns it
                                // on.
                                infIntruderSelfie.setSwChecked(false);
                                ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                                    ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                                        infIntruderSelfie.setSwChecked(true);
                                        PreferencesHelper.putBoolean("intruder selfie", true);
                                        return null;
                                    });

                                    return null;
                                });
                            }
                        } else {
                            infIntruderSelfie.setSwChecked(false);
                            // In this branch only, the list row is also hidden at once.
                            view_intruders.setVisibility(View.GONE);
                            ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                                ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                                    infIntruderSelfie.setSwChecked(true);
                                    PreferencesHelper.putBoolean("intruder selfie", true);
                                    return null;
                                });

                                return null;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is the same visibility rule as in the change listener, read after the
                // branches above have run.
                if (PreferencesHelper.getBoolean("intruder selfie", false)) {

                    view_intruders.setVisibility(View.VISIBLE);
                } else {
                    view_intruders.setVisibility(View.GONE);
                }

                break;
            case R.id.inf_recycle_bin:
                // The switch is flipped against the stored value, which defaults to on; this case
                // writes no preference.
                boolean isRecycle = PreferencesHelper.getBoolean("recycle bin", true);
                if (isRecycle) {
                    infRecycleBin.setSwChecked(false);
                } else {
                    infRecycleBin.setSwChecked(true);
                }
                break;
            case R.id.inf_temporary_file:
                // The dialog opens with the stored id preselected; when nothing is stored, it uses
                // the first entry of Config.lstTemporaryFileTime.
                new DialogSelectItems.Builder().setTitel(getString(R.string.temporary_file))
                        .setListSelect(Config.lstTemporaryFileTime)
                        .setItemSelectDefault(PreferencesHelper.getInt("temporary file deletetion time", Config.lstTemporaryFileTime[0].getId()))
                        .setDialogClickListener(o -> {
                            // A null choice leaves both the preference and the description
                            // unchanged.
                            if (o != null) {
                                PreferencesHelper.putInt("temporary file deletetion time", o.getId());
                                infTemporaryFile.setDescription(o.getId() == 0 ? getString(R.string.temporary_file_locked) : getString(R.string.temporary_file_exiting));
                            }
                        }).build(getContext()).show();


                break;
            case R.id.inf_clean_memory:
                // Only the Erase button wipes data; cancel only dismisses the dialog.
                new CustomDialog(requireContext()).setTitle("Notice").setMessage("All this app's data will be deleted permanently.\nThis includes all files,settings,etc and it force stops the app.\n\nPlease restart the app once the action is done.").setPositiveButton("Erase", (dialog, which) -> {
                    dialog.dismiss();
                    // clearAppData catches and prints its own exceptions, so the calculator screen
                    // is started and finishAffinity closes this task's activities whether or not
                    // the wipe succeeded.
                    clearAppData();
                    startActivity(new Intent(getActivity(), CalculatorActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    requireActivity().finishAffinity();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();

                break;
            case R.id.inf_clear_cache:
                // Deletion runs only from the storage-permission callback. The size is measured
                // again afterwards so the subtitle shows what remains in the cache directory.
                try {
                    ((BaseActivity) requireActivity()).askPermissionStorage(() -> {

                        Toolbox.deleteDir(requireActivity().getCacheDir());
                        infCleanCache.setTextSub(Toolbox.formatSize(getCacheSize()));
                        return null;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.inf_password_question:

                startActivity(new Intent(requireContext(), Change_Security_Question.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));


                break;
            case R.id.inf_shake_close:
                // The switch is flipped against the stored value, which defaults to off; no
                // preference is written here.
                boolean isShakeClose = PreferencesHelper.getBoolean("shake go to home", false);
                if (isShakeClose) {
                    infShakeClose.setSwChecked(false);
                } else {
                    infShakeClose.setSwChecked(true);
                }
                break;
            case R.id.inf_fingerprint_failure: {
                // The switch is flipped against the stored value, which defaults to on, as
                // initData uses.
                boolean gohomeOnError = PreferencesHelper.getBoolean("go home when unlock finger error", true);
                if (gohomeOnError) {
                    infFingerprintFailure.setSwChecked(false);
                } else {
                    infFingerprintFailure.setSwChecked(true);
                }
                break;
            }
            case R.id.inf_uninstall:
                // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt
                // for this app's own package name.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                startActivity(intent);
                break;
            case R.id.inf_press_the_unlock:
                // When nothing is stored, the dialog preselects the second entry of
                // Config.lstSelectPress, the same default initData uses.
                new DialogSelectItems.Builder().setTitel(getString(R.string.press_the_unlock))
                        .setListSelect(Config.lstSelectPress)
                        .setItemSelectDefault(PreferencesHelper.getInt("select press unlock", Config.lstSelectPress[1].getId()))
                        .setDialogClickListener(o -> {
                            // A null choice keeps both the stored id and the subtitle as they
                            // were.
                            if (o != null) {
                                PreferencesHelper.putInt("select press unlock", o.getId());
                                infPressUnlock.setTextSub(o.getTitle());
                            }
                        }).build(getContext()).show();
                break;
            case R.id.inf_slideshow_interval:
                // The callback receives the chosen seconds, and here it only updates the subtitle
                // text.
                new DialogTimeSlideshow(requireContext(), R.style.Theme_Dialog, second -> {
                    infSlideshowInterval.setTextSub(getString(R.string.sec, second));
                }).show();
                break;
            case R.id.inf_slideshow_transition:
                // This row uses DialogSelectItem, unlike the DialogSelectItems builder used by the
                // other list rows.
                new DialogSelectItem.Builder()
                        .setTitel(getString(R.string.slideshow_transition))
                        .setListSelect(Config.lstAnimSlideShow)
                        .setItemSelectDefault(PreferencesHelper.getInt("slide show animation", Config.lstAnimSlideShow[0].getId()))
                        .setDialogClickListener(o -> {
                            if (o != null) {
                                // The chosen id is stored and later read back in initData as an
                                // index into the same array.
                                PreferencesHelper.putInt("slide show animation", o.getId());
                                infSlideshowTransition.setTextSub(o.getTitle());
                            }
                        }).build(getContext()).show();
                break;
            case R.id.inf_screen_off:

                // When nothing is stored, the dialog preselects the second entry of
                // Config.lstSelectScreenOff.
                new DialogSelectItems.Builder().setTitel(getString(R.string.screen_off_action))
                        .setListSelect(Config.lstSelectScreenOff)
                        .setItemSelectDefault(PreferencesHelper.getInt("screen off action", Config.lstSelectScreenOff[1].getId()))
                        .setDialogClickListener(o -> {
                            if (o != null) {
                                PreferencesHelper.putInt("screen off action", o.getId());
                                infScreenOffAction.setTextSub(o.getTitle());
                            }
                        }).build(getContext()).show();
                break;

            case R.id.inf_play_video_mode:

                // The switch is flipped against the stored value, which defaults to off; this case
                // writes no preference.
                boolean isVideoMode = PreferencesHelper.getBoolean("play video mode", false);
                if (isVideoMode) {
                    infPlayVideoMode.setSwChecked(false);

                } else {
                    infPlayVideoMode.setSwChecked(true);
                }
                break;
            case R.id.inf_share:
                // Sharing is delegated to UtilsApp with the host activity.
                UtilsApp.shareApp(requireActivity());
                break;
            case R.id.inf_prohibit_screenshort:

                // Non-subscribers go to purchase. For subscribers, the switch is flipped against
                // the stored value and the block is applied at once; this case writes no
                // preference itself.
                boolean isProhibitScreenshort = PreferencesHelper.getBoolean("prohibit screenshort", false);

                if (!CheckActivity.hasSubscription(requireActivity())) {

                    go_to_purchase();
                } else if (isProhibitScreenshort) {
                    infProhibitScreenshort.setSwChecked(false);
                    setProhibitScreenshort(false);
                } else {
                    infProhibitScreenshort.setSwChecked(true);
                    setProhibitScreenshort(true);
                }

                break;
            case R.id.inf_private_camera:
                // Subscribers get Toolbox.createShortcut with the host activity; non-subscribers
                // are sent to purchase.
                if (!CheckActivity.hasSubscription(requireActivity())) {
                    go_to_purchase();
                } else {

                    Toolbox.createShortcut(getActivity());
                }
                break;
        }

    }

    /**
     * Opens the in-app purchase screen; each subscription-gated row routes non-subscribers here.
     */
    private void go_to_purchase() {
        startActivity(new Intent(requireActivity(), InAppActivity.class));
    }


    /**
     * Measures the host activity's cache directory for the cache subtitle.
     */
    private long getCacheSize() {
        return getCacheSize(requireActivity().getCacheDir());
    }

    /**
     * Sums file sizes depth first. For example, a cache holding a 1,000-byte file and a folder
     * with two 500-byte files gives 1,000 + (500 + 500) = 2,000 bytes.
     */
    private long getCacheSize(File dir) {
        File[] files = dir.listFiles();
        long cache = 0;
        // listFiles() returns null when the cache directory is missing or cannot be read, so this
        // loop needs a non-null array. A subdirectory (the image loader's, the WebView's) counts
        // with what it holds, since File.length() gives only the directory entry's own size.
        for (File file : files) {
            cache += file.isDirectory() ? getCacheSize(file) : file.length();
        }
        return cache;
    }

    //------------Clear app data--------------------//
    private void clearAppData() {
        try {
            // clearing app data

            ActivityManager am = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
            // This system call removes this app's data and requires API 19 or later.
            am.clearApplicationUserData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Kills the app's other processes, sparing the one that runs this activity.
    private static void killProcessesAround(Activity activity) throws
            PackageManager.NameNotFoundException {
        ActivityManager am =
                (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // The application's process name serves as the prefix that identifies this app's
        // processes.
        String mainProcess = activity.getApplicationInfo().processName;
        String currentProcess = activity.getPackageManager().getActivityInfo(
                activity.getComponentName(),
                0).processName;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Names are matched by prefix. With a main process named pkg, a process named
            // pkg:remote is killed, while the process running this activity is kept.
            if (p.processName.startsWith(mainProcess)
                    && !p.processName.equals(currentProcess)) {
                android.os.Process.killProcess(p.pid);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // Layout resource for this screen, returned to BaseFragment.
        return R.layout.fragment_setting;
    }


}
