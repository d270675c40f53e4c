package com.garbeto.calculatorvault;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import androidx.room.Room;

import com.garbeto.calculatorvault.database.AppDatabase;
import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.datasource.DataSourceImp;
import com.garbeto.calculatorvault.utils.Config;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts each test on a fresh app: the App instance of this test, synchronous Rx, an in-memory
 * database, cleared settings, storage paths under this test's external storage, and the storage
 * and camera permissions granted.
 */
public final class TestSupport {
    private static AppDatabase database;

    public static void setUp() {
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        if (database != null) database.close();
    }

    public static DataSource dataSource() {
        return Injection.providerNoteDataSource();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
