/*
 * Checks UpgradeActivity's feature list, its close button, and what a purchase does to the premium
 * state. The list must show the eight entries of upgrade_premium_items, each with an icon.
 * Pressing purchase with no billing store must leave the user unpaid. A completed purchase must
 * grant premium only for the "premium_upgrade" product, storing its token, showing the thank-you
 * toast and finishing.
 */
package app.alvavan.yashcreations.com.alvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.alvavan.yashcreations.com.alvavan.utils.AppHelper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
    private UpgradeActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
    }

    /**
     * The Purchase constructor parses this JSON and can throw JSONException. Only the product id
     * varies; the token is always "token-1".
     */
    private static Purchase purchase(String productId) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":true}", "signature");
    }

    @Test
    public void showsTheFeaturesAndCloses() {
        ListView list = activity.findViewById(R.id.listView);
        // The 4000-pixel height is tall enough for the ListView to create child views for all
        // eight rows.
        Fixtures.layOut(list, 4000);
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(activity.getResources().getStringArray(R.array.upgrade_premium_items)[i],
                    ((TextView) list.getChildAt(i).findViewById(R.id.text_item_name)).getText().toString());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.icon_image)).getDrawable());
        }
        activity.findViewById(R.id.button_cross).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseButtonWithoutAStoreLeavesTheUserUnpaid() {
        // Under Robolectric there is no store to complete the flow, so the click changes neither
        // premium state nor the activity.
        activity.findViewById(R.id.button_purchase).performClick();
        assertFalse(AppHelper.isPremium(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void completedPremiumPurchaseMakesThePremiumUser() throws JSONException {
        // A different product id is ignored entirely: no premium, no finish and no toast.
        activity.onPurchaseCompleted(purchase("another_product"));
        assertFalse(AppHelper.isPremium(activity));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onPurchaseCompleted(purchase("premium_upgrade"));
        assertTrue(AppHelper.isPremium(activity));
        // The test fixes no preference key, so it only checks that some stored value equals the
        // purchase token.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("token-1"));
        assertEquals(activity.getString(R.string.msg_thanks_for_buying), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
