/*
 * Starts MainActivity under Robolectric and checks the home layout, the back step from a settings
 * screen, and the banner against purchases made with BillingClient.recordPurchase. A purchase
 * recorded before start() is already in the store when the activity starts, and one recorded after
 * start() reaches the running activity's billing listener. A hidden banner shows as ad_container
 * GONE, with the ADG view set not to draw.
 */
package com.telsatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The only product id that the banner is expected to react to; any other id leaves it shown.
     */
    private static final String PREMIUM = "telsatix_premium_plan";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static View banner(MainActivity activity) {
        // The banner is taken as child 0 of ad_container, where MainActivity adds the ADG view in
        // onCreate.
        return ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void unpaidStartShowsHomeWithBanner() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        assertTrue(activity.findViewById(R.id.battle_setting).isShown());
        assertTrue(activity.findViewById(R.id.priority_setting).isShown());
        assertTrue(banner(activity).isShown());
        assertFalse(banner(activity).willNotDraw());
    }

    @Test
    public void subscriptionBeforeStartHidesBanner() {
        BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), PREMIUM);
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
        assertTrue(banner(activity).willNotDraw());
    }

    @Test
    public void purchaseWhileRunningIsAcknowledgedAndHidesBanner() {
        MainActivity activity = start();
        BillingClient.recordPurchase(activity, PREMIUM);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
        assertTrue(banner(activity).willNotDraw());
        // A new client sees the purchase because recordPurchase keeps purchases per application,
        // not per client; the flag checked below shows that the running activity acknowledged it.
        Purchase purchase = BillingClient.newBuilder(activity).build()
                .queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().get(0);
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void purchaseOfAnotherProductKeepsBanner() {
        MainActivity activity = start();
        BillingClient.recordPurchase(activity, "other_item");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());
        assertFalse(banner(activity).willNotDraw());
    }

    @Test
    public void settingsScreenHidesHomeUntilBack() {
        MainActivity activity = start();
        activity.findViewById(R.id.battle_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof BattlePreferenceFragment);
        // The back stack listener in MainActivity hides home while a settings screen is on the
        // stack and shows it again when the stack empties.
        assertEquals(View.GONE, activity.findViewById(R.id.home).getVisibility());

        // Back, as Activity.onBackPressed does it; Robolectric's shadow of it only finishes.
        activity.getFragmentManager().popBackStackImmediate();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
    }
}
