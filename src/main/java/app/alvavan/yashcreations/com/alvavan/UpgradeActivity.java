/*
 * Shows the list of premium features and lets the user buy the "premium_upgrade" product through
 * BillingManager, which reports back to this activity as its listener. The buy button starts a
 * purchase flow only when the manager says it is connected; otherwise the click just logs a
 * warning. When a completed purchase's first SKU is "premium_upgrade", the user is marked premium,
 * the purchase is saved, a thank-you toast appears and the screen closes. Analytics events record
 * the screen being shown, clicks on buy, and an opening from a discount notification.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.alvavan.yashcreations.com.alvavan.billing.BillingManager;
import app.alvavan.yashcreations.com.alvavan.utils.AppHelper;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class UpgradeActivity extends AppCompatActivity
        implements BillingManager.BillingListener {
    private static final String TAG = UpgradeActivity.class.getSimpleName();

    private BillingManager billingManager;
    private String[] premiumItems;
    /**
     * Paired by index with the upgrade_premium_items string array; getView reads both at the same
     * position, so the eight icons must match the array's order and length.
     */
    private final int[] iconResources = {
            R.drawable.ic_pro_add_image,
            R.drawable.ic_pro_note,
            R.drawable.ic_pro_time_range,
            R.drawable.ic_pro_date_interval,
            R.drawable.ic_pro_snooze,
            R.drawable.ic_pro_voice_alerts,
            R.drawable.ic_pro_repeat_40dp,
            R.drawable.ic_pro_route_generate
    };

    public static void start(Context context){
        context.startActivity(new Intent(context, UpgradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        billingManager = new BillingManager(this, this);

        // Must be loaded before the adapter is created, because PremiumItemAdapter hands this
        // array to its superclass.
        premiumItems = getResources().getStringArray(R.array.upgrade_premium_items);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new PremiumItemAdapter(this));
        // A height of zero removes the separator lines between rows.
        listView.setDividerHeight(0);

        findViewById(R.id.button_cross).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.button_purchase).setOnClickListener(v -> {
            firebaseAnalytics.logEvent("premium_dialog_user_clicked_buy",new Bundle());
            startPurchase();
        });

        // analytics
        firebaseAnalytics.logEvent("premium_dialog_shown", new Bundle());
        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent().hasExtra("DiscountNotification")){
            firebaseAnalytics.logEvent("notification_discount_click", new Bundle());
        }
    }

    private void startPurchase() {
        // Connection state is checked at click time, so an early tap before billing connects does
        // nothing beyond the log.
        if (billingManager.isConnected())
            billingManager.initiatePurchaseFlow("premium_upgrade");
        else
            Log.w(TAG, "Purchase button clicked, but BillingManager is not connected.");
    }

    @Override
    public void onBillingConnected() {
        // nothing here
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        // Only the first SKU is checked; any other product leaves the user status unchanged and
        // the screen open.
        if (purchase.getSkus().get(0).equals("premium_upgrade")){
            AppHelper.setPremiumUser(this, true);
            AppHelper.savePurchase(this, purchase);
            Toast.makeText(this, R.string.msg_thanks_for_buying, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private class PremiumItemAdapter extends ArrayAdapter<String> {

        PremiumItemAdapter(Context context) {
            super(context, R.layout.list_item_premium_items, premiumItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a new one is inflated only when none is offered.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.list_item_premium_items, parent, false);

            TextView nameView = convertView.findViewById(R.id.text_item_name);
            ImageView iconImage = convertView.findViewById(R.id.icon_image);

            nameView.setText(premiumItems[position]);
            iconImage.setImageResource(iconResources[position]);

            return convertView;
        }
    }
}
