/*
 * Shows a start screen with two vault images rotating in opposite directions and a button that
 * opens HomeScreen. The button finishes this activity right after starting HomeScreen, so going
 * back from there does not return here. Both animators repeat without end, which is why onDestroy
 * cancels them.
 */
package com.garbeto.calculatorvault.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbeto.calculatorvault.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class Start_the_App extends AppCompatActivity {
    ExtendedFloatingActionButton startButton;
    ImageView bg_vault, fg_vault;
    ObjectAnimator bigKnob, smallKnob;

    private static final int animationDurationLong = 15000; // Rotation duration applied on the next repeat once changeAnimation is set
    private final int animationDuration = 15000; // The duration of the animation sequence
    /**
     * Only read in the repeat listeners, which reset it to false when they switch the duration.
     */
    private boolean changeAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_the_app);
        startButton = findViewById(R.id.startButton);


        bg_vault = findViewById(R.id.sphere);
        fg_vault = findViewById(R.id.swirl);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Start_the_App.this, HomeScreen.class));
                finish();
            }
        });

        // The back image turns from 0 to 360 degrees per cycle at constant speed and repeats until
        // cancelled.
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

                // The flag is shared with smallKnob's listener, so whichever animator repeats
                // first clears it, and the other keeps its current duration.
                if (changeAnimation) {
                    changeAnimation = false;
                    bigKnob.setDuration(animationDurationLong);
                }
                super.onAnimationRepeat(animation);
            }
        });
        bigKnob.start();

        // The front image runs from 360 to 0, so it turns against the back image at the same 15000
        // ms per cycle.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the endless repeats once the activity is destroyed, since nothing else
        // stops them.
        bigKnob.cancel();
        smallKnob.cancel();
    }
}
