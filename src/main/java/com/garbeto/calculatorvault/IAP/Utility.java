/*
 * Reports whether any of a fixed list of package names is installed, by asking PackageManager
 * about each name in turn. The check runs again on every call, and nothing is cached.
 */
package com.garbeto.calculatorvault.IAP;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utility {
    /** Packages of purchase-patching tools; the purchase screen refuses to sell while one is installed. */
    private static final String[] PATCHER_PACKAGES = {
            "com.chelpus.lackypatch",
            "com.dimonvideo.luckypatcher",
            "com.forpda.lp",
            "com.android.vending.billing.InAppBillingService.LUCK",
            "com.android.vending.billing.InAppBillingService.CLON",
            "com.android.vending.billing.InAppBillingService.LOCK"
    };

    /**
     * Returns true at the first listed package that is found. An absent package throws
     * NameNotFoundException, which is swallowed so the loop tries the next name. The result is
     * false only after every name has failed.
     */
    public static boolean hasLuckypatcher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String name : PATCHER_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
