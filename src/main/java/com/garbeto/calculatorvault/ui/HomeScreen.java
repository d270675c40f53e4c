/*
 * Hub screen with five tiles, each opening MainActivity with an "Intent" extra that names a
 * section. On creation it sets three search and selection flags in default shared preferences to
 * false. It also links the collapsing app bar to the status/back button, starts two
 * counter-rotating vault images and applies the stored screenshot preference through the inherited
 * setter. A shake detector listens to the accelerometer between onResume and onPause and, when the
 * "shake go to home" preference is on, calls getHomeDevice.
 */
package com.garbeto.calculatorvault.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.ShakeDetector;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HomeScreen extends BaseActivity{
  LinearLayout  Vault,Browser,Notes,RecycleBin,Settings;
    AppBarLayout appBarLayout;
    /**
     * True only while the app bar is fully collapsed; written by the offset listener and read by
     * onBackPressed.
     */
    boolean isCollapsed = false;
    FloatingActionButton statusBack;
    SharedPreferences prefs;
    private ShakeDetector mShakeDetector;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    ImageView bg_vault,fg_vault;
    private boolean changeAnimation = false;

    private final int animationDuration = 15000;
    private static final int animationDurationLong = 15000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        appBarLayout=findViewById(R.id.appBarLayout);
        statusBack=findViewById(R.id.statusBack);
        Vault=findViewById(R.id.item_linear_layout);
        Browser=findViewById(R.id.item_linear_layout_1);
        Notes=findViewById(R.id.item_linear_layout_2);
        RecycleBin=findViewById(R.id.item_linear_layout_3);
        Settings=findViewById(R.id.item_linear_layout_4);
        bg_vault=findViewById(R.id.sphere);
        fg_vault=findViewById(R.id.swirl);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These flags are set to false each time the screen is created, so any search or selection
        // state stored under these keys starts off cleared.
        prefs.edit().putBoolean("isSearch", false).apply();
        prefs.edit().putBoolean("isSelectable", false).apply();
        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed when the offset's magnitude equals the total scroll range, for
                // example offset -180 with range 180 gives 0. Any smaller offset selects the back
                // arrow.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {

                    statusBack.setImageResource(R.drawable.round_arrow_downward_white_18);
                    // The drawable id is stored as the tag because the click handler below reads
                    // it back to pick between expanding and going back.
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
                // The tag is whatever the offset listener last set, so the tap either re-expands
                // the app bar or acts as a back press.
                int id = (int) statusBack.getTag();
                if (id == R.drawable.round_arrow_downward_white_18)
                    appBarLayout.setExpanded(true, true);
                else if (id == R.drawable.round_arrow_back_white_18){
                    onBackPressed();
                }
            }
        });
        Vault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreen.this,MainActivity.class).putExtra("Intent","Vault"));
            }
        });
        Browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreen.this,MainActivity.class).putExtra("Intent","Browser"));
            }
        });
        Notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreen.this,MainActivity.class).putExtra("Intent","Notes"));

            }
        });
        RecycleBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra value here is "RecyclerBin", which differs from the field name;
                // whatever reads the extra must match this exact string.
                startActivity(new Intent(HomeScreen.this,MainActivity.class).putExtra("Intent","RecyclerBin"));

            }
        });
        Settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeScreen.this,MainActivity.class).putExtra("Intent","Settings"));

            }
        });
        // The animators are local variables captured by their own listeners, which use them to
        // change the duration on a repeat. The background image spins 0 to 360 degrees every 15000
        // ms at a constant rate without end.
        ObjectAnimator bigKnob = ObjectAnimator.ofFloat(bg_vault, View.ROTATION, 0, 360);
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
                // The shared flag is cleared before the duration is changed, so only the first
                // animator to repeat applies the change.
                if (changeAnimation){
                    changeAnimation = false;
                    bigKnob.setDuration(animationDuration);
                }
                super.onAnimationRepeat(animation);
            }
        });
        bigKnob.start();

        // Spins from 360 to 0, opposite to the background image, with the same duration and
        // endless repeat.
        ObjectAnimator smallKnob = ObjectAnimator.ofFloat(fg_vault, View.ROTATION, 360, 0);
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

        initShakeSenser();
        // Applies the saved "prohibit screenshort" preference, false when unset, through the
        // inherited setter.
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort",false));
    }
    /**
     * Only builds the sensor objects and the shake callback; listening starts in onResume.
     */
    private void initShakeSenser() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        // The preference is read on every shake rather than once, so a change to the setting
        // applies without recreating the screen.
        mShakeDetector.setOnShakeListener(count -> {
            boolean shakeGotoHome = PreferencesHelper.getBoolean("shake go to home",false);
            if(shakeGotoHome){
                getHomeDevice();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sampled at SENSOR_DELAY_UI and paired with the unregister in onPause, so shakes are
        // detected only while this screen is in the foreground.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While collapsed, back expands the app bar instead of leaving the screen.
        if (appBarLayout != null && isCollapsed)
            appBarLayout.setExpanded(true, true);
        else
            super.onBackPressed();
    }

    @Override
    public int getLayoutResource() {
        // Same layout as the one passed to setContentView in onCreate.
        return R.layout.activity_home_screen;
    }

    @Override
    public TextView tvTitle() {
        // This screen supplies no title view, so callers receive null.
        return null;
    }
}
