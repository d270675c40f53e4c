/*
 * Hosts the navigation drawer and the fragment navigation graph, and guards the vault when the app
 * returns from the background. initView wires the drawer and NavController and builds the shake
 * detector; initData adds the toolbar, destination and launch-intent handling. The shake detector
 * is only registered while the activity is resumed. Back presses on top-level screens are counted
 * in shared preferences across launches and drive a periodic rating prompt. The prompt is skipped
 * while search or selection modes, signalled by preference flags from other screens, are active.
 */
package com.garbeto.calculatorvault;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.InsetDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;

import com.ads.control.funtion.UtilsApp;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.ShakeDetector;
import com.google.android.material.navigation.NavigationView;

public  class MainActivity extends BaseActivity {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    private NavController navController;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * True only while the current destination is one of the five top-level screens; set by the
     * destination listener in initData.
     */
    private boolean canBackPress;
    SharedPreferences prefs;
    int back_pressed_count = 0;
    private Folder folder;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    /**
     * Lets a caller suppress one relock on the next restart; onRestart always clears it
     * afterwards.
     */
    private boolean forceLockScreen;

    public boolean isForceLockScreen() {
        return forceLockScreen;
    }

    public void setForceLockScreen(boolean forceLockScreen) {
        this.forceLockScreen = forceLockScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Drawer starts locked closed; setStageDrawerLayout unlocks it later.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

        // These ids are the top-level destinations, so navigateUp treats them as roots rather than
        // pushing back through them.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_vault, R.id.nav_browser, R.id.nav_note
                , R.id.nav_recycle, R.id.nav_setting, R.id.nav_about)
                .setDrawerLayout(mDrawerLayout)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(mNavigationView, navController);

