/*
 * The activity side of IActionMain that fragments call. onCreate applies the saved language before
 * inflating, binds views, then calls initView and initData in that order. A permission request
 * keeps the caller's callback in a field and runs it from onRequestPermissionsResult only when
 * every permission was granted. A single back listener, set by the current fragment, can veto the
 * default back handling. mDisposable is cleared on destroy.
 */
package com.garbeto.calculatorvault.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garbeto.calculatorvault.ui.calculator.CalculatorActivity;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.util.concurrent.Callable;

import butterknife.ButterKnife;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base of the app's screens: lays out getLayoutResource, binds views, sets the toolbar, then runs
 * initView and initData; serves the fragments' host actions and the permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActionMain {
    /**
     * openlockScreen sets this extra to true on its intent to CalculatorActivity.
     */
    public static final String EXTRA_LOCK_AGAIN = "lock_again";
    /**
     * These request codes tell onRequestPermissionsResult which saved callback to run.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final int REQUEST_CAMERA = 102;
    /**
     * Storage access counts as granted only when both read and write are granted.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    protected Toolbar mToolbar;
    /**
     * Subclasses add subscriptions here, and clearing the container in onDestroy disposes all of
     * them.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Set by the shown fragment. When it is null, back presses go straight to the default
     * handling.
     */
    private IOBackPress onBackPressListener;
    /**
     * Each callback is held until the user answers the permission dialog. A newer request of the
     * same kind replaces the older callback.
     */
    private Callable<Void> onStorageGranted;
    private Callable<Void> onCameraGranted;

    public abstract int getLayoutResource();

    public abstract TextView tvTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before setContentView so that the inflated layout uses the
        // chosen language's strings.
        Toolbox.applyLocale(this, Toolbox.getPreLanguage(this));
        setContentView(getLayoutResource());
        // Binding must come before the toolbar check, because mToolbar is null until ButterKnife
        // fills it. It stays null when the layout has no toolbar view.
        ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        mDisposable.clear();
        super.onDestroy();
    }

    /**
     * Opens the launcher. FLAG_ACTIVITY_NEW_TASK starts home in its own task and leaves this app
     * in the background.
     */
    public void getHomeDevice() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the calculator lock screen over the app; the right PIN closes it again.
     */
    public void openlockScreen(boolean isFirst) {
        Intent intent = new Intent(this, CalculatorActivity.class);
        intent.putExtra(EXTRA_LOCK_AGAIN, true);
        startActivity(intent);
    }

    /**
     * When storage is already granted, onGranted runs at once on this thread, and any exception it
     * throws reaches the caller. Otherwise onGranted is stored and runs later from
     * onRequestPermissionsResult.
     */
    public void askPermissionStorage(Callable<Void> onGranted) throws Exception {
        if (hasStoragePermission()) {
            onGranted.call();
        } else {
            onStorageGranted = onGranted;
            ActivityCompat.requestPermissions(this, STORAGE, REQUEST_STORAGE);
        }
    }

    /**
     * Follows the same flow as askPermissionStorage, but for the camera and its own request code.
     */
    public void askPermissionCamera(Callable<Void> onGranted) throws Exception {
        if (hasCameraPermission()) {
            onGranted.call();
        } else {
            onCameraGranted = onGranted;
            ActivityCompat.requestPermissions(this, CAMERA, REQUEST_CAMERA);
        }
    }

    public boolean hasStoragePermission() {
        return granted(STORAGE);
    }

    public boolean hasCameraPermission() {
        return granted(CAMERA);
    }

    /**
     * All or nothing: one missing permission makes the whole set count as denied. An empty array
     * counts as granted.
     */
    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, the request is dropped silently and the saved callback does
        // not run.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        // Picks the callback by request code. A code this class did not issue yields null.
        Callable<Void> callback = requestCode == REQUEST_STORAGE ? onStorageGranted
                : requestCode == REQUEST_CAMERA ? onCameraGranted : null;
        // Android may return an empty result array when a request is interrupted. The loop above
        // passes in that case, so this check is what stops the callback from running.
        if (callback == null || grantResults.length == 0) return;
        try {
            // Exceptions from the callback are printed, not rethrown, because no caller is waiting
            // for them here.
            callback.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnBackPressListener(IOBackPress iOnBackPressed) {
        this.onBackPressListener = iOnBackPressed;
    }

    public IOBackPress getOnBackPressListener() {
        return onBackPressListener;
    }

    @Override
    public void onBackPressed() {
        // The listener returns false to consume the press. When it returns true, or when no
        // listener is set, the default handling runs.
        if (onBackPressListener != null && !onBackPressListener.onBackPress()) return;
        super.onBackPressed();
    }

    @Override
    public void backPress() {
        // Goes through onBackPressed so that the current fragment's listener still gets the first
        // say.
        onBackPressed();
    }

    @Override
    public void showHideToolbarActivity(boolean show) {
        if (mToolbar == null) return;
        // Hides the toolbar's parent view when there is one, so the whole surrounding bar
        // collapses rather than just the toolbar inside it.
        View bar = mToolbar.getParent() instanceof View ? (View) mToolbar.getParent() : mToolbar;
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFullScreenApp(boolean fullScreen) {
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar while this window is in front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setProhibitScreenshort(boolean isProhibitScreenshort) {
        if (isProhibitScreenshort) {
            // FLAG_SECURE blocks screenshots and screen recording, and blanks the window in the
            // recent-apps preview.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setTitleToolbar(String title) {
        // As the activity's title, which the action bar shows, so that onPostCreate keeps it.
        if (mToolbar != null) setTitle(title);
    }

    @Override
    public void setTitleToolbarCenter(String title) {
        // Falls back to the action-bar title when the layout supplies no centred title view.
        if (tvTitle() != null) {
            tvTitle().setText(title);
        } else {
            setTitleToolbar(title);
        }
    }

    @Override
    public void setNavigationIcon(int resource) {
        if (mToolbar != null) mToolbar.setNavigationIcon(resource);
    }

    @Override
    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
