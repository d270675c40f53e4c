/*
 * Lets the user pick a security question from a popup, type an answer, and save the pair through
 * the data source, then returns to the main screen's settings. The app bar's scroll offset sets
 * both the shared isCollapsed flag and the statusBack icon tag. Those two values decide whether a
 * tap on statusBack or the back key expands the bar or leaves the screen. Two vault images spin in
 * opposite directions for as long as the activity lives. onDestroy stops them and disposes any
 * pending insert.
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

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.utils.Config;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class Change_Security_Question extends AppCompatActivity {
    AppBarLayout appBarLayout;
    ExtendedFloatingActionButton donebutton;
    TextView changeQuestion;
    EditText security_answer;
    FloatingActionButton statusBack;
    /**
     * True only while the app bar is scrolled fully up; onBackPressed reads it to choose between
     * expanding the bar and leaving the screen.
     */
    boolean isCollapsed = false;
    private DataSource mDataSource;
    /**
     * Holds the insert subscription made in check so that onDestroy can dispose it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private final int animationDuration = 15000;
    private static final int animationDurationLong = 15000;
    /**
     * Read by both repeat listeners; when set, the next repeat applies animationDurationLong and
     * resets the flag so the change happens once.
     */
    private boolean changeAnimation = false;
    ImageView bg_vault, fg_vault;
    ObjectAnimator bigKnob, smallKnob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_security_question);

        // Initialize UI elements
        appBarLayout = findViewById(R.id.appBarLayout);
        security_answer = findViewById(R.id.security_answer);
        donebutton = findViewById(R.id.doneButton);
        changeQuestion = findViewById(R.id.change_question);
        statusBack = findViewById(R.id.statusBack);
        bg_vault = findViewById(R.id.sphere);
        fg_vault = findViewById(R.id.swirl);
        // The data source must be set here, before the done button can reach check.
        mDataSource = Injection.provideDataSource();


        // Setup AppBarLayout offset change listener
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed means the offset equals the full range: with a range of 300, an offset
                // of -300 gives 300 - 300 = 0, while -150 gives 150 and takes the expanded branch.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    // The drawable id is stored as the tag because the ImageView cannot report
                    // which resource it shows; the click listener reads it back.
                    statusBack.setTag(R.drawable.round_arrow_downward_white_18);
                    isCollapsed = true;
                } else {
                    statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                    statusBack.setTag(R.drawable.round_arrow_back_white_18);
                    isCollapsed = false;
                }
            }
        });

        // Setup click listeners
        statusBack.setOnClickListener(view -> {
            // A downward arrow means the bar is collapsed, so a tap re-expands it; a back arrow
            // makes the tap act like the back key.
            int drawableId = (int) statusBack.getTag();
            if (drawableId == R.drawable.round_arrow_downward_white_18) {
                appBarLayout.setExpanded(true, true);
            } else if (drawableId == R.drawable.round_arrow_back_white_18) {
                onBackPressed();
            }
        });

        donebutton.setOnClickListener(view -> {
            check();
        });

        changeQuestion.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(Change_Security_Question.this, changeQuestion);
            // Item ids are the array indices, so item i shows Config.LST_QUESTION[i].
            for (int i = 0; i < Config.LST_QUESTION.length; i++) {
                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, Config.LST_QUESTION[i]);
            }
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == -1) {
                    security_answer.setVisibility(View.VISIBLE);
                } else {
                    // The chosen question is kept only as the answer field's hint; check later
                    // reads the hint back as the question text.
                    security_answer.setHint(menuItem.getTitle());
                }
                return true;
            });
            popupMenu.show();

        });

        security_answer.setOnClickListener(view -> {
            // Collapsing the bar gives the answer field and keyboard more room.
            appBarLayout.setExpanded(false, true);
        });

        //setup animations for graphics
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

        // Runs from 360 to 0, so the swirl turns opposite to the sphere at the same speed.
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

        security_answer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on focus gain and loss alike, since b is ignored, so the bar collapses
                // either way.
                appBarLayout.setExpanded(false, true);
            }
        });

        security_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Done is enabled and black only when the trimmed answer is non-empty; an answer
                // of "   " trims to length 0 and leaves the button grey and disabled.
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

    @Override
    public void onBackPressed() {
        // With the bar collapsed, the first back press only expands it and a second one leaves the
        // screen.
        if (appBarLayout != null) {
            if (isCollapsed) {
                appBarLayout.setExpanded(true, true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void check() {
        // Whitespace-only answers are rejected here, but the stored answer is the untrimmed text.
        if (!TextUtils.isEmpty(security_answer.getText().toString().trim())) {
            // The insert runs on the io scheduler and its result is delivered on the main thread,
            // so the toasts and the activity start happen on the UI thread.
            mDisposable.add(mDataSource.insertQuestion(new Question(security_answer.getHint().toString(), security_answer.getText().toString()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                        // MainActivity receives the extra "Intent" = "Settings", and finish
                        // removes this screen from the back stack.
                        startActivity(new Intent(this, MainActivity.class).putExtra("Intent", "Settings"));
                        finish();
                    }, e -> Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()));
        } else {
            Toast.makeText(this, "All fields are required!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the infinite rotations; clear disposes a pending insert so its
        // callbacks cannot show a toast or start MainActivity after destruction.
        bigKnob.cancel();
        smallKnob.cancel();
        mDisposable.clear();
    }
}
