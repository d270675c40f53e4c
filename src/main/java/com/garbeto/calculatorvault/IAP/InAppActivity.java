/*
 * Shows the purchase screen for the month, year and lifetime products and runs their purchase
 * through Google Play Billing. onCreate uses the subscription state cached by CheckActivity, then
 * either disables every product through onError or calls initGoogle, which connects a
 * BillingClient and requests product details. queryItems fills in prices and click handlers, or
 * sends owned and missing products to onError(sku), which shows owned or error text and removes
 * the buy action. purchaseItem launches the Play flow, and its result reaches the
 * PurchasesUpdatedListener, which acknowledges, stores the tier through TinyDB and shows a dialog.
 */
package com.garbeto.calculatorvault.IAP;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.service.FirebaseService;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garbeto.calculatorvault.IAP.IAPsettings.SAVE_KEY_SUBSCRIPTION;
import static com.garbeto.calculatorvault.IAP.IAPsettings.SAVE_KEY_TRIAL;

public class InAppActivity extends CheckActivity {
    /**
     * Used by the billing callbacks to read and write the stored tier; assigned in onCreate before
     * initGoogle, so those callbacks always find it set.
     */
    private TinyDB tinyDB;
    /**
     * Null until initGoogle builds it; onError and onDestroy check for null before ending the
     * connection. purchaseItem relies on it existing, which holds because purchase clicks are only
     * wired inside a details query made on it.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs CheckActivity.onCreate, which sets hasSubscription and may reset the stored tier to
        // None, before the visibility settings below read either.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);

        tinyDB = new TinyDB(this);

        findViewById(R.id.statusBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InAppActivity.this.finish();
            }
        });

        // A paid tier hides the product list; the trial view shows unless the trial flag has been
        // stored as false, with true as fallback.
        findViewById(R.id.inapp_items).setVisibility(hasSubscription ? View.GONE : View.VISIBLE);
        findViewById(R.id.trial).setVisibility(tinyDB.getBoolean(SAVE_KEY_TRIAL, true) ? View.VISIBLE : View.GONE);

        try {
            Subscription subscription = ((Subscription) tinyDB.getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class));
        } catch (Exception ignored) {
        }

        // When Utility.hasLuckypatcher returns true, no BillingClient is built and onError with an
        // empty sku marks every product as owned or error.
        if (Utility.hasLuckypatcher(this)) {
            onError();
        } else {
            initGoogle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the connection opened in initGoogle; errors while ending are ignored because the
        // activity is being torn down.
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the client with the listener that receives launchBillingFlow results, then connects;
     * product queries start only after setup reports OK.
     */
    private void initGoogle() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
                        // Only OK and ITEM_ALREADY_OWNED are handled; other codes, such as a user
                        // cancelling, leave the screen unchanged.
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("XXX", "billing response code ok");
                            if (purchases != null && !purchases.isEmpty()) {
                                boolean isPending = false;
                                Log.d("XXX", "purchase ! empty");

                                // The tier comes from the first SKU of each purchased item; when
                                // several purchases match, the last one written wins. Any pending
                                // purchase switches the dialog to the pending text.
                                for (Purchase purchase : purchases) {
                                    if (purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                                        if (!purchase.isAcknowledged()) {
                                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                    AcknowledgePurchaseParams.newBuilder()
                                                            .setPurchaseToken(purchase.getPurchaseToken())
                                                            .build();
                                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                        }
                                        String sku = purchase.getSkus().get(0);
                                        if (sku.equals(ITEM_SKU_MONTH)) {
                                            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Month);
                                            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
                                            FirebaseService.register("free_user", false);
                                        } else if (sku.equals(ITEM_SKU_YEAR)) {
                                            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Year);
                                            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
                                            FirebaseService.register("free_user", false);
                                        } else if (sku.equals(ITEM_SKU_LIFETIME)) {
                                            tinyDB.putObject(SAVE_KEY_SUBSCRIPTION, Subscription.Lifetime);
                                            tinyDB.putBoolean(SAVE_KEY_TRIAL, false);
                                            FirebaseService.register("free_user", false);
                                        }
                                    } else if (purchase.getPurchaseState() == PurchaseState.PENDING) {
                                        Log.d("XXX", "Pending purchase");
                                        isPending = true;
                                    }
                                }

                                // One dialog covers the whole batch: thank-you text when nothing
                                // was pending, pending text when any purchase was.
                                new CustomDialog(InAppActivity.this)
                                        .setTitle(isPending ? R.string.inApp_pending : R.string.inApp_thankYou)
                                        .setMessage(isPending ? R.string.dialog_inapp_desc_pending : R.string.inApp_applyChanges)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();


                            } else {
                                Log.d("XXX", "checkProfessional(ActivityInApp.this, null);");
                                // An OK result without purchases, like ITEM_ALREADY_OWNED below,
                                // triggers a full resync through checkProfessional; passing null
                                // means no callback runs afterwards.
                                checkProfessional(InAppActivity.this, null);
                            }
                        } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            checkProfessional(InAppActivity.this, null);
                            Log.d("XXX", "Already owned");
                        }
                    }
                }).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Defaults to None, so a read failure leaves every product shown as buyable.
                    Subscription subscription = Subscription.None;
                    try {
                        subscription = ((Subscription) tinyDB.getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class));
                    } catch (Exception ignored) {
                    }

                    // Subscriptions and the one-time lifetime product need separate requests
                    // because each SkuDetailsParams carries a single SKU type; both requests are
                    // asynchronous and their results reach queryItems independently.
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    List<String> skuList = new ArrayList<>();
                    skuList.add(ITEM_SKU_MONTH);
                    skuList.add(ITEM_SKU_YEAR);
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    queryItems(params.build(), subscription);

                    params = SkuDetailsParams.newBuilder();
                    params.setSkusList(Collections.singletonList(ITEM_SKU_LIFETIME)).setType(BillingClient.SkuType.INAPP);
                    queryItems(params.build(), subscription);
                } else {
                    // A failed setup or a later disconnect disables all products through
                    // onError().
                    onError();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                onError();
            }
        });
    }

    /**
     * Instance initialisers run before onCreate, so this is set before initGoogle's listener
     * acknowledges with it; the results are not inspected.
     */
    private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    private void onError() {
        onError("");
    }

    /**
     * An empty sku means billing is unavailable: the connection is ended and all three products
     * are updated. Otherwise sku is a product id, which disables that product, or a SKU type from
     * a failed details query, which disables every product of that type. Each affected product
     * shows owned if it matches the stored tier, else error, loses its click handler and hides its
     * buy button.
     */
    private void onError(String sku) {
        if (sku.isEmpty()) {
            // IAP unsupported
            try {
                if (billingClient != null) {
                    billingClient.endConnection();
                }
            } catch (Throwable ignored) {
            }
        }
        Subscription subscription = Subscription.None;
        try {
            subscription = (Subscription) tinyDB.getObject(SAVE_KEY_SUBSCRIPTION, Subscription.class);
        } catch (Exception ignored) {
        }

        // For example, a SUBS details query that returns no items calls onError with
        // BillingClient.SkuType.SUBS, which matches the month and year blocks but not the lifetime
        // block.
        if (sku.isEmpty() || sku.equals(ITEM_SKU_MONTH) || sku.equals(BillingClient.SkuType.SUBS)) {
            TextView textView = findViewById(R.id.price_month);
            textView.setText(subscription == Subscription.Month ? (R.string.owned) : (R.string.error));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            findViewById(R.id.month).setOnClickListener(null);
            findViewById(R.id.buy_month).setVisibility(View.INVISIBLE);
        }

        if (sku.isEmpty() || sku.equals(ITEM_SKU_YEAR) || sku.equals(BillingClient.SkuType.SUBS)) {
            TextView textView = findViewById(R.id.price_year);
            textView.setText(subscription == Subscription.Year ? (R.string.owned) : (R.string.error));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            findViewById(R.id.year).setOnClickListener(null);
            findViewById(R.id.buy_year).setVisibility(View.INVISIBLE);
            // The trial offer buys the year product, so it is hidden along with it.
            findViewById(R.id.trial).setVisibility(View.GONE);
        }

        if (sku.isEmpty() || sku.equals(ITEM_SKU_LIFETIME) || sku.equals(BillingClient.SkuType.INAPP)) {
            TextView textView = findViewById(R.id.price_unlimited);
            textView.setText(subscription == Subscription.Lifetime ? (R.string.owned) : (R.string.error));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            findViewById(R.id.unlimited).setOnClickListener(null);
            findViewById(R.id.buy_unlimited).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the details of one query: each returned SKU either gets its price and purchase click
     * handlers or, when it is already the stored tier, goes to onError(sku) to show owned. A null
     * or empty list disables the whole type. Nothing happens when billingClient is null.
     */
    private void queryItems(final SkuDetailsParams params, final Subscription subscription) {
        if (billingClient != null) {
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> details) {
                    if (details != null && !details.isEmpty()) {
                        for (SkuDetails skuDetails : details) {
                            String sku = skuDetails.getSku();
                            // Drops a zero fraction from the formatted price, e.g. 4,00 € becomes
                            // 4 € and $9.00 becomes $9.
                            String price = skuDetails.getPrice().replace(",00", "").replace(".00", "");

                            if (sku.equals(ITEM_SKU_YEAR)) {
                                if (subscription == Subscription.Year) {
                                    onError(sku);
                                } else {
                                    final TextView textView = findViewById(R.id.price_year);
                                    textView.setText(price);
                                    // setTextSize(float) uses sp, matching the 23sp set in
                                    // onError.
                                    textView.setTextSize(23);
                                    findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            purchaseItem(skuDetails);
                                        }
                                    });
                                    // The trial view opens an explanation dialog whose OK button
                                    // starts the same year purchase as tapping the year item.
                                    findViewById(R.id.trial).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            new CustomDialog(InAppActivity.this)
                                                    .setTitle(getString(R.string.trial_period))
                                                    .setMessage(getString(R.string.trial_period_desc))
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            purchaseItem(skuDetails);
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                                }
                            } else if (sku.equals(ITEM_SKU_MONTH)) {
                                if (subscription == Subscription.Month) {
                                    onError(sku);
                                } else {
                                    final TextView textView = findViewById(R.id.price_month);
                                    textView.setText(price);
                                    textView.setTextSize(23);
                                    findViewById(R.id.month).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            purchaseItem(skuDetails);
                                        }
                                    });
                                }
                            } else if (sku.equals(ITEM_SKU_LIFETIME)) {
                                if (subscription == Subscription.Lifetime) {
                                    onError(sku);
                                } else {
                                    final TextView textView = findViewById(R.id.price_unlimited);
                                    textView.setText(price);
                                    textView.setTextSize(23);
                                    findViewById(R.id.unlimited).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            purchaseItem(skuDetails);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // Passes the query's SKU type so onError disables every product of that
                        // type.
                        onError(params.getSkuType());
                    }
                }
            });
        }
    }

    /**
     * Opens the Play purchase screen for skuDetails; the outcome is delivered to the
     * PurchasesUpdatedListener built in initGoogle, not returned here.
     */
    public void purchaseItem(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        int responseCode = billingClient.launchBillingFlow(this, flowParams).getResponseCode();
    }
}
