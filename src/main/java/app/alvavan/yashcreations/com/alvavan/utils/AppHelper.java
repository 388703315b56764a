/*
 * Static helpers over the default shared preferences, plus starting and stopping LocationService.
 * Premium state and purchase details are kept under separate keys, and isValidDistance checks a
 * distance setting and shows a toast when it rejects one.
 */
package app.alvavan.yashcreations.com.alvavan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.alvavan.yashcreations.com.alvavan.LocationService;
import app.alvavan.yashcreations.com.alvavan.R;

import com.android.billingclient.api.Purchase;

public final class AppHelper {
    private static final String PREF_PREMIUM_USER = "premium_user";
    private static final String PREF_PURCHASE_ORDER_ID = "purchase_order_id";
    private static final String PREF_PURCHASE_TOKEN = "purchase_token";

    private AppHelper() {
    }

    /**
     * Every helper reads and writes the same default preferences file that LocationService reads
     * its power saver flag from.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * False until a completed purchase sets it.
     */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(PREF_PREMIUM_USER, false);
    }

    public static void setPremiumUser(Context context, boolean premium) {
        // apply writes to disk in the background, but isPremium sees the new value at once.
        prefs(context).edit().putBoolean(PREF_PREMIUM_USER, premium).apply();
    }

    /**
     * Stores only the order id and token. Premium status is set separately through setPremiumUser.
     */
    public static void savePurchase(Context context, Purchase purchase) {
        prefs(context).edit()
                .putString(PREF_PURCHASE_ORDER_ID, purchase.getOrderId())
                .putString(PREF_PURCHASE_TOKEN, purchase.getPurchaseToken())
                .apply();
    }

    /**
     * A distance range must be a whole number above zero; else a toast says what is wrong.
     */
    public static boolean isValidDistance(Context context, String distance) {
        int message;
        try {
            // parseInt throws NumberFormatException for null, blanks, decimals and values outside
            // int range. For example "0" or "-5" parse but fail the check and give the
            // not-positive message, while "far" gives the not-a-number one.
            if (Integer.parseInt(distance) > 0) return true;
            message = R.string.msg_distance_not_positive;
        } catch (NumberFormatException e) {
            message = R.string.msg_distance_not_number;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Starting a service that is already running does not run onCreate again, so its provider
     * choice stays until it is stopped and started.
     */
    public static void startLocationService(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stopLocationService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }
}