        initShakeSenser();
    }

    private void initShakeSenser() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        // The preference is read on every shake, so toggling the setting takes effect without
        // re-registering the listener.
        mShakeDetector.setOnShakeListener(count -> {
            boolean shouldGoToHome = PreferencesHelper.getBoolean("shake go to home", false);
            if (shouldGoToHome) {
                getHomeDevice();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs before onStart, and the process-level ON_START has not fired yet when the
        // app is coming back from the background, so a false flag here means the whole app was
        // hidden, not just this activity.
        if (!App.getInstance().isAppForeground() && !isForceLockScreen()) {
            openlockScreen(false);
        }
        // Reset on every restart so a forced skip covers exactly one return.
        setForceLockScreen(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so the accelerometer is only sampled while the
        // activity is visible.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }

    @Override
    public void initData() {
        super.initData();
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(v -> {
                    // The navigation icon opens the drawer only when it is unlocked; otherwise it
                    // acts as a back press.
                    if (mDrawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                        mDrawerLayout.open();
                    } else {
                        onBackPressed();
                    }
            });
        }

        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // nav_about is deliberately absent here, so back on that screen goes through the plain
            // super.onBackPressed path.
            if (destination.getId() == R.id.nav_vault
                    || destination.getId() == R.id.nav_browser
                    || destination.getId() == R.id.nav_note
                    || destination.getId() == R.id.nav_recycle
                    || destination.getId() == R.id.nav_setting) {
                canBackPress = true;
            }
            else canBackPress = false;
        });

        // Optional launch target; unmatched or missing values leave the graph on its start
        // destination.
        String ac = getIntent().getStringExtra("Intent");
        if (ac != null) {
            if (ac.equals("Vault")) {
                navController.navigate(R.id.nav_vault);
            }
            if (ac.equals("Browser")) {
                navController.navigate(R.id.nav_browser);
            }
            if (ac.equals("Notes")) {
                navController.navigate(R.id.nav_note);
            }
            if (ac.equals("RecyclerBin")) {
                navController.navigate(R.id.nav_recycle);
            }
            if (ac.equals("Settings")) {
                navController.navigate(R.id.nav_setting);
            }
        }
    }

    public void setToolbarTitle(String title) {
        setTitleToolbarCenter(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    public void onBackHostFragment() {
        onSupportNavigateUp();
    }

    /**
     * Applies the lock mode to all drawers in the layout, not only the start-edge one locked in
     * initView.
     */
    public void setStageDrawerLayout(boolean lockDrawer) {
        int v;
        if (lockDrawer) {
            v = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        } else {
            v = DrawerLayout.LOCK_MODE_UNLOCKED;
        }
        mDrawerLayout.setDrawerLockMode(v);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isOpen()) {
            mDrawerLayout.close();
        } else if (canBackPress) {
            // The counter persists under "Count" and grows on every top-level back press, online
            // or not. For example, with Count at 3, this press stores 4, and 4 % 4 == 0 triggers
            // the prompt branch.
            back_pressed_count = prefs.getInt("Count", 0);
            back_pressed_count++;
            prefs.edit().putInt("Count", back_pressed_count).apply();
            Log.e("back_count", String.valueOf(back_pressed_count));
            // The prompt is considered only with a network connection and only until Show_rate has
            // been set by choosing rate or feedback.
            if (UtilsApp.isConnectionAvailable(this)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Show_rate", false)) {
                if (back_pressed_count % 4 == 0) {
                    // Each mode flag is checked in order; only the first one set is cleared, and
                    // the press becomes a normal back instead of a prompt.
                    if (prefs.getBoolean("isSearch", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isSearch", false).apply();

                    } else if (prefs.getBoolean("isSelectable", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isSelectable", false).apply();
                    }else if (prefs.getBoolean("isRecyclerSelectable", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                    } else {
                        // Resetting to 0 here means the next prompt comes after four more counted
                        // presses.
                        prefs.edit().putInt("Count", 0).apply();
                        final Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.dialog_rating);
                        Button btnRateUs = dialog.findViewById(R.id.btn_good);
                        TextView btnFeedBack = dialog.findViewById(R.id.btn_not_good);
                        TextView btnLate = dialog.findViewById(R.id.btn_late);
                        // Making the window's background transparent lets only the dialog layout's
                        // own background show.
                        InsetDrawable insetDrawable = (InsetDrawable) dialog.getWindow().getDecorView()
                                .getBackground();
                        insetDrawable.setAlpha(0);

                        btnRateUs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                                editor.putBoolean("Show_rate", true);
                                // commit writes synchronously, so Show_rate is stored before the
                                // activity finishes.
                                editor.commit();
                                UtilsApp.RateApp(MainActivity.this);
                                UtilsApp.ShowToastLong(MainActivity.this, "Thanks for rate and review ^^ ");
                                dialog.dismiss();
                                finish();
                            }
                        });

                        btnFeedBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                                editor.putBoolean("Show_rate", true);
                                editor.commit();
                                showFeedBackDialog();
                                dialog.dismiss();
                            }
                        });

                        btnLate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing later leaves Show_rate false, so the prompt can appear
                                // again at the next multiple of four.
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                } else {
                    if (prefs.getBoolean("isSearch", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isSearch", false).apply();
                    } else if (prefs.getBoolean("isSelectable", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isSelectable", false).apply();
                    }else if (prefs.getBoolean("isRecyclerSelectable", false)) {
                        super.onBackPressed();
                        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                    } else {
                        // With no mode flag set, back on a top-level screen closes the activity
                        // instead of popping the back stack.
                        finish();
                    }
                }
            } else {
                if (prefs.getBoolean("isSearch", false)) {
                    super.onBackPressed();
                    prefs.edit().putBoolean("isSearch", false).apply();
                } else if (prefs.getBoolean("isSelectable", false)) {
                    super.onBackPressed();
                    prefs.edit().putBoolean("isSelectable", false).apply();
                }else if (prefs.getBoolean("isRecyclerSelectable", false)) {
                    super.onBackPressed();
                    prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                } else {
                    finish();
                }
            }
        }else{
            super.onBackPressed();
        }
    }

    private void showFeedBackDialog() {
        new CustomDialog(this)
                .setTitle(R.string.title_dialog_feed_back)
                .setMessage(R.string.message_dialog_feed_back)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The positive button sends feedback using the address and subject from string
                    // resources; the negative button closes the activity.
                    UtilsApp.SendFeedBack(this, getString(R.string.email_feedback), getString(R.string.Title_email));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.exit_app, (dialog, which) -> finish())
                .show();
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }
}
