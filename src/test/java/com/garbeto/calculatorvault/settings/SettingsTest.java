/*
 * Drives MainActivity's Settings page under Robolectric by clicking its rows, then checks what
 * each row stores in PreferencesHelper, shows in its own views or starts as the next activity.
 * open() has to run first in every test, because it fills the activity field that click, part, sub
 * and next all read. click idles the main looper after each tap, so work the tap posted has run
 * before any assertion. List dialogs are driven through pick and the seek bar through its own
 * listener, and the pro rows are checked twice: once without a subscription and once with a paid
 * value stored before the screen opens.
 */
package com.garbeto.calculatorvault.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.garbeto.calculatorvault.IAP.CheckActivity;
import com.garbeto.calculatorvault.IAP.InAppActivity;
import com.garbeto.calculatorvault.IAP.TinyDB;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.dialog.DialogSelectItems;
import com.garbeto.calculatorvault.model.SelectModel;
import com.garbeto.calculatorvault.ui.Change_Security_Question;
import com.garbeto.calculatorvault.ui.Intruder_Selfie_Activity;
import com.garbeto.calculatorvault.ui.ResetAppPassword;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.Toolbox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings page, opened as HomeScreen's Settings tile opens it. */
public class SettingsTest extends TestSupport {
    /**
     * Set only by open() and read by every helper below, so calling a helper before open() throws
     * a NullPointerException.
     */
    private MainActivity activity;

    private MainActivity open() {
        // The same "Settings" value comes back as the "Intent" extra of the restart intent checked
        // in languageIsStoredAppliedAndKeptOnTheNextStart.
        activity = startMain("Settings").get();
        return activity;
    }

    private void click(int row) {
        // performClick runs the row's listener at once; idle then lets whatever the listener
        // posted to the main looper, such as showing a dialog, run before the caller asserts.
        activity.findViewById(row).performClick();
        idle();
    }

    /**
     * Every row reuses the same child ids (tv_sub, sw_check, tv_title), so a child has to be
     * looked up inside its row; a lookup by child id on the whole activity would return the first
     * matching row's child.
     */
    private View part(int row, int id) {
        return activity.findViewById(row).findViewById(id);
    }

    private String sub(int row) {
        // Pick-one rows show the title of the chosen item here, so the tests compare this text
        // with the chosen SelectModel's title.
        return ((TextView) part(row, R.id.tv_sub)).getText().toString();
    }

    /** Picks the item at index in the list dialog the row opens, then OK. */
    static void pick(Dialog dialog, int index) {
        // No item view is passed, and the index serves as both the position and the id.
        ListView list = dialog.findViewById(R.id.rcv_data);
        list.performItemClick(null, index, index);
        // Nothing is reported until OK is tapped, so every pick ends with this click and then an
        // idle.
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    private Intent next() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next started activity and null once the queue is empty, which the last assertion of
        // cacheEraseUninstallAndShare relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchRowsStoreWhatOtherScreensRead() {
        open();
        click(R.id.inf_recycle_bin);
        click(R.id.inf_shake_close);
        click(R.id.inf_play_video_mode);
        // Each read passes the opposite of the expected value as its default, so an assertion
        // passes only if the click really wrote the key: "recycle bin" must read false even though
        // its default is true.
        assertFalse(PreferencesHelper.getBoolean("recycle bin", true));
        assertTrue(PreferencesHelper.getBoolean("shake go to home", false));
        assertTrue(PreferencesHelper.getBoolean("play video mode", false));
        assertTrue(((SwitchCompat) part(R.id.inf_shake_close, R.id.sw_check)).isChecked());

        View failure = activity.findViewById(R.id.inf_fingerprint_failure);
        // The failure row stays disabled until fingerprint unlock is on, and it is disabled again
        // when unlock is switched off at the end.
        assertFalse(failure.isEnabled());
        click(R.id.inf_fingerprint_unlock);
        assertTrue(PreferencesHelper.getBoolean("unlock finger", false));
        assertTrue(failure.isEnabled());
        click(R.id.inf_fingerprint_failure);
        // The default of true means only a stored false can pass this check.
        assertFalse(PreferencesHelper.getBoolean("go home when unlock finger error", true));
        click(R.id.inf_fingerprint_unlock);
        assertFalse(failure.isEnabled());
    }

