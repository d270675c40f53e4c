/*
 * Keeps the locally stored paid tier in line with Google Play Billing and lets other code read it
 * back. checkProfessional opens a short-lived BillingClient; when setup succeeds, checkSubs
 * queries one-time and subscription purchases, acknowledges those not yet acknowledged, and writes
 * one tier plus the trial flag through TinyDB under keys from IAPsettings. hasSubscription reads
 * the stored tier and resets it to None when it is not a paid one. onCreate caches that answer in
 * a field for subclasses such as InAppActivity.
 */
package com.garbeto.calculatorvault.IAP;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.service.FirebaseService;

import java.util.ArrayList;
import java.util.List;

import static com.garbeto.calculatorvault.IAP.IAPsettings.SAVE_KEY_SUBSCRIPTION;
import static com.garbeto.calculatorvault.IAP.IAPsettings.SAVE_KEY_TRIAL;

public class CheckActivity extends AppCompatActivity {
    /**
     * Set in onCreate from hasSubscription(this); subclasses must call super.onCreate before
     * reading it, or they see the initial false.
     */
    public boolean hasSubscription = false;
    /**
     * Play product ids; checkSubs and InAppActivity compare purchased and listed SKUs against
     * these exact strings to choose a Subscription value.
     */
    public static String ITEM_SKU_MONTH = "com.garbeto.calculatorvault.month";
    public static String ITEM_SKU_YEAR = "com.garbeto.calculatorvault.year";
    public static String ITEM_SKU_LIFETIME = "com.garbeto.calculatorvault.life";

    /**
     * Acknowledgement results arrive here and are dropped; a later checkSubs run acknowledges a
     * purchase again if it is still unacknowledged.
     */
    private static final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasSubscription = hasSubscription(this);
    }

    /**
     * Returns true only for a stored Month, Year or Lifetime. Any other stored value is
     * overwritten with None as a side effect. An exception while reading or casting returns false
     * before anything is written.
     */
    public static boolean hasSubscription(Context context) {
        try {
            Subscription subscription = (Subscription) new TinyDB(context).getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class);

            Boolean returns = (subscription == Subscription.Month) || (subscription == Subscription.Year) || (subscription == Subscription.Lifetime);
            if (!returns) {
                disablepro_mode(context);
            }
            return returns;

        } catch (Exception e) {
            return false;
        }
    }

    private static void disablepro_mode(final Context context) {
        new TinyDB(context).putObject(SAVE_KEY_SUBSCRIPTION, Subscription.None);
    }

    /**
     * Refreshes the stored tier from Play, then calls onClickListener.onClick(null) on each way
     * the attempt ends: setup finished, service disconnected, or building the client threw. The
     * callback gets a null View and must not use it. The client is ended in each callback, so it
     * serves a single check.
     */
    public static void checkProfessional(final Context context, final View.OnClickListener onClickListener) {
        try {
            final BillingClient mBillingClient = BillingClient.newBuilder(context)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
                        }
                    })
                    .enablePendingPurchases()
                    .build();

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only a successful setup runs the purchase query; errors from checkSubs are
                    // swallowed so the callback and endConnection below still run.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            CheckActivity.checkSubs(context, mBillingClient);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    mBillingClient.endConnection();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    mBillingClient.endConnection();
                }
            });
        } catch (Throwable ignored) {
            if (onClickListener != null) {
                onClickListener.onClick(null);
            }
        }
    }

    /**
     * Collects the SKUs of every PURCHASED item of both product types, acknowledges unacknowledged
     * ones, then stores one tier. queryPurchases returns its result directly, so collection is
     * complete before the tier is chosen.
     */
    private static void checkSubs(final Context context, final BillingClient mBillingClient) {
        final TinyDB tinyDB = new TinyDB(context);
        final List<String> PurchaseSubs = new ArrayList<>();

        Purchase.PurchasesResult purchases;
        purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // A non-OK response or a null list adds no SKUs for that type; if both types add none, the
        // tier is written as None below.
        if (purchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases.getPurchasesList() != null) {
                for (int c = 0; c < purchases.getPurchasesList().size(); c++) {
                    Purchase purchase = purchases.getPurchasesList().get(c);
                    // PENDING and other states are skipped, so those purchases neither count
                    // toward a tier nor get acknowledged.
                    if (purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                        PurchaseSubs.addAll(purchase.getSkus());
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    }
                }
            }
        }

        purchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases.getPurchasesList() != null) {
                for (int c = 0; c < purchases.getPurchasesList().size(); c++) {
                    Purchase purchase = purchases.getPurchasesList().get(c);
                    if (purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                        PurchaseSubs.addAll(purchase.getSkus());
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    }
                }
            }
        }

        // Precedence is Year, then Lifetime, then Month: owning Month and Lifetime stores
        // Lifetime, and adding Year stores Year. Each paid branch also clears the trial flag and
        // registers free_user as false.
        if (PurchaseSubs.contains(ITEM_SKU_YEAR)) {
            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Year);
            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
            FirebaseService.register("free_user", false);
        } else if (PurchaseSubs.contains(ITEM_SKU_LIFETIME)) {
            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Lifetime);
            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
            FirebaseService.register("free_user", false);
        } else if (PurchaseSubs.contains(ITEM_SKU_MONTH)) {
            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Month);
            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
            FirebaseService.register("free_user", false);
        } else {
            // With no matching SKU the tier drops to None and free_user is registered as true; the
            // trial flag keeps its stored value.
            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.None);
            FirebaseService.register("free_user", true);
        }
    }

    /**
     * Tiers written by checkSubs and InAppActivity; readable is a string resource id for the
     * tier's label, and None carries 0 instead of a resource id.
     */
    public enum Subscription {
        None(0),
        Month(R.string.month),
        Year(R.string.year),
        Lifetime(R.string.unlimited);

        private int readable;

        Subscription(int readable) {
            this.readable = readable;
        }

        public int getReadable() {
            return readable;
        }
    }
}
