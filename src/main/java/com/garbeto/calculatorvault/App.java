/*
 * Keeps the single application object and tracks process-wide foreground state for the activities.
 * It registers with the process lifecycle in onCreate, which sets a static reference used by
 * getInstance. On the first-install preference path, it also picks the starting language.
 */
package com.garbeto.calculatorvault;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.Toolbox;

public class App extends MultiDexApplication implements LifecycleObserver {
    private boolean isAppForeground;
    private boolean isNeedRefresh = false;
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }
    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
    private static App instance;

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }
    public boolean isAppForeground() {
        return isAppForeground;
    }

    private static void setInstance(App app) {
        App.instance = app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Observes the whole process rather than one activity, so isAppForeground flips only when
        // the app as a whole starts or stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        if (instance == null) {
            setInstance(this);
        }

        PreferencesHelper.init(this);
        // The key is read exactly as spelled here and defaults to true when absent.
        boolean is_first_install = PreferencesHelper.getBoolean("firt install", true);
        if (is_first_install) {
            initLanguage();
        }
    }

    /**
     * Stores English as the preferred language first, then switches to the device language only if
     * it appears in Toolbox.lstCodeLanguage; otherwise English remains.
     */
    private void initLanguage() {
        Toolbox.setPreLanguage(this, "en");
        String locale = getResources().getConfiguration().locale.getLanguage();
        for (String l : Toolbox.lstCodeLanguage) {
            if (l.equals(locale)) {
                Toolbox.setLocale(this, locale);
                return;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        isAppForeground = false;
        Log.e("xxx", "************* backgrounded");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        isAppForeground = true;
        Log.e("xxx", "************* forcegrounded");
    }
}