    @Test
    public void pickOneRowsStoreTheChosenIdAndShowIt() {
        open();
        // Three parallel arrays share the index i: the row to tap, the preference key it writes
        // and the Config list it offers. Picking index 0 must store id 0 and show lists[i][0]'s
        // title in the row.
        int[] rows = {R.id.inf_slideshow_transition, R.id.inf_press_the_unlock, R.id.inf_screen_off};
        String[] keys = {"slide show animation", "select press unlock", "screen off action"};
        SelectModel[][] lists = {Config.lstAnimSlideShow, Config.lstSelectPress, Config.lstSelectScreenOff};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            pick(ShadowDialog.getLatestDialog(), 0);
            // The key is the failure message, and the default of -1 tells an unwritten key apart
            // from a stored 0.
            assertEquals(keys[i], 0, PreferencesHelper.getInt(keys[i], -1));
            assertEquals(lists[i][0].getTitle(), sub(rows[i]));
        }
        // This row shows its choice in tv_description instead of tv_sub: picking index 1 stores 1
        // and shows the temporary_file_exiting string.
        click(R.id.inf_temporary_file);
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals(1, PreferencesHelper.getInt("temporary file deletetion time", -1));
        assertEquals(activity.getString(R.string.temporary_file_exiting),
                ((TextView) part(R.id.inf_temporary_file, R.id.tv_description)).getText().toString());

