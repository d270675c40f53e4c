/*
 * Runs a calculator whose "=" key also checks the PIN. Keys build an expression in input. equal()
 * first tests that text as a PIN, or as a new PIN during setup, and otherwise evaluates it with
 * the static evaluate, term and number parser, showing the text from format(). onResume rereads
 * the setup flag. Once a PIN exists, it also reloads the stored PIN and starts the fingerprint
 * listener, which onPause cancels. An all-digit entry that misses the PIN goes to onWrongPin,
 * which may take a front-camera photo into Config.PATH_INTRUDER_SELFIE.
 */
package com.garbeto.calculatorvault.ui.calculator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.lifecycle.ViewModelProviders;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.ConfirmPassword;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.ResetAppPassword;
import com.garbeto.calculatorvault.ui.calculator.viewmodel.CalculatorViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The launcher's screen: a working calculator that is also the app's lock.
 * First run (pref "first set pass"): a PIN of at least 4 digits and "=" go on to ConfirmPassword.
 * Later, the stored PIN with the unlock gesture on "=" (pref "select press unlock") opens HomeScreen,
 * or only closes this screen when BaseActivity.openlockScreen put it over the app (extra "lock_again").
 * Any other input is plain arithmetic. A long press on the display opens the forgotten-PIN screen.
 */
public class CalculatorActivity extends BaseActivity {
    /**
     * Operator characters as they appear in input and on the display; × and ÷ are Unicode signs,
     * so evaluate only recognises exactly these four characters.
     */
    public static final char PLUS = '+', MINUS = '-', TIMES = '\u00D7', DIVIDE = '\u00F7';
    public static final int MIN_PIN_LENGTH = 4;
    /** Intruder photos are named prefix_millis_wrongPin.jpg, the form SelfieAdapter reads. */
    public static final String SELFIE_PREFIX = "intruder";
    /**
     * Id of the unlock-gesture choice that means a plain tap on "="; every other stored id means a
     * long press.
     */
    private static final int PRESS_TAP = 0;

