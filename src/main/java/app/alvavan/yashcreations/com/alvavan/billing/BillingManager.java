/*
 * Wraps a Play billing client made for one activity. The constructor starts the connection,
 * onBillingSetupFinished records whether setup succeeded and tells the listener, and
 * initiatePurchaseFlow looks the product up and opens the purchase screen on the activity. Results
 * arrive in onPurchasesUpdated, which acknowledges each unacknowledged purchase and passes each
 * purchased item to the listener. The connected flag is the only mutable state; it is set on
 * setup, cleared on disconnect and read through isConnected.
 */
package app.alvavan.yashcreations.com.alvavan.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Connects to Play billing for an activity, buys in-app products and hands completed purchases to
 * its listener.
 */
public class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = BillingManager.class.getSimpleName();

    /**
     * Callbacks to the owner. onBillingConnected runs only after a setup answered OK.
     * onPurchaseCompleted runs once for each purchased item in an update.
     */
    public interface BillingListener {
        void onBillingConnected();

        void onPurchaseCompleted(Purchase purchase);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    private boolean connected;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Setup runs asynchronously, and its outcome comes back to this object as the state
        // listener.
        billingClient.startConnection(this);
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Any response other than OK leaves connected false and only logs the code, so the
        // listener hears nothing of a failed setup.
        connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (connected) listener.onBillingConnected();
        else Log.w(TAG, "Billing setup failed: " + result.getResponseCode());
    }

    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
    }

    /**
     * Looks up the product's details first, because launchBillingFlow needs a SkuDetails. Only the
     * first result of the one-id query is used. A failed or empty lookup logs and returns without
     * telling the listener.
     */
    public void initiatePurchaseFlow(String productId) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || details == null || details.isEmpty()) {
                Log.w(TAG, "No details for " + productId + ": " + result.getResponseCode());
                return;
            }
            billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
        });
    }

    /**
     * Acknowledges each new purchase (else Play refunds it) and hands it on.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed flows, and a null list, are ignored as a whole.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Items still pending are skipped here.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params,
                        ack -> Log.i(TAG, "Acknowledged: " + ack.getResponseCode()));
            }
            // The listener is told right after the acknowledgement is requested, without waiting
            // for its result. It is also told for purchases acknowledged earlier.
            listener.onPurchaseCompleted(purchase);
        }
    }
}
