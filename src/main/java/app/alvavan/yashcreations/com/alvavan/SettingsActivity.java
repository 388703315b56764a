/*
 * Hosts a preference screen under a toolbar and keeps each preference's summary in step with its
 * value. The activity adds SettingsFragment, which loads the preferences XML, finds seven
 * preferences by key and registers itself as their change listener. For each non-switch preference
 * it then calls the same change handler with the stored value, so summaries are filled in at
 * launch. Later edits pass through onPreferenceChange. That method can reject a distance behind a
 * premium check, and toggling power saver makes it restart the location service. Click listeners
 * gate the voice alarm behind premium and log analytics for power saver.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.alvavan.yashcreations.com.alvavan.utils.AppHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    private Toolbar toolbar;

    public void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUpToolbar();
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.contentFrame, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Static, as the framework must be able to recreate the fragment through its no-argument
     * constructor.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {
        private ListPreference snoozePref;
        private ListPreference unitPref;
        private ListPreference vibratePref;
        private EditTextPreference distancePref;
        private RingtonePreference alarmTonePref;
        private SwitchPreference voiceAlarmPref;
        private SwitchPreference powerSaverPref;
        private FirebaseAnalytics analytics;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Used later by the power saver click listener to log its events.
            analytics = FirebaseAnalytics.getInstance(getActivity());

            addPreferencesFromResource(R.xml.preferences);
            // Must follow addPreferencesFromResource, because findPreference only finds
            // preferences that have already been inflated.
            bindPreferences();
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // Maps the stored value to its display entry. A value not among the entry values,
                // such as "", gives index -1, and the summary is cleared.
                int index = listPreference.findIndexOfValue(newValue.toString());
                if (index >= 0) preference.setSummary(listPreference.getEntries()[index]);
                else preference.setSummary(null);
            } else if (preference instanceof EditTextPreference) {
                if (preference.getKey().equals(getString(R.string.pref_distance_range_key))) {
                    // The distance is validated first. If validation fails, false is returned
                    // before the summary changes, so both the value and the summary stay as they
                    // were. A valid entry such as "5" shows as "5 units".
                    if (!validateDistance(newValue.toString())) {
                        return false;
                    }
                    preference.setSummary(newValue.toString() + " units");
                } else {
                    preference.setSummary(newValue.toString());
                }
            } else if (preference instanceof RingtonePreference) {
                // The new value is treated as a URI string, and the title of the tone it points to
                // becomes the summary; silent or a tone that can't be found clears it.
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(newValue.toString()));
                preference.setSummary(ringtone == null ? null : ringtone.getTitle(getActivity()));
            } else if (preference instanceof SwitchPreference) {
                // Switches never get a summary. Only the power saver key causes the location
                // service to be restarted.
                if (preference.getKey().equals(getString(R.string.pref_power_saver_key))) {
                    applyPowerSaverSetting();
                }
            } else {
                preference.setSummary(newValue.toString());
            }
            return true;
        }

        private void applyPowerSaverSetting() {
            // The service is always stopped first. It is started again only if the stored status
            // string equals the enabled value, with the status default resource used when no
            // status is stored.
            AppHelper.stopLocationService(getActivity());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String status = prefs.getString(getString(R.string.pref_status_key),
                    getString(R.string.pref_status_default));
            if (status.equals(getString(R.string.pref_status_enabled))) {
                AppHelper.startLocationService(getActivity());
            }
        }

        private boolean validateDistance(String distance) {
            // Empty input after trimming is rejected with a toast. The default distance is passed
            // to AppHelper.isValidDistance for every user. Any other value first needs premium and
            // then passes through the same check. A non-premium user entering anything but the
            // default gets a toast and the upgrade screen, and the value is rejected without the
            // range check.
            distance = distance.trim();
            if (TextUtils.isEmpty(distance)) {
                Toast.makeText(getActivity(), "Please enter a number", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (distance.equals(getString(R.string.pref_distance_range_default))) {
                if (!AppHelper.isValidDistance(getActivity(), distance)) {
                    return false;
                }
            } else if (AppHelper.isPremium(getActivity())) {
                if (!AppHelper.isValidDistance(getActivity(), distance)) {
                    return false;
                }
            } else {
                Toast.makeText(getActivity(), R.string.feature_upgrade_to_premium, Toast.LENGTH_SHORT).show();
                UpgradeActivity.start(getActivity());
                return false;
            }
            return true;
        }

        public void bindPreferences() {
            PreferenceManager manager = getPreferenceManager();
            // The casts rely on each key being declared with the matching preference type in the
            // XML. A different type would throw ClassCastException here.
            unitPref = (ListPreference) manager.findPreference(getString(R.string.pref_unit_key));
            distancePref = (EditTextPreference) manager.findPreference(
                    getString(R.string.pref_distance_range_key));
            alarmTonePref = (RingtonePreference) manager.findPreference(
                    getString(R.string.pref_alarm_tone_key));
            snoozePref = (ListPreference) manager.findPreference(getString(R.string.pref_snooze_time_key));
            vibratePref = (ListPreference) manager.findPreference(getString(R.string.pref_vibrate_key));
            powerSaverPref = (SwitchPreference) manager.findPreference(
                    getString(R.string.pref_power_saver_key));
            voiceAlarmPref = (SwitchPreference) manager.findPreference(
                    getString(R.string.pref_voice_alarm_key));

            bindPreferenceSummary(unitPref);
            bindPreferenceSummary(distancePref);
            bindPreferenceSummary(alarmTonePref);
            bindPreferenceSummary(snoozePref);
            bindPreferenceSummary(vibratePref);
            bindPreferenceSummary(voiceAlarmPref);
            bindPreferenceSummary(powerSaverPref);

            // When a non-premium user taps the switch, the upgrade screen opens and the switch is
            // set back to off. Returning true marks the click as handled.
            voiceAlarmPref.setOnPreferenceClickListener(p -> {
                if (!AppHelper.isPremium(getActivity())) {
                    UpgradeActivity.start(getActivity());
                    voiceAlarmPref.setChecked(false);
                }
                return true;
            });
            powerSaverPref.setOnPreferenceClickListener(p -> {
                SharedPreferences pref = p.getSharedPreferences();
                // The stored boolean, defaulting to false, decides which event name is logged.
                if (pref.getBoolean(getString(R.string.pref_power_saver_key), false)) {
                    analytics.logEvent("power_saver_turn_on", new Bundle());
                } else {
                    analytics.logEvent("power_saver_turn_off", new Bundle());
                }
                return true;
            });
        }

        public void bindPreferenceSummary(Preference preference) {
            preference.setOnPreferenceChangeListener(this);
            // Switches get the change listener but are skipped for the initial summary call.
            if (!(preference instanceof SwitchPreference)) {
                if (preference instanceof RingtonePreference) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
                    String uri = preferences.getString(
                            preference.getKey(), Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
                    if (uri == null || uri.isEmpty()) {
                        Log.i(TAG, "Alarm tone uri was null. Will use the Ringtone now.");
                        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString();
                    }
                    onPreferenceChange(preference, uri);
                } else if (preference instanceof EditTextPreference) {
                    onPreferenceChange(preference, ((EditTextPreference) preference).getText());
                } else {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                            preference.getContext());
                    // Any other preference, such as a list, is read as a string with "" as the
                    // default. When nothing is stored, the lookup in onPreferenceChange fails and
                    // the summary is cleared.
                    onPreferenceChange(preference, preferences.getString(preference.getKey(), ""));
                }
            }
        }
    }
}