    TextView tvExpression, tvResult;
    private CalculatorViewModel calculatorViewModel;
    /**
     * The expression exactly as shown: digits, dots and the four operators, where only a minus at
     * position 0 is a sign and every other operator follows a number.
     */
    private final StringBuilder input = new StringBuilder();
    /** After "=": a digit starts afresh, an operator goes on from the shown result (null after an error). */
    private boolean evaluated;
    /**
     * Text of the last result, which an operator typed right after "=" continues from; null after
     * an error, so the expression then starts empty.
     */
    private String lastResult;
    /**
     * setupMode holds until a PIN has been stored; lockAgain is true when this screen was opened
     * over the running app.
     */
    private boolean setupMode, lockAgain;
    /**
     * Wrong all-digit entries since the last unlock or photo; kept only in memory, so it starts
     * again from 0 whenever the activity is recreated.
     */
    private int wrongEntries;
    /**
     * Non-null only while a fingerprint listen runs; onPause cancels it so the sensor is not held
     * while this screen is hidden.
     */
    private CancellationSignal fingerprintSignal;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_calculator;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        tvExpression = findViewById(R.id.tv_expression);
        tvResult = findViewById(R.id.tv_result);
        // Index i of this array types digit i, so the ids must stay in order 0 to 9.
        int[] digits = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
                R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (int i = 0; i < digits.length; i++) {
            final char digit = (char) ('0' + i);
            findViewById(digits[i]).setOnClickListener(v -> typeDigit(digit));
        }
        findViewById(R.id.btn_dot).setOnClickListener(v -> typeDot());
        findViewById(R.id.btn_plus).setOnClickListener(v -> typeOperator(PLUS));
        findViewById(R.id.btn_minus).setOnClickListener(v -> typeOperator(MINUS));
        findViewById(R.id.btn_multiply).setOnClickListener(v -> typeOperator(TIMES));
        findViewById(R.id.btn_divide).setOnClickListener(v -> typeOperator(DIVIDE));
        // Clear also empties the result line and ends the after-"=" state.
        findViewById(R.id.btn_clear).setOnClickListener(v -> {
            input.setLength(0);
            evaluated = false;
            tvResult.setText("");
            show();
        });
        // Delete ends the after-"=" state too, so the shown expression goes on being edited
        // instead of being replaced by the next digit.
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            if (input.length() > 0) input.setLength(input.length() - 1);
            evaluated = false;
            show();
        });
        View equal = findViewById(R.id.btn_equal);
        equal.setOnClickListener(v -> equal(false));
        // Returning true consumes the long press, so the plain click handler does not also run
        // equal(false).
        equal.setOnLongClickListener(v -> {
            equal(true);
            return true;
        });
        tvExpression.setOnLongClickListener(v -> {
            // In setup mode there is no PIN to recover yet, so the long press is left unconsumed.
            if (setupMode) return false;
            startActivity(new Intent(this, ResetAppPassword.class));
            return true;
        });
    }

    @Override
    public void initData() {
        super.initData();
        lockAgain = getIntent().getBooleanExtra(EXTRA_LOCK_AGAIN, false);
        calculatorViewModel = ViewModelProviders.of(this).get(CalculatorViewModel.class);
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each return: once ConfirmPassword has stored the PIN, this screen locks.
        setupMode = PreferencesHelper.getBoolean("first set pass", true);
        tvExpression.setHint(setupMode ? getString(R.string.calculator_set_pass_hint) : null);
        // In setup mode nothing can unlock, so neither the stored PIN nor the fingerprint listener
        // is loaded.
        if (setupMode) return;
        // Read on each return, so a PIN changed meanwhile is the one that unlocks.
        mDisposable.add(calculatorViewModel.getResultCalculator()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(calculatorViewModel::setmResultCalculator, Throwable::printStackTrace));
        // A fingerprint match unlocks on its own, even before the stored PIN has finished loading.
        listenFingerprint();
    }

    @Override
    protected void onPause() {
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
            fingerprintSignal = null;
        }
        super.onPause();
    }

    /** Over the app, back must not reveal it: it goes to the device's home instead. */
    @Override
    public void onBackPressed() {
        if (lockAgain) {
            getHomeDevice();
        } else {
            super.onBackPressed();
        }
    }

    private void typeDigit(char digit) {
        startAfresh();
        input.append(digit);
        show();
    }

    private void typeDot() {
        startAfresh();
        // Walks back to just after the last operator to isolate the number being typed: "12+3"
        // gives "3", so a dot makes "12+3."; "12+" gives "" and becomes "12+0.".
        int start = input.length();
        while (start > 0 && !isOperator(input.charAt(start - 1))) start--;
        String number = input.substring(start);
        if (number.indexOf('.') >= 0) return;
        input.append(number.isEmpty() ? "0." : ".");
        show();
    }

    private void startAfresh() {
        // After "=", a digit or dot replaces the old expression instead of extending it.
        if (evaluated) input.setLength(0);
        evaluated = false;
    }

    private void typeOperator(char operator) {
        if (evaluated) {
            input.setLength(0);
            if (lastResult != null) input.append(lastResult);
            evaluated = false;
        }
        int length = input.length();
        if (length == 0) {
            // Only a sign may start an expression.
            if (operator == MINUS) input.append(operator);
        } else if (isOperator(input.charAt(length - 1))) {
            // A second operator replaces the first, but a lone leading sign stays.
            if (length > 1) input.setCharAt(length - 1, operator);
        } else {
            input.append(operator);
        }
        show();
    }

    private void show() {
        tvExpression.setText(input);
    }

    private void equal(boolean longPress) {
        String typed = input.toString();
        // An empty entry does nothing: no PIN check and no error.
        if (typed.isEmpty()) return;
        if (setupMode) {
            // In setup only an all-digit entry is a PIN candidate; anything else, such as "12+3",
            // falls through and is calculated.
            if (isDigits(typed)) {
                if (typed.length() >= MIN_PIN_LENGTH) {
                    // The PIN is only handed on here; onResume keeps setup mode until the pref
                    // "first set pass" turns false.
                    startActivity(new Intent(this, ConfirmPassword.class).putExtra("password", typed));
                } else {
                    tvResult.setText(R.string.please_enter_dihits);
                }
                return;
            }
        } else {
            ResultCalculator stored = calculatorViewModel.getmResultCalculator();
            // A null stored value, as before the load started in onResume completes, matches
            // nothing, so no typed entry unlocks until it arrives.
            if (stored != null && typed.equals(stored.result)) {
                // The gesture must fit the setting. The PIN with the wrong gesture neither unlocks
                // nor counts as wrong; it is just calculated, so "1234" shows 1234.
                if (longPress == (unlockPress() != PRESS_TAP)) {
                    unlock();
                    return;
                }
            } else if (isDigits(typed)) {
                onWrongPin(typed);
            }
        }
        // Set before evaluating, so even after an error the next digit starts a new expression.
        evaluated = true;
        try {
            lastResult = format(evaluate(typed));
            tvResult.setText(lastResult);
        } catch (ArithmeticException | IllegalArgumentException e) {
            lastResult = null;
            tvResult.setText(R.string.error);
        }
    }

    private int unlockPress() {
        // Defaults to the id of the second press choice when nothing is stored.
        return PreferencesHelper.getInt("select press unlock", Config.lstSelectPress[1].getId());
    }

    private void unlock() {
        wrongEntries = 0;
        // Over the app, finishing alone reveals what lay beneath. Otherwise HomeScreen is started
        // before this screen finishes.
        if (!lockAgain) {
            startActivity(new Intent(this, HomeScreen.class));
        }
        finish();
    }

    private void listenFingerprint() {
        // FingerprintManagerCompat needs API 23, and the listener is also skipped unless "unlock
        // finger" is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !PreferencesHelper.getBoolean("unlock finger", false)) return;
        FingerprintManagerCompat fingerprint = FingerprintManagerCompat.from(this);
        // With no sensor or no enrolled finger, PIN entry stays the only way in.
        if (!fingerprint.isHardwareDetected() || !fingerprint.hasEnrolledFingerprints()) return;
        fingerprintSignal = new CancellationSignal();
        fingerprint.authenticate(null, 0, fingerprintSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                unlock();
            }

            @Override
            public void onAuthenticationFailed() {
                if (PreferencesHelper.getBoolean("go home when unlock finger error", true)) {
                    getHomeDevice();
                }
            }
        }, null);
    }

    /** Counts a wrong PIN; after the chosen number of them, an intruder photo is taken. */
    private void onWrongPin(String wrongPin) {
        if (!PreferencesHelper.getBoolean("intruder selfie", false)) return;
        wrongEntries++;
        // With a stored id of 2, for example, entriesBeforeSelfie is 3, so the third wrong PIN
        // triggers a photo and the count starts over.
        if (wrongEntries >= entriesBeforeSelfie()) {
            wrongEntries = 0;
            takeIntruderSelfie(wrongPin);
        }
    }

    /** Config.lstIncorrectPasswordEntries: the chosen id + 1 wrong entries. */
    public static int entriesBeforeSelfie() {
        return PreferencesHelper.getInt("intruder selfie entries", Config.lstIncorrectPasswordEntries[1].getId()) + 1;
    }

    public static File selfieFile(long millis, String wrongPin) {
        // Millis 5000 and PIN 1111, for example, give intruder_5000_1111.jpg.
        return new File(Config.PATH_INTRUDER_SELFIE, SELFIE_PREFIX + "_" + millis + "_" + wrongPin + ".jpg");
    }

    private void takeIntruderSelfie(String wrongPin) {
        // Without the camera permission already granted, no photo is attempted and no prompt is
        // shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int front = -1;
        // Stops at the first front-facing camera; with none, front stays -1 and nothing is taken.
        for (int i = 0; i < Camera.getNumberOfCameras() && front < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) front = i;
        }
        if (front < 0) return;
        Camera camera = null;
        try {
            camera = Camera.open(front);
            // No preview is shown: a detached texture lets the camera run unseen.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            final Camera opened = camera;
            // takePicture needs a running preview. The JPEG callback saves the bytes and only then
            // releases the camera, which stays open until the shot arrives.
            camera.takePicture(null, null, (data, c) -> {
                saveSelfie(data, wrongPin);
                opened.release();
            });
        } catch (Exception e) {
            // Any failure while opening or starting the camera releases it if it was opened.
            e.printStackTrace();
            if (camera != null) camera.release();
        }
    }

    private void saveSelfie(byte[] jpeg, String wrongPin) {
        // The file's time is when the photo is saved, not when the wrong PIN was typed.
        File file = selfieFile(System.currentTimeMillis(), wrongPin);
        // Creates the selfie folder on first use; a failure here shows up as the IOException
        // below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isOperator(char c) {
        return c == PLUS || c == MINUS || c == TIMES || c == DIVIDE;
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Evaluates numbers joined by + - × ÷ (× and ÷ first, then left to right); a leading "-" is a sign.
     * Throws ArithmeticException on a division by zero, IllegalArgumentException on a malformed expression.
     */
    public static BigDecimal evaluate(String expression) {
        // A one-element array lets term and number advance one shared read position. For "2+3×4",
        // term reads 2 and stops at "+", then the loop reads "+" and term gives 3×4=12, so the
        // result is 14.
        int[] pos = {0};
        BigDecimal value = term(expression, pos);
        while (pos[0] < expression.length()) {
            char op = expression.charAt(pos[0]++);
            BigDecimal right = term(expression, pos);
            // term has already consumed every × and ÷, so the operator here is + or -.
            value = op == PLUS ? value.add(right) : value.subtract(right);
        }
        // Rounds the sum to DECIMAL64's 16 significant digits, half-even.
        return value.round(MathContext.DECIMAL64);
    }

    private static BigDecimal term(String s, int[] pos) {
        BigDecimal value = number(s, pos);
        while (pos[0] < s.length() && (s.charAt(pos[0]) == TIMES || s.charAt(pos[0]) == DIVIDE)) {
            char op = s.charAt(pos[0]++);
            BigDecimal right = number(s, pos);
            // Division is limited to DECIMAL64, so 1÷3 gives 0.3333333333333333 instead of failing
            // on a non-terminating decimal; a zero divisor still throws ArithmeticException.
            value = op == TIMES ? value.multiply(right) : value.divide(right, MathContext.DECIMAL64);
        }
        return value;
    }

    private static BigDecimal number(String s, int[] pos) {
        int start = pos[0];
        // A minus is a sign only at position 0: "-5-2" reads -5 here, then the outer loop
        // subtracts 2 for -7.
        if (start < s.length() && s.charAt(start) == MINUS && start == 0) pos[0]++;
        while (pos[0] < s.length() && !isOperator(s.charAt(pos[0]))) pos[0]++;
        // BigDecimal rejects an empty or malformed number with NumberFormatException.
        return new BigDecimal(s.substring(start, pos[0]));
    }

    public static String format(BigDecimal value) {
        // Zero is special-cased so a result such as 0.000 shows as "0". toPlainString avoids
        // exponent form, so 100, stripped to 1E+2, still prints "100", and 2.50 prints "2.5".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
