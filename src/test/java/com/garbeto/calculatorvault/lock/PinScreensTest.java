/*
 * Walks the PIN screens end to end: first PIN confirmation with its recovery question, the welcome
 * and home screens, the forgotten-PIN reset through the recovery answer, and PIN and question
 * changes that start from settings. start() builds an activity with a given intent and idles,
 * click() clicks and idles, fill() only sets text, and question() and pin() read the stored rows
 * with blocking calls. The calculator helpers launch, type, next and storePin are reused from
 * CalculatorTest, so a flow can begin on the calculator and continue with the intent it starts.
 */
package com.garbeto.calculatorvault.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.ui.Change_Security_Question;
import com.garbeto.calculatorvault.ui.ConfirmNewPassword;
import com.garbeto.calculatorvault.ui.ConfirmPassword;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.ResetAppPassword;
import com.garbeto.calculatorvault.ui.Start_the_App;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.ui.resetpass.ResetPasswordActivity;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.garbeto.calculatorvault.lock.CalculatorTest.launch;
import static com.garbeto.calculatorvault.lock.CalculatorTest.next;
import static com.garbeto.calculatorvault.lock.CalculatorTest.storePin;
import static com.garbeto.calculatorvault.lock.CalculatorTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN confirmation, welcome and home, forgotten and changed PIN, recovery question. */
public class PinScreensTest extends TestSupport {
    /**
     * Runs create, start and resume through setup, then drains the looper so work posted during
     * startup is done before the test looks at views; tests pass null when no extras are needed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * No idle here: the screens read their fields only when a button is clicked, and click() idles
     * then.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Question question() {
        // blockingGet waits for the database read; the refusal test relies on it giving null when
        // nothing is stored.
        return TestSupport.dataSource().getQuestion().blockingGet();
    }

    private static String pin() {
        // Reads the PIN text from the stored calculator row.
        return TestSupport.dataSource().getResultCalculator().blockingGet().result;
    }

    @Test
    public void confirmPasswordStoresPinAndQuestionThenWelcomes() throws Exception {
        // With no PIN stored, typing 1234 and "=" makes the calculator start ConfirmPassword,
        // whose intent is passed on here.
        CalculatorActivity calculator = launch();
        type(calculator, "1234=");
        ConfirmPassword a = start(ConfirmPassword.class, shadowOf(calculator).getNextStartedActivity());
        fill(a, R.id.confirm_password_et, "1234");
        // The answer keeps its trailing space, and the stored answer below is expected to keep it
        // too.
        fill(a, R.id.security_question_et, "Blue ");
        click(a, R.id.doneButton);
        assertEquals("1234", pin());
        // No question was chosen, so the first preset one is stored.
        assertEquals(Config.LST_QUESTION[0], question().question);
        assertEquals("Blue ", question().answer);
        // The default of true makes the check prove that false was actually written.
        assertFalse(PreferencesHelper.getBoolean("first set pass", true));
        assertEquals(Start_the_App.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmPasswordRefusesADifferentPinAndEmptyFields() {
        // The PIN to confirm arrives as the "password" extra.
        Intent intent = new Intent().putExtra("password", "1234");
        ConfirmPassword a = start(ConfirmPassword.class, intent);
        // Both fields are still empty, so only the toast appears.
        click(a, R.id.doneButton);
        assertEquals("All fields are required!", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.confirm_password_et, "1235");
        fill(a, R.id.security_question_et, "Blue");
        click(a, R.id.doneButton);
        // A wrong PIN puts the error on the confirm field, stores nothing and starts no activity.
        assertEquals("Password do not match", ((EditText) a.findViewById(R.id.confirm_password_et)).getError().toString());
        assertNull(TestSupport.dataSource().getResultCalculator().blockingGet());
        assertNull(next(a));
    }

    @Test
    public void welcomeOpensHomeWithItsFiveTiles() {
        Start_the_App welcome = start(Start_the_App.class, null);
        click(welcome, R.id.startButton);
        Intent homeIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), homeIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        HomeScreen home = start(HomeScreen.class, homeIntent);
        int[] tiles = {R.id.item_linear_layout, R.id.item_linear_layout_1, R.id.item_linear_layout_2,
                R.id.item_linear_layout_3, R.id.item_linear_layout_4};
        String[] sections = {"Vault", "Browser", "Notes", "RecyclerBin", "Settings"};
        // Tile i must open MainActivity with sections[i] as the "Intent" extra; for example, i = 3
        // gives "RecyclerBin".
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(home.findViewById(tiles[i]).isShown());
            click(home, tiles[i]);
            Intent section = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), section.getComponent().getClassName());
            assertEquals(sections[i], section.getStringExtra("Intent"));
        }
    }

    @Test
    public void spinningVaultsStopWhenTheirScreenIsDestroyed() {
        for (Class<? extends Activity> type : Arrays.asList(Start_the_App.class, ConfirmPassword.class,
                ResetAppPassword.class, ConfirmNewPassword.class, Change_Security_Question.class)) {
            // Only created: Robolectric plays an endless turn to its end whenever the looper runs.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).create();
            View sphere = screen.get().findViewById(R.id.sphere);
            // The rotation is read before destroy, and a second of looper time is then allowed to
            // pass; an unchanged angle shows the animation was stopped on destroy. The screen's
            // simple name labels a failure.
            float turned = sphere.getRotation();
            screen.destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(type.getSimpleName(), turned, sphere.getRotation(), 0f);
        }
    }

    @Test
    public void resetPasswordWithNoStoredAnswerSaysTheAnswerIsWrong() {
        // With no question stored, any answer is reported as wrong.
        ResetPasswordActivity a = start(ResetPasswordActivity.class, null);
        fill(a, R.id.edt_answer, "Blue");
        click(a, R.id.btn_ok);
        assertEquals(a.getString(R.string.wrong_answer), ((EditText) a.findViewById(R.id.edt_answer)).getError().toString());
    }

    @Test
    public void forgottenPinIsResetThroughTheRecoveryAnswer() throws Exception {
        storePin("2580");
        // Stored as typed, with a trailing space; given back in another case with a leading one.
        TestSupport.dataSource().insertQuestion(new Question(Config.LST_QUESTION[1], "Rex ")).blockingAwait();
        CalculatorActivity calculator = launch();
        // A long click on the expression field is the forgotten-PIN entry point.
        calculator.findViewById(R.id.tv_expression).performLongClick();
        ResetAppPassword reset = start(ResetAppPassword.class, shadowOf(calculator).getNextStartedActivity());
        // The stored question is shown as the answer field's hint.
        assertEquals(Config.LST_QUESTION[1], ((EditText) reset.findViewById(R.id.security_answer)).getHint().toString());
        fill(reset, R.id.security_answer, "rox");
        click(reset, R.id.doneButton);
        // "rox" differs from "Rex" by more than case and spaces, so it is refused.
        assertEquals("Answer do not match", ((EditText) reset.findViewById(R.id.security_answer)).getError().toString());
        // " rEX" is expected to match "Rex ", so letter case and spaces at either end make no
        // difference here.
        fill(reset, R.id.security_answer, " rEX");
        click(reset, R.id.doneButton);
        Intent newPin = shadowOf(reset).getNextStartedActivity();
        // No "PIN" extra marks the forgotten-PIN path; the settings path below sends "Change_PIN"
        // instead.
        assertFalse(newPin.hasExtra("PIN"));

        ConfirmNewPassword confirm = start(ConfirmNewPassword.class, newPin);
        // Three matching digits are too short and are refused on the new-PIN field before the two
        // fields are compared.
        fill(confirm, R.id.new_password_et, "123");
        fill(confirm, R.id.confirm_new_password_et, "123");
        click(confirm, R.id.doneButton);
        assertEquals(confirm.getString(R.string.please_enter_dihits), ((EditText) confirm.findViewById(R.id.new_password_et)).getError().toString());
        fill(confirm, R.id.new_password_et, "4321");
        fill(confirm, R.id.confirm_new_password_et, "4322");
        // 4321 and 4322 fail the match, with the error on the confirm field.
        click(confirm, R.id.doneButton);
        assertEquals(confirm.getString(R.string.pass_not_match), ((EditText) confirm.findViewById(R.id.confirm_new_password_et)).getError().toString());
        fill(confirm, R.id.confirm_new_password_et, "4321");
        click(confirm, R.id.doneButton);
        assertEquals("4321", pin());

        // After a forgotten-PIN reset the calculator is started again; the old 2580 opens nothing,
        // while clearing with C and then entering 4321 opens HomeScreen.
        CalculatorActivity again = start(CalculatorActivity.class, shadowOf(confirm).getNextStartedActivity());
        type(again, "2580#");
        assertNull(next(again));
        type(again, "C4321#");
        assertEquals(HomeScreen.class.getName(), next(again));
    }

    @Test
    public void pinAndQuestionChangedFromSettingsReturnToSettings() {
        TestSupport.dataSource().insertQuestion(new Question(Config.LST_QUESTION[0], "Blue")).blockingAwait();
        // "Change_PIN" marks the change from settings, so the flow ends in MainActivity on
        // Settings instead of the calculator.
        ResetAppPassword reset = start(ResetAppPassword.class, new Intent().putExtra("PIN", "Change_PIN"));
        // "blue" is accepted for "Blue".
        fill(reset, R.id.security_answer, "blue");
        click(reset, R.id.doneButton);
        ConfirmNewPassword confirm = start(ConfirmNewPassword.class, shadowOf(reset).getNextStartedActivity());
        fill(confirm, R.id.new_password_et, "9876");
        fill(confirm, R.id.confirm_new_password_et, "9876");
        click(confirm, R.id.doneButton);
        assertEquals("9876", pin());
        Intent settings = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Settings", settings.getStringExtra("Intent"));

        Change_Security_Question change = start(Change_Security_Question.class, null);
        click(change, R.id.change_question);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item 2, which stores the third preset
        // question.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        fill(change, R.id.security_answer, "Paris");
        click(change, R.id.doneButton);
        assertEquals(Config.LST_QUESTION[2], question().question);
        assertEquals("Paris", question().answer);
        // After the question is saved, the screen also returns to Settings.
        settings = shadowOf(change).getNextStartedActivity();
        assertEquals("Settings", settings.getStringExtra("Intent"));
    }
}
