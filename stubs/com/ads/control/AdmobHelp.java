/*
 * Stand-in for the ad library's AdmobHelp (com.ads.control), which no registry serves.
 * There is no ad network here: an interstitial shows nothing and the app goes on at once.
 */
package com.ads.control;

public class AdmobHelp {
    private static AdmobHelp instance;

    public interface AdCloseListener {
        void onAdClosed();
    }

    public static AdmobHelp getInstance() {
        if (instance == null) {
            instance = new AdmobHelp();
        }
        return instance;
    }

    public void showInterstitialAd(AdCloseListener listener) {
        listener.onAdClosed();
    }
}
