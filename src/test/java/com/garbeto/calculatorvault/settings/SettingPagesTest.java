/*
 * Opens each settings page through MainActivity's navigation drawer and checks what its controls
 * store or start: slideshow options, advanced switches gated by purchase, the launcher icon alias,
 * PIN and recovery-question changes, the intruder photo list, and About. open() starts the main
 * screen on Settings, performs the drawer item and asserts that the navigation destination id
 * equals the item id; the helpers below all read the activity it stores. Preference reads use
 * defaults opposite to the expected value, so each assertion proves that a value was written.
 */
package com.garbeto.calculatorvault.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.IAP.CheckActivity;
import com.garbeto.calculatorvault.IAP.InAppActivity;
import com.garbeto.calculatorvault.IAP.TinyDB;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.garbeto.calculatorvault.settings.SettingsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings pages reached through the drawer: General, Advanced, Disguise, PIN, question, intruders, About. */
public class SettingPagesTest extends TestSupport {
    /**
     * Replaced by each open(), so a test that opens a second page works on the new activity.
     */
    private MainActivity activity;

    /** Starts the app's main screen and picks the drawer item. */
    private void open(int drawerItem) {
        // The drawer item id is also the destination id in the navigation graph, which the assert
        // below relies on.
        activity = startMain("Settings").get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        assertEquals(drawerItem, destination());
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Setting rows reuse the same child ids, such as sw_check and tv_sub, so a child is found
     * inside its row first.
     */
    private View part(int row, int id) {
        return activity.findViewById(row).findViewById(id);
    }

    /**
     * Sets text without idling; the page reads it on the next button click.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void generalPageRandomPlayAndTheMendedIntervalListener() {
        open(R.id.nav_setting_general);
        part(R.id.inf_slideshow_random_play, R.id.sw_check).performClick();
        assertTrue(PreferencesHelper.getBoolean("slide show random play", false));

        click(R.id.inf_slideshow_interval);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.sb_time);
        // Asking for 0 reads back as 1, so the interval listener keeps at least one second.
        bar.setProgress(0);
        assertEquals(1, bar.getProgress());
        bar.setProgress(5);
        // OK saves 5, and the row's subtitle then shows the seconds text for 5.
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.sec, 5),
                ((TextView) part(R.id.inf_slideshow_interval, R.id.tv_sub)).getText().toString());
    }

    @Test
    public void advancedPageSwitchFollowsItsValueWhenPaidAndSendsUnpaidToPurchase() {
        open(R.id.nav_setting_advanced);
        // Unpaid, the selfie switch is hidden, and both paid rows send the user to InAppActivity
        // without changing the preference.
        assertEquals(View.GONE, part(R.id.inf_intruder_selfie, R.id.sw_check).getVisibility());
        click(R.id.inf_prohibit_screenshort);
        assertEquals(InAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.inf_intruder_selfie);
        assertEquals(InAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesHelper.getBoolean("intruder selfie", false));

        // A stored Lifetime subscription counts as paid; reopening the page rebuilds it in the
        // paid state.
        new TinyDB(activity).putObject("subscription", CheckActivity.Subscription.Lifetime);
        open(R.id.nav_setting_advanced);
        View selfie = part(R.id.inf_intruder_selfie, R.id.sw_check);
        selfie.performClick();
        assertTrue(PreferencesHelper.getBoolean("intruder selfie", false));
        // With the camera permission denied, turning the switch on again leaves the preference
        // false.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        selfie.performClick();
        assertFalse(PreferencesHelper.getBoolean("intruder selfie", true));
    }

    @Test
    public void disguiseIconSwitchesTheLauncherAliasAndAboutFollows() {
        open(R.id.nav_setting_disguise);
        click(R.id.inf_change_icon);
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_icon);
        // The dialog's list is not laid out, so it has no child views to click until it is
        // measured and laid out by hand.
        icons.measure(0, 0);
        icons.layout(0, 0, 600, 600);
        // Icon 1 enables its launcher alias, disables alias 0 and stores index 1.
        icons.getChildAt(1).performClick();
        idle();
        PackageManager pm = activity.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, Config.lstIconApp[1].getClassName())));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, Config.lstIconApp[0].getClassName())));
        assertEquals(1, PreferencesHelper.getInt("icon home application", 0));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        idle();
        ImageView logo = activity.findViewById(R.id.im_logo);
        // About reads the chosen icon: its logo bitmap comes from the dark calculator launcher
        // drawable.
        assertEquals(R.drawable.ic_launcher_calculator_dark,
                shadowOf(((RoundedDrawable) logo.getDrawable()).getSourceBitmap()).getCreatedFromResId());
    }

    @Test
    public void changeUnlockPinChecksTheOldPinThenStoresTheNewOne() {
        // The old PIN 1234 must be typed before a new one is accepted.
        TestSupport.dataSource().insertResultCalculator(new ResultCalculator("1234")).blockingAwait();
        open(R.id.nav_change_unlock_pin);
        type(R.id.edt_origin_pass, "0000");
        type(R.id.edt_new_pass, "5678");
        type(R.id.edt_confirm_pass, "5678");
        click(R.id.btn_done);
        // A wrong old PIN is flagged on its own field, and the new PIN is not saved.
        assertEquals(activity.getString(R.string.pass_invalid), ((EditText) activity.findViewById(R.id.edt_origin_pass)).getError());
        type(R.id.edt_origin_pass, "1234");
        type(R.id.edt_confirm_pass, "5679");
        click(R.id.btn_done);
        // A correct old PIN with a confirmation that differs is flagged on the confirm field.
        assertEquals(activity.getString(R.string.pass_not_match), ((EditText) activity.findViewById(R.id.edt_confirm_pass)).getError());
        type(R.id.edt_confirm_pass, "5678");
        click(R.id.btn_done);
        assertEquals("5678", TestSupport.dataSource().getResultCalculator().blockingGet().result);
        assertEquals(activity.getString(R.string.setting_update_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the question menu and calls its listener with the item found by id; here id 2 picks
     * the third preset question and -1 picks a custom one.
     */
    private void chooseQuestion(int itemId) {
        click(R.id.im_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void recoveryQuestionPresetOrCustomIsStoredWithTheAnswer() {
        open(R.id.nav_recovery_question);
        chooseQuestion(2);
        type(R.id.edt_answer, "Paris");
        click(R.id.btn_ok);
        Question stored = TestSupport.dataSource().getQuestion().blockingGet();
        assertEquals(Config.LST_QUESTION[2], stored.question);
        assertEquals("Paris", stored.answer);

        open(R.id.nav_recovery_question);
        // Reopening the page fills in the stored answer.
        assertEquals("Paris", ((EditText) activity.findViewById(R.id.edt_answer)).getText().toString());
        chooseQuestion(-1);
        // A custom choice shows the free-text question field, and its text is stored as the
        // question.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_custom_question).getVisibility());
        type(R.id.edt_custom_question, "Name of my boat?");
        click(R.id.btn_ok);
        assertEquals("Name of my boat?", TestSupport.dataSource().getQuestion().blockingGet().question);
    }

    @Test
    public void intruderPageListsNewestFirstOpensEmptiesAndSetsTheCount() throws Exception {
        File dir = new File(Config.PATH_INTRUDER_SELFIE);
        assertTrue(dir.mkdirs());
        // Names follow x_<millis>_<PIN>.jpg, and the modification times are set so the later file,
        // PIN 2222, is expected first.
        File older = new File(dir, "x_1700000000000_1111.jpg");
        File newer = new File(dir, "x_1700000500000_2222.jpg");
        assertTrue(older.createNewFile() && newer.createNewFile());
        assertTrue(older.setLastModified(1700000000000L) && newer.setLastModified(1700000500000L));
        // With the selfie preference on, the advanced row opens the intruder list instead of the
        // switch.
        PreferencesHelper.putBoolean("intruder selfie", true);
        open(R.id.nav_setting_advanced);
        click(R.id.inf_intruder_selfie);
        assertEquals(R.id.nav_intruder_selfie, destination());

        RecyclerView list = activity.findViewById(R.id.rcv_data);
        // The list is laid out by hand so its rows exist as child views.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        assertEquals(activity.getString(R.string.pin_incorrect, "2222"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_pin)).getText().toString());
        list.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Opening a photo in an outside viewer sets the force-lock flag on the activity.
        assertTrue(activity.isForceLockScreen());

        shadowOf(activity).clickMenuItem(R.id.action_incorrect_password);
        // Choosing option 3 in the dialog stores 3 entries instead of the default 1.
        pick(ShadowDialog.getLatestDialog(), 3);
        assertEquals(3, PreferencesHelper.getInt("intruder selfie entries", 1));

        shadowOf(activity).clickMenuItem(R.id.action_empty);
        // Emptying deletes both photos and shows the no-data view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(older.exists() || newer.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aboutShowsVersionRatesMailsAndOpensThePolicy() {
        open(R.id.nav_about);
        // The version text is filled with "1.0.0".
        assertEquals(activity.getString(R.string.txt_v, "1.0.0"),
                ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        click(R.id.inf_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email_feedback), mail.getDataString());
        // Feedback sends mail with a mailto: URI to the feedback address and the feedback subject.
        assertEquals(activity.getString(R.string.feed_back), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The policy opens in the app's web-view destination, with a BrowserModel under "browser
        // data" whose base URL is the policy link; no outside activity is started.
        click(R.id.inf_policy);
        assertEquals(R.id.nav_webview_information, destination());
        BrowserModel page = (BrowserModel) Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentBackStackEntry().getArguments().getSerializable("browser data");
        assertEquals(activity.getString(R.string.link_policy), page.baseUrl);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
