/*
 * Asks the user to answer the stored security question before letting them set a new password.
 * onCreate loads the question and answer from the data source, shows the question as the field's
 * hint and keeps the answer in a field. check compares the typed text with it; on a match it opens
 * ConfirmNewPassword and closes this screen, passing on the "PIN" extra when one was given. An
 * offset listener keeps the collapsing app bar, the back button's icon and tag, and isCollapsed in
 * step. Two vault images spin in opposite directions until onDestroy cancels them.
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

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Question;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ResetAppPassword extends AppCompatActivity {
    AppBarLayout appBarLayout;
    EditText security_answer;
    ExtendedFloatingActionButton donebutton;
    FloatingActionButton statusBack;
    ImageView bg_vault, fg_vault;
    ObjectAnimator bigKnob, smallKnob;
    private DataSource mDataSource;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Stays null until the load delivers a non-empty answer, and until then check treats every
     * input as a mismatch.
     */
    private String answer;
    String type;

    /**
     * Set only by the offset listener. It is true exactly while the app bar is fully collapsed,
     * and onBackPressed reads it.
     */
    boolean isCollapsed = false;

    private static final int animationDurationLong = 15000; // Rotation duration applied on the next repeat once changeAnimation is set
    private final int animationDuration = 15000; // The duration of the animation sequence
    private boolean changeAnimation = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_app_password);
        appBarLayout = findViewById(R.id.appBarLayout);
        security_answer = findViewById(R.id.security_answer);
        donebutton = findViewById(R.id.doneButton);
        statusBack = findViewById(R.id.statusBack);


        bg_vault = findViewById(R.id.sphere);
        fg_vault = findViewById(R.id.swirl);


        mDataSource = Injection.provideDataSource();
        // The query runs on the io scheduler and the result is applied on the main thread. Errors
        // are only printed, which leaves the hint and answer unset.
        mDisposable.add(mDataSource.getQuestion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Question noteQues) -> {
                    // An empty question keeps whatever hint the layout gives the field.
                    if (!TextUtils.isEmpty(noteQues.question)) {
                        security_answer.setHint(noteQues.question);
                    }
                    if (!TextUtils.isEmpty(noteQues.answer)) {
                        answer = noteQues.answer;
                    }
                }, Throwable::printStackTrace, () -> {
                }));

        // Null when the caller passed no "PIN" extra. check uses this to decide whether to pass
        // the extra on.
        type = getIntent().getStringExtra("PIN");
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appbarLayout, int offset) {

                // The offset is negative while the bar collapses, so the bar is fully collapsed
                // when its absolute value reaches the total scroll range. For example, with a
                // range of 300, an offset of -300 gives 0, while -150 gives 150 and counts as
                // expanded.
                if (Math.abs(offset) - appbarLayout.getTotalScrollRange() == 0) {
                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    // The drawable id is also stored as the tag, because the click listener reads
                    // the tag to tell which icon is showing.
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
                // Unboxes the tag written by the offset listener. The down arrow re-expands the
                // bar, and the back arrow goes through onBackPressed.
                int tagImage = (int) statusBack.getTag();
                if (tagImage == R.drawable.round_arrow_downward_white_18) {
                    appBarLayout.setExpanded(true, true);
                } else if (tagImage == R.drawable.round_arrow_back_white_18) {
                    onBackPressed();
                }
            }
        });

        donebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });

        security_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field collapses the header.
                appBarLayout.setExpanded(false, true);
            }
        });

        security_answer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // hasFocus is not checked, so the bar collapses both when the field gains focus
                // and when it loses it.
                appBarLayout.setExpanded(false, true);
            }
        });

        // Makes a full clockwise turn per cycle, linear so the speed stays constant, and repeats
        // until onDestroy cancels it.
        bigKnob = ObjectAnimator.ofFloat(bg_vault, View.ROTATION, 0.0f, 360.0f);
        bigKnob.setDuration(animationDuration);
        bigKnob.setRepeatCount(ObjectAnimator.INFINITE);
        bigKnob.setInterpolator(new LinearInterpolator());
        bigKnob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

                // changeAnimation is a one-shot flag shared by both knobs. Whichever animator
                // repeats first clears it, and the new duration applies from that animator's next
                // cycle only.
                if (changeAnimation) {
                    changeAnimation = false;
                    bigKnob.setDuration(animationDurationLong);
                }
                super.onAnimationRepeat(animation);
            }
        });
        bigKnob.start();

        // Runs from 360 to 0, so the front image turns the opposite way to the back one at the
        // same rate.
        smallKnob = ObjectAnimator.ofFloat(fg_vault, View.ROTATION, 360.0f, 0.0f);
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

        security_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Enables the done button and tints it black only while the trimmed text is
                // non-empty. Whitespace alone keeps it grey and disabled.
                if (security_answer.getText().toString().trim().length() > 0 && security_answer.getText().toString().trim().length() > 0) {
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
     * Empty input shows a toast. A wrong answer sets an error on the field and keeps the user on
     * this screen.
     */
    private void check() {
        if (!TextUtils.isEmpty(security_answer.getText().toString().trim())) {
            // The comparison ignores case and surrounding whitespace on both sides, since answers
            // are stored as typed: a stored "Paris " matches a typed " paris".
            if (answer != null && answer.trim().equalsIgnoreCase(security_answer.getText().toString().trim())) {
                if (type != null) {
                    // finish removes this screen, so going back from ConfirmNewPassword does not
                    // return to the question.
                    startActivity(new Intent(ResetAppPassword.this, ConfirmNewPassword.class).putExtra("PIN", type));
                    finish();
                } else {
                    startActivity(new Intent(ResetAppPassword.this, ConfirmNewPassword.class));
                    finish();
                }

            } else
                security_answer.setError("Answer do not match");
        } else {
            Toast.makeText(this, "All fields are required!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the bar is collapsed, back expands it instead of leaving, so the first press only
        // brings the header back.
        if (appBarLayout != null && isCollapsed)
            appBarLayout.setExpanded(true, true);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both animators repeat without end, so they are cancelled here, and the pending question
        // load is disposed too.
        bigKnob.cancel();
        smallKnob.cancel();
        mDisposable.clear();
    }
}
