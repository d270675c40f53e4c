/*
 * Tests the lock screen built the way the launcher opens it, through the manifest's launcher
 * entry. storePin writes a PIN to the database and marks the first PIN as already set. type
 * presses calculator buttons from a short key text, and next reduces the next started intent to a
 * class name, "HOME" or an action. Tests type keys and then check the expression and result views
 * and which screen starts next. Preferences switch the unlock gesture, fingerprint behaviour and
 * intruder photos.
 */
package com.garbeto.calculatorvault.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.ui.ConfirmPassword;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.ResetAppPassword;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen as the launcher starts it: calculator, first-run PIN, unlock, fingerprint, intruder photo. */
public class CalculatorTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen of the manifest's enabled launcher entry. */
    static CalculatorActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher entry is an activity alias. Its targetActivity names the class to build,
        // while the intent keeps the alias's own name as its component.
        ActivityInfo alias = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        Class<? extends Activity> target = Class.forName(alias.targetActivity).asSubclass(Activity.class);
        return (CalculatorActivity) Robolectric.buildActivity(target, main.setClassName(alias.packageName, alias.name)).setup().get();
    }

    public static void storePin(String pin) {
        // blockingAwait makes the row exist before launch(). Without the flag set to false, the
        // screen runs the first-run flow instead of unlocking.
        TestSupport.dataSource().insertResultCalculator(new ResultCalculator(pin)).blockingAwait();
        PreferencesHelper.putBoolean("first set pass", false);
    }

    /** Presses the keys of a text: digits, '.', + - × ÷, 'C' clear, '<' delete, '=' tap, '#' long press on '='. */
    public static void type(Activity a, String keys) {
        // Both tables line up by index, with 18 entries each. For example '×' is index 13 and
        // picks btn_multiply, and '=' is index 17 and picks btn_equal. A character in neither
        // table gives index -1 and an array index error.
        String names = "0123456789.+-\u00D7\u00F7C<=";
        int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7,
                R.id.btn_8, R.id.btn_9, R.id.btn_dot, R.id.btn_plus, R.id.btn_minus, R.id.btn_multiply,
                R.id.btn_divide, R.id.btn_clear, R.id.btn_delete, R.id.btn_equal};
        for (char c : keys.toCharArray()) {
            // '#' is handled first because it is not in names.
            if (c == '#') a.findViewById(R.id.btn_equal).performLongClick();
            else a.findViewById(ids[names.indexOf(c)]).performClick();
        }
        // The looper is drained once after all keys, not after each press.
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // For example, an intent with no component but CATEGORY_HOME gives "HOME". An intent with
        // neither gives its action, and no started intent gives null.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.hasCategory(Intent.CATEGORY_HOME) ? "HOME" : intent.getAction();
    }

    @Test
    public void calculatorComputesTheTypedExpression() throws Exception {
        storePin("2580");
        CalculatorActivity a = launch();
        // Multiplication binds first: 12 + 3 × 4 = 12 + 12 = 24.
        type(a, "12+3\u00D74=");
        assertEquals("12+3\u00D74", text(a, R.id.tv_expression));
        assertEquals("24", text(a, R.id.tv_result));
        // 24 - 6 ÷ 4 = 24 - 1.5 = 22.5.
        type(a, "-6\u00F74=");            // an operator goes on from the result
        assertEquals("24-6\u00F74", text(a, R.id.tv_expression));
        assertEquals("22.5", text(a, R.id.tv_result));
        type(a, "C0.1+0.2..=");           // a second '.' in one number is ignored
        // The test expects "0.3", where plain double addition of 0.1 and 0.2 gives
        // 0.30000000000000004.
        assertEquals("0.3", text(a, R.id.tv_result));
        // The keys run 9, then '+', which × replaces, then two deletes that remove × and 9. That
        // leaves an empty expression, so 5 = gives 5.
        type(a, "C9+\u00D7<<5=");         // a second operator replaces the first; delete removes keys
        assertEquals("5", text(a, R.id.tv_result));
        // A stored PIN typed only as arithmetic starts no screen.
        assertNull(next(a));
    }

    @Test
    public void evaluationFollowsPrecedenceAndReportsErrors() throws Exception {
        // format prints a whole result without a decimal part.
        assertEquals("7", CalculatorActivity.format(CalculatorActivity.evaluate("1+2\u00D73")));
        // Left to right: -6 ÷ 2 = -3, ÷ 2 = -1.5, + 0 = -1.5. A leading minus is accepted.
        assertEquals("-1.5", CalculatorActivity.format(CalculatorActivity.evaluate("-6\u00F72\u00F72+0")));
        assertEquals("0.3333333333333333", CalculatorActivity.format(CalculatorActivity.evaluate("1\u00F73")));
        storePin("2580");
        CalculatorActivity a = launch();
        // Dividing by zero and ending on an operator both show the error text.
        type(a, "5\u00F70=");
        assertEquals(a.getString(R.string.error), text(a, R.id.tv_result));
        type(a, "C5\u00F7=");
        assertEquals(a.getString(R.string.error), text(a, R.id.tv_result));
        type(a, "7=");                     // after an error, typing starts afresh
        assertEquals("7", text(a, R.id.tv_result));
    }

    @Test
    public void firstRunPinOfFourDigitsGoesToConfirmPassword() throws Exception {
        // No storePin, so this is the first run. Three digits are refused with a message, and the
        // fourth digit makes "1234", which is passed to ConfirmPassword.
        CalculatorActivity a = launch();
        type(a, "123=");
        assertEquals(a.getString(R.string.please_enter_dihits), text(a, R.id.tv_result));
        assertNull(next(a));
        type(a, "4=");
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmPassword.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1234", confirm.getStringExtra("password"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedPinWithTheUnlockGestureOpensHome() throws Exception {
        storePin("2580");
        CalculatorActivity a = launch();
        // With the default gesture, tapping '=' on 2580 only computes 2580 and nothing starts.
        type(a, "2580=");                  // long press is the default gesture: a tap is arithmetic
        assertEquals("2580", text(a, R.id.tv_result));
        assertNull(next(a));
        type(a, "C2581#");
        assertNull(next(a));
        // The delete removes the 1, leaving 2580; the long press then unlocks and finishes the
        // calculator.
        type(a, "<0#");
        assertEquals(HomeScreen.class.getName(), next(a));
        assertTrue(a.isFinishing());

        // With the first entry of Config.lstSelectPress stored, the test expects the gestures to
        // swap: a long press does nothing and a tap unlocks.
        PreferencesHelper.putInt("select press unlock", Config.lstSelectPress[0].getId());
        CalculatorActivity b = launch();
        type(b, "2580#");
        assertNull(next(b));
        type(b, "C2580=");
        assertEquals(HomeScreen.class.getName(), next(b));
    }

    @Test
    public void lockOverTheAppOnlyClosesAndBackGoesHome() throws Exception {
        storePin("2580");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.openlockScreen(false);
        // HomeScreen's relock intent is used to build the calculator, as when the lock covers the
        // running app.
        Intent relock = shadowOf(home).getNextStartedActivity();
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class, relock).setup().get();
        a.onBackPressed();
        // Back starts the home screen intent but leaves the calculator open.
        assertEquals("HOME", next(a));
        assertFalse(a.isFinishing());
        type(a, "2580#");
        // The right PIN only finishes the calculator; no HomeScreen is started, unlike a launcher
        // start.
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }

    @Test
    public void longPressOnTheDisplayOpensForgottenPin() throws Exception {
        storePin("2580");
        CalculatorActivity a = launch();
        a.findViewById(R.id.tv_expression).performLongClick();
        Intent reset = shadowOf(a).getNextStartedActivity();
        assertEquals(ResetAppPassword.class.getName(), reset.getComponent().getClassName());
        // The reset screen is opened without a "PIN" extra.
        assertFalse(reset.hasExtra("PIN"));
    }

    @Test
    public void fingerprintUnlocksAndAFailedMatchGoesHomeWhenChosen() throws Exception {
        storePin("2580");
        // The preferences and the fingerprint shadow's feature, hardware and one enrolled print
        // are all set before launch().
        PreferencesHelper.putBoolean("unlock finger", true);
        PreferencesHelper.putBoolean("go home when unlock finger error", false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        CalculatorActivity a = launch();
        finger.authenticationFails();
        assertNull(next(a));
        // The preference is changed after launch and takes effect on the next failure.
        PreferencesHelper.putBoolean("go home when unlock finger error", true);
        finger.authenticationFails();
        assertEquals("HOME", next(a));
        finger.authenticationSucceeds();
        assertEquals(HomeScreen.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPinsTakeAnIntruderPhotoAtTheChosenCount() throws Exception {
        storePin("2580");
        PreferencesHelper.putBoolean("intruder selfie", true);
        // The third entry of the list stands for three wrong entries, as the next line asserts.
        PreferencesHelper.putInt("intruder selfie entries", Config.lstIncorrectPasswordEntries[2].getId());
        assertEquals(3, CalculatorActivity.entriesBeforeSelfie());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing in Robolectric so a photo can be taken.
        ShadowCamera.addCameraInfo(0, front);
        CalculatorActivity a = launch();
        File folder = new File(Config.PATH_INTRUDER_SELFIE);
        // Wrong entries counted: 9999 with a long press is the first and 9999 with a tap is the
        // second. 12+3 is not counted, so the folder is still absent.
        type(a, "9999#C9999=C12+3=");     // arithmetic is no PIN entry
        assertFalse(folder.exists());
        assertEquals("15", text(a, R.id.tv_result));
        // This third wrong entry reaches the chosen count and saves one photo.
        type(a, "C9999=");
        File[] photos = folder.listFiles();
        assertEquals(1, photos.length);
        // The file name carries a number and the wrong PIN typed. The name is also the failure
        // message.
        assertTrue(photos[0].getName(), photos[0].getName().matches("intruder_\\d+_9999\\.jpg"));
        assertEquals("9999", text(a, R.id.tv_result));
        assertNull(next(a));
    }
}
