package com.garbeto.calculatorvault;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;

import com.garbeto.calculatorvault.database.AppDatabase;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.datasource.DataSourceImp;
import com.garbeto.calculatorvault.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts each test on a fresh app: the App instance of this test, synchronous Rx, an in-memory
 * database, cleared settings, storage paths under this test's external storage, and the storage
 * and camera permissions granted. Every test class extends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    private static AppDatabase database;

    @Before
    public final void setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(App.class, "instance", app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        database = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        setStatic(Injection.class, "dataSource", new DataSourceImp(database.daoInterface()));
        app.getSharedPreferences("calculator_vault_settings", 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        Config.init();
        // Library statics that outlive a test: FileProvider's roots (per-test storage folders) and
        // ButterKnife's click debouncer (a test that throws mid-click leaves it off).
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // ProcessLifecycleOwner, a singleton, still counts the activities that earlier tests left started.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        setField(ProcessLifecycleOwner.class, process, "mStartedCounter", 0);
        setField(ProcessLifecycleOwner.class, process, "mResumedCounter", 0);
        setField(ProcessLifecycleOwner.class, process, "mPauseSent", true);
        setField(ProcessLifecycleOwner.class, process, "mStopSent", true);
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Android starts the manifest's content providers with the app; Robolectric only when one is asked for.
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public final void tearDownApp() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        if (database != null) database.close();
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity opened on one section as HomeScreen's tiles open it. */
    public static ActivityController<MainActivity> startMain(String section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Intent", section);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static DataSource dataSource() {
        return Injection.provideDataSource();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        setField(type, null, name, value);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
