/*
 * Robolectric tests of MainActivity, each opened through TestSupport.startMain with one section
 * extra. A test drives the screen through views, menu actions, back presses, sensor events and
 * lifecycle steps. It then reads the result from the NavController destination, the default
 * preferences, the latest dialog or the next started intent. Preferences and the process lifecycle
 * state start fresh in each test through TestSupport, so settings such as "Count" or the shake
 * option are written before the activity is started.
 */
package com.garbeto.calculatorvault;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.garbeto.calculatorvault.lock.CalculatorTest;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Assumes the nav graph is already attached; startMain idles the looper before returning, so
     * it is.
     */
    private static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void eachHomeTileOpensItsSection() {
        // The two arrays are parallel: the extra at index i must land on destinations[i]. The
        // section name is also the assertion message, so a failure names its section.
        String[] sections = {"Vault", "Browser", "Notes", "RecyclerBin", "Settings"};
        int[] destinations = {R.id.nav_vault, R.id.nav_browser, R.id.nav_note, R.id.nav_recycle, R.id.nav_setting};
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], destinations[i], destination(startMain(sections[i]).get()));
        }
    }

    @Test
    public void eachSectionShowsItsTitle() {
        String[] sections = {"Vault", "Browser", "Notes", "RecyclerBin", "Settings"};
        // Parallel to sections, one string resource per section.
        int[] titles = {R.string.vault, R.string.menu_browser, R.string.notes, R.string.recycle_bin, R.string.settings};
        for (int i = 0; i < sections.length; i++) {
            MainActivity activity = startMain(sections[i]).get();
            assertEquals(activity.getString(titles[i]), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    @Test
    public void toolbarButtonOpensTheDrawerWhoseItemsNavigate() {
        MainActivity activity = startMain("Vault").get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
        ArrayList<View> button = new ArrayList<>();
        // Finds the toolbar's navigation button by its content description, the R.string.menu
        // text. get(0) throws if no view carries that description.
        activity.findViewById(R.id.toolbar).findViewsWithText(button, activity.getString(R.string.menu),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        // The drawer's open animation posts delayed work, so one second of looper time lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide moves on draw passes, which Robolectric doesn't make
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        // Triggers the drawer's About item as a tap would. The following idle lets the navigation
        // finish.
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        idle();
        assertEquals(R.id.nav_about, destination(activity));
    }

    @Test
    public void everyFourthBackOnATopScreenAsksForARating() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously before the activity starts. A stored 3 makes the next back
        // press the fourth one, which shows the rating dialog and resets the counter to 0.
        prefs.edit().putInt("Count", 3).commit();
        MainActivity activity = startMain("Browser").get();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs.getInt("Count", -1));
        // "Later" dismisses the dialog and the back press then finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_late).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogRatesOrAsksForFeedback() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("Count", 3).commit();
        MainActivity activity = startMain("Browser").get();
        activity.onBackPressed();
        // The positive rating stores Show_rate, starts a VIEW intent and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_good).performClick();
        assertTrue(prefs.getBoolean("Show_rate", false));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // Restores the counter and flag so a second activity shows the dialog again.
        prefs.edit().putInt("Count", 3).putBoolean("Show_rate", false).commit();
        activity = startMain("Browser").get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_not_good).performClick();
        // The negative answer opens a second dialog; its positive button sends a mailto intent to
        // the feedback address.
        ShadowDialog.getLatestDialog().findViewById(R.id.mButtonPos).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email_feedback), mail.getDataString());
    }

    @Test
    public void backClosesAnOpenModeBeforeLeaving() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        MainActivity activity = startMain("Browser").get();
        // The mode flag is written after the screen is up. The first back press only clears it and
        // keeps the activity; the second, with no mode open, finishes.
        prefs.edit().putBoolean("isSearch", true).commit();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("isSearch", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenModeWithoutANetworkToo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With no active network, back still closes the selection mode first.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = startMain("Browser").get();
        prefs.edit().putBoolean("isSelectable", true).commit();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("isSelectable", true));
    }

    @Test
    public void shakingGoesToTheDeviceHomeWhenSwitchedOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered and the option stored before start, so the activity
        // finds a sensor when it starts listening.
        shadowOf(sensors).addSensor(accelerometer);
        PreferencesHelper.putBoolean("shake go to home", true);
        MainActivity activity = startMain("Vault").get();
        // A single strong reading on the x axis sends the device-home intent, MAIN with the HOME
        // category.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{40f, 0f, 0f}).build());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The app goes to the background: its screen stops and ProcessLifecycleOwner's stop follows its delay. */
    private static void background(ActivityController<MainActivity> main) {
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void returningFromTheBackgroundLocksOnceUnlessAFileWasHandedOut() {
        // A stored PIN enables the lock on return.
        CalculatorTest.storePin("2580");
        ActivityController<MainActivity> main = startMain("Vault");
        background(main);
        main.restart().resume();
        // The first return from the background starts the calculator lock screen with
        // EXTRA_LOCK_AGAIN set.
        Intent lock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra(BaseActivity.EXTRA_LOCK_AGAIN, false));

        // The steps follow the platform's order when one activity covers another: main pauses, the
        // calculator starts, then main stops. On unlocking, the calculator pauses, main restarts
        // and resumes, and only then does the calculator stop. This keeps the process counted as
        // started throughout, so the lock screen's own exit does not lock again.
        main.pause();
        ActivityController<CalculatorActivity> calculator = Robolectric.buildActivity(CalculatorActivity.class, lock).setup();
        main.stop();
        // The PIN followed by "#" unlocks and finishes the calculator.
        CalculatorTest.type(calculator.get(), "2580#");
        assertTrue(calculator.get().isFinishing());
        calculator.pause();
        main.restart().resume();
        calculator.stop().destroy();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // A new trip to the background locks again.
        background(main);
        main.restart().resume();
        assertEquals(CalculatorActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // With the flag set before leaving, the next return skips the lock once and clears the
        // flag.
        main.get().setForceLockScreen(true);
        background(main);
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(main.get().isForceLockScreen());
    }
}
