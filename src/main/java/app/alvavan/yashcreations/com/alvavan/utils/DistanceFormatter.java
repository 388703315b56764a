package app.alvavan.yashcreations.com.alvavan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import app.alvavan.yashcreations.com.alvavan.R;

import java.util.Locale;

public final class DistanceFormatter {
    /**
     * The exact yard length. With 1760 yards to the mile, a mile is 1609.344 metres.
     */
    private static final float METRES_PER_YARD = 0.9144f;
    private static final int YARDS_PER_MILE = 1760;

    private DistanceFormatter() {
    }

    /**
     * The distance in the units of the unit preference: metres or yards below a kilometre or a mile,
     * else kilometres or miles with one decimal.
     */
    public static String formatDistance(Context context, float metres) {
        // Any value other than "imperial", a missing one included, gives metric.
        String unit = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_unit_key), "metric");
        if (unit.equals("imperial")) {
            float yards = metres / METRES_PER_YARD;
            // The unit is chosen before rounding, so 1759.6 yd shows as "1760 yd" and 999.6 m as
            // "1000 m". 1500 m shows as "1.5 km", with the default locale's decimal sign.
            if (yards < YARDS_PER_MILE) return String.format(Locale.getDefault(), "%d yd", Math.round(yards));
            return String.format(Locale.getDefault(), "%.1f mi", yards / YARDS_PER_MILE);
        }
        if (metres < 1000) return String.format(Locale.getDefault(), "%d m", Math.round(metres));
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }
}
