/*
 * Collects a new PIN twice, checks both entries, and saves the first through the data source as a
 * ResultCalculator. The "PIN" intent extra decides where the user goes after saving: the main
 * screen's settings if the extra is present, the calculator otherwise. Done runs validatePass, and
 * only on success changePassword. The collapsing app bar drives the isCollapsed flag and the
 * statusBack tag, which control expand-or-leave behaviour for both the button and the back key.
 * Two vault images spin in opposite directions until onDestroy stops them and disposes any pending
 * insert.
 */
package com.garbeto.calculatorvault.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ConfirmNewPassword extends AppCompatActivity {
    AppBarLayout appBarLayout;
    ExtendedFloatingActionButton donebutton;
    FloatingActionButton statusBack;
    /**
     * True only while the app bar is fully collapsed; onBackPressed reads it.
     */
    boolean isCollapsed = false;
    EditText new_password_et, confirm_new_password_et;
    private DataSource mDataSource;
    /**
     * Holds the insert subscription from changePassword so onDestroy can dispose it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private final int animationDuration = 15000;
    private static final int animationDurationLong = 15000;
    private boolean changeAnimation = false;
    ImageView bg_vault, fg_vault;
    ObjectAnimator bigKnob, smallKnob;
    /**
     * Only tested for null in changePassword; its contents are never read.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_new_password);

        //INITIAIZE UI ELEMENTS
        appBarLayout = findViewById(R.id.appBarLayout);
        new_password_et = findViewById(R.id.new_password_et);
        confirm_new_password_et = findViewById(R.id.confirm_new_password_et);
        donebutton = findViewById(R.id.doneButton);
        statusBack = findViewById(R.id.statusBack);
        bg_vault = findViewById(R.id.sphere);
        fg_vault = findViewById(R.id.swirl);
        mDataSource = Injection.provideDataSource();

        //GET TYPE FROM INTENT
        type = getIntent().getStringExtra("PIN");

        //collapsing toolbar logic
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed means the offset equals the full scroll range: a range of 300 and an
                // offset of -300 give 0, so the downward icon and isCollapsed are set.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    // The tag records the drawable id so the click listener can tell which icon is
                    // showing.
                    statusBack.setTag(R.drawable.round_arrow_downward_white_18);
                    isCollapsed = true;
                } else {
                    statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                    statusBack.setTag(R.drawable.round_arrow_back_white_18);
                    isCollapsed = false;
                }
            }
        });

        //back / expand button
        statusBack.setOnClickListener(view -> {
            // A downward arrow re-expands the bar; a back arrow acts like the back key.
            int drawableId = (int) statusBack.getTag();
            if (drawableId == R.drawable.round_arrow_downward_white_18) {
                appBarLayout.setExpanded(true, true);
            } else if (drawableId == R.drawable.round_arrow_back_white_18) {
                onBackPressed();
            }
        });

        //btn done
        donebutton.setOnClickListener(view -> {
            // validatePass marks the first failing field and returns false, so changePassword runs
            // only for two matching entries that are long enough.
            if (validatePass()) {
                changePassword();
            }
        });

        new_password_et.setOnClickListener(view -> {
            appBarLayout.setExpanded(false, true);
        });
        new_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on focus gain and loss alike, collapsing the bar to make room for the
                // keyboard.
                appBarLayout.setExpanded(false, true);
            }
        });
        confirm_new_password_et.setOnClickListener(view -> {
            appBarLayout.setExpanded(false, true);
        });
        confirm_new_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                appBarLayout.setExpanded(false, true);
            }
        });

        //animation
        bigKnob = ObjectAnimator.ofFloat(bg_vault, View.ROTATION, 0f, 360f);
        bigKnob.setDuration(animationDuration);
        bigKnob.setRepeatCount(ObjectAnimator.INFINITE);
        bigKnob.setInterpolator(new LinearInterpolator());
        bigKnob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (changeAnimation) {
                    changeAnimation = false;
                    bigKnob.setDuration(animationDurationLong);
                }
                super.onAnimationRepeat(animation);
            }
        });
        bigKnob.start();

        // Runs 360 to 0, so the swirl spins opposite to the sphere.
        smallKnob = ObjectAnimator.ofFloat(fg_vault, View.ROTATION, 360f, 0f);
        smallKnob.setDuration(animationDuration);
        smallKnob.setRepeatCount(ObjectAnimator.INFINITE);
        smallKnob.setInterpolator(new LinearInterpolator());
        smallKnob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (changeAnimation) {
                    changeAnimation = false;
                    smallKnob.setDuration(animationDurationLong);
                }
                super.onAnimationRepeat(animation);
            }
        });
        smallKnob.start();

        //set colors btn done
        new_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher checks both fields, so Done is enabled only when both hold
                // non-whitespace text, whichever field changed last; new "1234" with an empty
                // confirm field leaves it grey and disabled.
                if (new_password_et.getText().toString().trim().length() > 0 && confirm_new_password_et.getText().toString().trim().length() > 0) {
                    donebutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    donebutton.setEnabled(true);
                } else {
                    donebutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    donebutton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirm_new_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the other watcher so that edits in either field update the button.
                if (confirm_new_password_et.getText().toString().trim().length() > 0 && new_password_et.getText().toString().trim().length() > 0) {
                    donebutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                    donebutton.setEnabled(true);
                } else {
                    donebutton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#626262")));
                    donebutton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void changePassword() {
        // Only new_password_et is saved, because validatePass has already required the confirm
        // field to equal it; the insert runs on io and results arrive on the main thread.
        mDisposable.add(mDataSource.insertResultCalculator(new ResultCalculator(new_password_et.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    toast("Updated Successfully");
                    // A non-null type means the caller passed "PIN", so the user returns to
                    // MainActivity with "Intent" = "Settings"; otherwise CalculatorActivity opens.
                    // Both paths finish this screen.
                    if (type != null) {
                        startActivity(new Intent(ConfirmNewPassword.this, MainActivity.class).putExtra("Intent", "Settings"));
                        finish();
                    }else{
                        startActivity(new Intent(ConfirmNewPassword.this, CalculatorActivity.class));
                        finish();
                    }
                }, e -> toast(getString(R.string.error))));
    }

    @Override
    public void onBackPressed() {
        if (appBarLayout != null) {
            // A back press while collapsed only expands the bar; the next one leaves.
            if (isCollapsed) {
                appBarLayout.setExpanded(true, true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Skips null or empty strings, since TextUtils.isEmpty is true for both.
     */
    public void toast(String str) {
        if (!TextUtils.isEmpty(str))
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    //check edittext
    private boolean validatePass() {
        // Checks run in order and stop at the first failure, so only one error shows at a time;
        // these use untrimmed text, so spaces count as characters here.
        if (TextUtils.isEmpty(new_password_et.getText().toString())) {
            new_password_et.setError(getString(R.string.pass_mandatory));
            return false;
        } else if (TextUtils.isEmpty(confirm_new_password_et.getText().toString())) {
            confirm_new_password_et.setError(getString(R.string.pass_mandatory));
            return false;
        } else if (new_password_et.getText().length() < CalculatorActivity.MIN_PIN_LENGTH) {
            new_password_et.setError(getString(R.string.please_enter_dihits));
            return false;
        } else if (confirm_new_password_et.getText().length() < CalculatorActivity.MIN_PIN_LENGTH) {
            confirm_new_password_et.setError(getString(R.string.please_enter_dihits));
            return false;
        } else if (!confirm_new_password_et.getText().toString().equals(new_password_et.getText().toString())) {
            confirm_new_password_et.setError(getString(R.string.pass_not_match));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the endless rotations, and clear disposes a pending insert so its
        // callbacks cannot start another activity after destruction.
        bigKnob.cancel();
        smallKnob.cancel();
        mDisposable.clear();
    }
}
