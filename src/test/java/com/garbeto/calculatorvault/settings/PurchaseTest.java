/*
 * Checks the pro purchase screen when Play billing cannot connect or a patcher package is
 * installed: each plan shows the error text, has no clickable row and no visible buy button, and
 * no subscription is counted. hasSubscription is also checked against every stored enum value and
 * against a plain string.
 */
package com.garbeto.calculatorvault.settings;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.garbeto.calculatorvault.IAP.CheckActivity;
import com.garbeto.calculatorvault.IAP.InAppActivity;
import com.garbeto.calculatorvault.IAP.TinyDB;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 4, buy pro: with no Play billing service the screen says so and nothing becomes paid. */
public class PurchaseTest extends TestSupport {
    private InAppActivity open() {
        // Idling after setup lets the failed billing connection update the screen before it is
        // checked.
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void assertUnsold(InAppActivity a) {
        String error = a.getString(R.string.error);
        // Each triple is a plan's row, price text and buy button; every plan must end in the same
        // unsold state.
        for (int[] ids : new int[][]{{R.id.month, R.id.price_month, R.id.buy_month},
                {R.id.year, R.id.price_year, R.id.buy_year}, {R.id.unlimited, R.id.price_unlimited, R.id.buy_unlimited}}) {
            assertFalse(a.findViewById(ids[0]).hasOnClickListeners());
            assertEquals(error, ((TextView) a.findViewById(ids[1])).getText().toString());
            assertEquals(View.INVISIBLE, a.findViewById(ids[2]).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.trial).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.inapp_items).getVisibility());
        assertFalse(CheckActivity.hasSubscription(a));
    }

    @Test
    public void billingUnavailableLeavesItUnpaid() {
        InAppActivity activity = open();
        assertUnsold(activity);
        // With nothing bought, the stored subscription reads back as None.
        assertEquals(CheckActivity.Subscription.None,
                new TinyDB(activity).getObject("subscription", CheckActivity.Subscription.class));
    }

    @Test
    public void patcherInstalledSellsNothing() {
        // Installing a package under this name is enough to leave every plan unsold.
        PackageInfo patcher = new PackageInfo();
        patcher.packageName = "com.dimonvideo.luckypatcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(patcher);
        assertUnsold(open());
    }

    @Test
    public void onlyPaidSubscriptionsCount() {
        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        // Every enum value except None counts as paid.
        for (CheckActivity.Subscription s : CheckActivity.Subscription.values()) {
            db.putObject("subscription", s);
            assertEquals(s != CheckActivity.Subscription.None, CheckActivity.hasSubscription(RuntimeEnvironment.getApplication()));
        }
        // A string stored under the same key does not count as a subscription.
        db.putObject("subscription", "PRO");
        assertFalse(CheckActivity.hasSubscription(RuntimeEnvironment.getApplication()));
    }
}
