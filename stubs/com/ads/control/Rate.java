/*
 * Stand-in for the ad library's rating prompt (com.ads.control.Rate), which no registry serves:
 * it opens the app's store page, as UtilsApp.RateApp does.
 */
package com.ads.control;

import android.app.Activity;

import com.ads.control.funtion.UtilsApp;

public class Rate {
    public static void Show(Activity activity, int style, boolean finishAfter) {
        UtilsApp.RateApp(activity);
        if (finishAfter) {
            activity.finish();
        }
    }
}
