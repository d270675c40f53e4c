package com.garbeto.calculatorvault.IAP;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store over the app's default SharedPreferences. Enums are stored by name.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored value as an instance of classOfT: an enum constant for an enum class, else the
     * stored text. Null when nothing is stored under key.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object getObject(String key, Class<?> classOfT) {
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        }
        if (classOfT.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) classOfT, value);
        }
        return value;
    }

    public void putObject(String key, Object object) {
        String value = object instanceof Enum ? ((Enum<?>) object).name() : String.valueOf(object);
        preferences.edit().putString(key, value).apply();
    }
}
