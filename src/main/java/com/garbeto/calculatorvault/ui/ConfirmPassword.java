/*
 * Final step of setting the app password: the user retypes the password passed in the launching
 * intent and answers a security question picked from a popup menu. The Done button is enabled only
 * while both fields hold non-blank text. check() compares the retyped value with the intent's
 * password. On a match it passes the password to the calculator view model's
 * insertResultCalculator and the question to the data source, both on an I/O thread, then opens
 * Start_the_App once the question is stored. A collapsing app bar, whose state drives the
 * status/back button and the back key, and two counter-rotating vault images make up the rest of
 * the screen.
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
import android.view.Menu;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.ui.calculator.viewmodel.CalculatorViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ConfirmPassword extends AppCompatActivity {
    private DataSource mDataSource;
    /**
     * Holds both insert subscriptions started in check() so that onDestroy can clear them
     * together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private CalculatorViewModel calculatorViewModel;
    AppBarLayout appBarLayout;
    ExtendedFloatingActionButton donebutton;
    TextView changeQuestion;
    EditText security_question_et, confirm_password_et;
    /**
     * True only while the app bar is fully collapsed; set by the offset listener and read by
     * onBackPressed.
     */
    boolean isCollapsed = false;
    String app_password;
    FloatingActionButton statusBack;
    ImageView bg_vault,fg_vault;
    ObjectAnimator bigKnob, smallKnob;
    /**
     * When true, the next repeat of either knob animator resets its duration to animationDuration
     * and clears the flag, so only the first animator to repeat sees it set.
     */
    private boolean changeAnimation = false;
    private static final int animationDurationLong = 15000;
    private final int animationDuration = 15000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        calculatorViewModel = ViewModelProviders.of(this).get(CalculatorViewModel.class);
        appBarLayout = findViewById(R.id.appBarLayout);
        confirm_password_et = findViewById(R.id.confirm_password_et);
        security_question_et = findViewById(R.id.security_question_et);
        statusBack = findViewById(R.id.statusBack);
        donebutton = findViewById(R.id.doneButton);
        changeQuestion = findViewById(R.id.change_question);
        bg_vault=findViewById(R.id.sphere);
        fg_vault=findViewById(R.id.swirl);
        // Password typed on the previous screen; null if the "password" extra is absent, which
        // check() treats the same as an empty field.
        app_password = getIntent().getStringExtra("password");
        mDataSource = Injection.provideDataSource();

        donebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });
        changeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ConfirmPassword.this, changeQuestion);
                // Each question's array index becomes its menu item id, so ids run from 0 to
                // length minus 1.
                for (int i = 0; i < Config.LST_QUESTION.length; i++) {
                    popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, Config.LST_QUESTION[i]);

                }

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == -1) {
                        security_question_et.setVisibility(View.VISIBLE);

                    } else {
                        // The chosen question becomes the answer field's hint, and check() later
                        // stores that hint as the question text next to the typed answer.
                        security_question_et.setHint(item.getTitle());
                    }
                    return true;
                });


                popupMenu.show();


            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed means the offset has reached the whole scroll range, for example
                // range 200 and offset -200 give 200 - 200 = 0; any other offset counts as
                // expanded or partly expanded.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {

                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    // The drawable id is also kept as the tag because the click handler reads it
                    // back to choose between expanding and going back.
                    statusBack.setTag(R.drawable.round_arrow_downward_white_18);
                    isCollapsed = true;
                } else {
                    statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                    statusBack.setTag(R.drawable.round_arrow_back_white_18);
                    isCollapsed = false;
                }
            }
        });

        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set by the offset listener, so the button's action always follows the
                // last reported app bar state.
                int id = (int) statusBack.getTag();
                if (id == R.drawable.round_arrow_downward_white_18)
                    appBarLayout.setExpanded(true, true);
                else if (id == R.drawable.round_arrow_back_white_18) {
                    onBackPressed();
                }
            }
        });

        confirm_password_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping or focusing either input field collapses the app bar with animation.
                appBarLayout.setExpanded(false, true);
            }
        });
        confirm_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBarLayout.setExpanded(false, true);
                }
            }
        });

        security_question_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appBarLayout.setExpanded(false, true);
            }
        });
        security_question_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBarLayout.setExpanded(false, true);
                }

            }
        });
        // The background image turns from 0 to 360 degrees over 15000 ms at a constant rate and
        // repeats without end. The foreground image below turns from 360 to 0, so the two spin in
        // opposite directions.
        bigKnob = ObjectAnimator.ofFloat(bg_vault, View.ROTATION, 0, 360);
        bigKnob.setDuration(animationDurationLong);
        bigKnob.setRepeatCount(ObjectAnimator.INFINITE);
        bigKnob.setInterpolator(new LinearInterpolator());
        bigKnob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The flag is cleared before the duration is changed, so the change is applied
                // once and not on every later repeat.
                if (changeAnimation){
                    changeAnimation = false;
                    bigKnob.setDuration(animationDuration);
                }
                super.onAnimationRepeat(animation);
            }
        });
        bigKnob.start();

        smallKnob = ObjectAnimator.ofFloat(fg_vault, View.ROTATION, 360, 0);
        smallKnob.setDuration(animationDurationLong);
        smallKnob.setRepeatCount(ObjectAnimator.INFINITE);
        smallKnob.setInterpolator(new LinearInterpolator());
        smallKnob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (changeAnimation){
                    changeAnimation = false;
                    smallKnob.setDuration(animationDuration);
                }
                super.onAnimationRepeat(animation);
            }
        });
        smallKnob.start();

        confirm_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Done is tinted black and enabled only when both fields are non-blank after
                // trimming; otherwise it is grey and disabled. For example, spaces alone in either
                // field keep it disabled.
                if ((confirm_password_et.getText().toString().trim().length() > 0) && (security_question_et.getText().toString().trim().length() > 0)) {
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

        security_question_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same test as the password watcher with the operands swapped, so typing in either
                // field updates the button; the two must be kept in step.
                if ((security_question_et.getText().toString().trim().length() > 0) && (confirm_password_et.getText().toString().trim().length() > 0)) {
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
    /**
     * Validates the inputs, then starts the two inserts; all outcomes are reported through toasts,
     * field errors or navigation.
     */
    private void check() {

        // Any blank field, or a missing intent password, stops here with a toast.
        if (TextUtils.isEmpty(confirm_password_et.getText().toString().trim()) || TextUtils.isEmpty(app_password) || TextUtils.isEmpty(security_question_et.getText().toString().trim())) {
            toast("All fields are required!");
        } else {
            // Only a trimmed intent password of at least MIN_PIN_LENGTH characters goes further; a
            // shorter one ends the method with no message.
            if (app_password.trim().length() >= CalculatorActivity.MIN_PIN_LENGTH) {
                // Both sides are trimmed, so leading or trailing spaces do not cause a mismatch.
                if (app_password.trim().equals(confirm_password_et.getText().toString().trim())){
                    // Disabled before the inserts start so that a repeated tap cannot start them a
                    // second time.
                    donebutton.setEnabled(false);
                    // The password and question inserts run in parallel on the I/O scheduler and
                    // report on the main thread. Success of this one sets "first set pass" to
                    // false, and a failure of either shows the error string.
                    mDisposable.add(calculatorViewModel.insertResultCalculator(app_password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                                PreferencesHelper.putBoolean("first set pass",false);
                            }, e -> toast(getString(R.string.error))));
                    // Navigation to Start_the_App waits only on this question insert, not on the
                    // password insert above; finish() removes this screen from the back stack.
                    mDisposable.add(mDataSource.insertQuestion(new Question(security_question_et.getHint().toString(),security_question_et.getText().toString())).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                                startActivity(new Intent(this, Start_the_App.class));
                                finish();
                            }, e -> toast(getString(R.string.error))));
                }else {
                    confirm_password_et.setError("Password do not match");
                }

            }

        }

    }
    @Override
    public void onBackPressed() {
        // While the app bar is collapsed, back expands it instead of leaving the screen.
        if (appBarLayout != null && isCollapsed)
            appBarLayout.setExpanded(true, true);
        else
            super.onBackPressed();
    }
    public void toast(String content) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the endless rotations, and clearing the disposables drops pending
        // insert callbacks so they cannot navigate or toast after the activity is destroyed.
        bigKnob.cancel();
        smallKnob.cancel();
        mDisposable.clear();
    }
}
