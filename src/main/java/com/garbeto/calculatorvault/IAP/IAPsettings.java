/*
 * Holds the TinyDB key names shared by the billing code and the feature settings, and gates
 * feature toggles behind a stored subscription check. Each feature getter combines hasSubscription
 * with its own stored flag, so a feature reads as on only when both are true. This class has its
 * own Subscription enum, separate from CheckActivity.Subscription, and hasSubscription here
 * compares against that enum.
 */
package com.garbeto.calculatorvault.IAP;

import android.content.Context;

import com.garbeto.calculatorvault.R;

public class IAPsettings {

    public static final String SAVE_KEY_SUBSCRIPTION = "subscription";
    public static final String SAVE_KEY_STEALTH_MODE = "stealth_mode";
    public static final String SAVE_KEY_HINT_CANCEL = "hint_cancel_sub";
    public static final String SAVE_KEY_TRIAL = "trial";
    public static final String SAVE_KEY_POLICY = "policy";
    public static final String SAVE_KEY_HINT_TRIAL = "hint_trial";

    public static final String SAVE_KEY_BOOT = "device_boot";
    public static final String SAVE_KEY_REAL_TIME = "real_time";
    public static final String SAVE_KEY_ADVANCED_HEURISTIC = "advanced_heuristic";
    public static final String SAVE_KEY_IGNORED_APPS = "ignored_apps";
    public static final String SAVE_KEY_NOTIFY_SAFE = "notify_safe_apps";
    public static final String SAVE_KEY_FOUND_THREATS = "found_matches_threats";
    public static final String SAVE_KEY_EVENTS = "events";

    public static boolean isBoot(Context context) {
        // Passes true as the fallback, so boot handling counts as on unless false has been stored.
        return new TinyDB(context).getBoolean(SAVE_KEY_BOOT, true);
    }

    public static boolean isAntiStealth(Context context) {
        // Short-circuits: without a stored PRO tier the flag is never read and the result is
        // false; with PRO stored, the flag falls back to true. The next two getters follow the
        // same pattern.
        return hasSubscription(context) && (new TinyDB(context).getBoolean(SAVE_KEY_STEALTH_MODE, true));
    }

    public static boolean isAdvancedHeuristic(Context context) {
        return hasSubscription(context) && (new TinyDB(context).getBoolean(SAVE_KEY_ADVANCED_HEURISTIC, true));
    }

    public static boolean isRealTimeProtection(Context context) {
        return hasSubscription(context) && (new TinyDB(context).getBoolean(SAVE_KEY_REAL_TIME, true));
    }

    /**
     * True only when the stored value equals IAPsettings.Subscription.PRO; any exception while
     * reading or casting yields false.
     */
    public static boolean hasSubscription(Context context) {
        try {
            Subscription subscription = (Subscription) new TinyDB(context).getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class);

            return subscription == Subscription.PRO;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * readable is a string resource id for the label; None carries 0 instead.
     */
    public enum Subscription {
        None(0),
        PRO(R.string.pro);

        private int readable;

        Subscription(int readable) {
            this.readable = readable;
        }

        public int getReadable() {
            return readable;
        }
    }
}