        click(R.id.inf_slideshow_interval);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.sb_time);
        // setProgress does not fire onStopTrackingTouch, so the listener is called directly, as a
        // finger lifting would call it; the total label then reads time_slideshow_total with "7".
        bar.setProgress(7);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(activity.getString(R.string.time_slideshow_total, "7"),
                ((TextView) dialog.findViewById(R.id.tv_time_total)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        // The default of 3 is also the untouched value, so reading 7 proves OK stored the new
        // value, and the subtitle is formatted with the sec string and 7.
        assertEquals(7, PreferencesHelper.getInt("slideshow time", 3));
        assertEquals(activity.getString(R.string.sec, 7), sub(R.id.inf_slideshow_interval));
    }

    @Test
    public void cancellingTheIntervalDialogKeepsTheStoredTime() {
        open();
        click(R.id.inf_slideshow_interval);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.sb_time);
        bar.setProgress(9);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        dialog.findViewById(R.id.tv_cancel).performClick();
        idle();
        // The seek bar was moved to 9 before Cancel, yet both the stored value and the subtitle
        // still show the default 3.
        assertEquals(3, PreferencesHelper.getInt("slideshow time", 3));
        assertEquals(activity.getString(R.string.sec, 3), sub(R.id.inf_slideshow_interval));
    }

    @Test
    public void cacheSizeCountsWhatTheCacheFoldersHold() throws Exception {
        // 10000 bytes go into the image_manager_disk_cache subfolder and 2000 bytes into the cache
        // root, so the subtitle must equal formatSize(12000), which counts both the nested file
        // and the top-level file.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File images = new File(cache, "image_manager_disk_cache");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a"))) {
            out.write(new byte[10000]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "b"))) {
            out.write(new byte[2000]);
        }
        open();
        assertEquals(Toolbox.formatSize(12000), sub(R.id.inf_clear_cache));
    }

    @Test
    public void pickOneListsUseTheirPositionsAsIds() {
        for (SelectModel[] list : new SelectModel[][]{Config.lstAnimSlideShow, Config.lstSelectPress,
                Config.lstSelectScreenOff, Config.lstTemporaryFileTime, Config.lstIncorrectPasswordEntries}) {
            // Position i must carry id i in every list, which is why pick can pass the index as
            // the id.
            for (int i = 0; i < list.length; i++) assertEquals(i, list[i].getId());
        }
        // lstIconApp is checked in its own loop against the same rule.
        for (int i = 0; i < Config.lstIconApp.length; i++) assertEquals(i, Config.lstIconApp[i].getId());
    }

    @Test
    public void pickOneDialogsWithNothingToPickReportNoChoice() {
        // Both slots start non-null, so assertNull can only pass if each listener really ran and
        // was given null; a listener that never ran would leave the placeholder in place.
        SelectModel[] chosen = {Config.lstSelectPress[0], Config.lstSelectPress[0]};
        open();
        // The first dialog gets an empty list and the second is given no list at all; in both,
        // tapping OK with nothing selected must report null.
        Dialog[] dialogs = {
                new DialogSelectItem.Builder().setListSelect(new SelectModel[0]).setDialogClickListener(model -> chosen[0] = model).build(activity),
                new DialogSelectItems.Builder().setDialogClickListener(model -> chosen[1] = model).build(activity)};
        for (Dialog dialog : dialogs) {
            dialog.show();
            dialog.findViewById(R.id.tv_ok).performClick();
            idle();
        }
        assertNull(chosen[0]);
        assertNull(chosen[1]);
    }

    @Test
    public void unpaidProRowsStoreNothingAndOpenThePurchaseScreen() {
        open();
        for (int row : new int[]{R.id.inf_prohibit_screenshort, R.id.inf_intruder_selfie, R.id.inf_private_camera}) {
            // Without a subscription each pro row shows its Pro badge and hides its switch, and
            // tapping it opens InAppActivity instead of toggling anything.
            assertEquals(View.VISIBLE, part(row, R.id.realTime_image_Pro).getVisibility());
            assertEquals(View.GONE, part(row, R.id.sw_check).getVisibility());
            click(row);
            assertEquals(InAppActivity.class.getName(), next().getComponent().getClassName());
        }
        assertFalse(PreferencesHelper.getBoolean("prohibit screenshort", false));
        assertFalse(PreferencesHelper.getBoolean("intruder selfie", false));
        // The AND isolates FLAG_SECURE, and a result of 0 means the window still allows
        // screenshots.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(View.GONE, activity.findViewById(R.id.inf_intruder).getVisibility());
        // The private camera row pinned no shortcut, so the pinned list stays empty.
        assertTrue(activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void aPaidValueSetByTheTestUnlocksTheProRows() {
        // The paid value is written to TinyDB under "subscription" before open(), because the
        // screen reads it while it builds; with the value in place, the Pro badge on private
        // camera is gone.
        new TinyDB(RuntimeEnvironment.getApplication()).putObject("subscription", CheckActivity.Subscription.Year);
        open();
        assertEquals(View.GONE, part(R.id.inf_private_camera, R.id.realTime_image_Pro).getVisibility());

        click(R.id.inf_prohibit_screenshort);
        assertTrue(PreferencesHelper.getBoolean("prohibit screenshort", false));
        // Turning the switch on also sets FLAG_SECURE on the current window, and turning it off
        // clears the flag again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        click(R.id.inf_prohibit_screenshort);
        assertFalse(PreferencesHelper.getBoolean("prohibit screenshort", true));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // With the camera permission denied, tapping the row asks for the permission and leaves
        // "intruder selfie" false until the result comes back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(R.id.inf_intruder_selfie);
        assertFalse(PreferencesHelper.getBoolean("intruder selfie", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The permission is granted in the shadow before onRequestPermissionsResult runs, so a
        // permission check made inside that callback agrees with the GRANTED result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferencesHelper.getBoolean("intruder selfie", false));
        // Once the permission is granted, the intruder row appears, and tapping it opens
        // Intruder_Selfie_Activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inf_intruder).getVisibility());
        click(R.id.inf_intruder);
        assertEquals(Intruder_Selfie_Activity.class.getName(), next().getComponent().getClassName());

        click(R.id.inf_private_camera);
        // Tapping private camera pins a shortcut; the first pinned shortcut's intent is checked by
        // its action and its target class name.
        Intent shortcut = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals("com.garbeto.calculatorvault.PRIVATE_CAMERA", shortcut.getAction());
        assertEquals("com.garbeto.calculatorvault.ui.privatecamera.PrivateCameraActivity", shortcut.getComponent().getClassName());
    }

    @Test
    public void languageIsStoredAppliedAndKeptOnTheNextStart() {
        open();
        click(R.id.inf_change_language);
        // Index 1 in the language list stores "fr", which Toolbox.getPreLanguage then returns.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("fr", Toolbox.getPreLanguage(activity));
        Intent again = next();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Settings", again.getStringExtra("Intent"));
        // The restart intent must carry exactly these two flags and no others, because getFlags is
        // compared with equality.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, again.getFlags());

        // Next start: the process begins in the device language; the stored choice is applied.
        Toolbox.applyLocale(RuntimeEnvironment.getApplication(), "en");
        // The test replays the restart from the captured intent. Since the process locale was
        // reset to "en" just before, the French title "Corbeille" can only come from MainActivity
        // applying the stored "fr" at startup.
        activity = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        idle();
        assertEquals("Corbeille", ((TextView) part(R.id.inf_recycle_bin, R.id.tv_title)).getText().toString());
    }

    @Test
    public void pinAndQuestionRowsStartTheirScreens() {
        open();
        click(R.id.inf_change_unlock_pin);
        Intent pin = next();
        assertEquals(ResetAppPassword.class.getName(), pin.getComponent().getClassName());
        // The PIN row opens ResetAppPassword with the "PIN" extra set to "Change_PIN", and the
        // question row opens Change_Security_Question.
        assertEquals("Change_PIN", pin.getStringExtra("PIN"));
        click(R.id.inf_password_question);
        assertEquals(Change_Security_Question.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cacheEraseUninstallAndShare() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        open();
        // The 2048-byte file is counted before the tap; clearing the cache deletes it, and the
        // subtitle drops to formatSize(0).
        assertEquals(Toolbox.formatSize(2048), sub(R.id.inf_clear_cache));
        click(R.id.inf_clear_cache);
        assertFalse(cached.exists());
        assertEquals(Toolbox.formatSize(0), sub(R.id.inf_clear_cache));

        click(R.id.inf_uninstall);
        Intent uninstall = next();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The data URI names the app's own package, so ACTION_DELETE targets this app.
        assertEquals("package:com.garbeto.calculatorvault", uninstall.getDataString());

        click(R.id.inf_share);
        // The started intent wraps the share intent in EXTRA_INTENT; getParcelableExtra unwraps it
        // so its ACTION_SEND action can be checked.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        click(R.id.inf_clean_memory);
        // Clean memory first shows a confirmation dialog, and mButtonPos is its confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        idle();
        assertEquals(CalculatorActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After CalculatorActivity starts and the activity finishes, no other activity is queued.
        assertNull(next());
    }
}
