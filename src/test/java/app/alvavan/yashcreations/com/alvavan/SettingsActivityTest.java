/*
 * Robolectric tests for the settings screen, driven through the preference fragment in
 * contentFrame. The helpers open the screen once per test, fire a preference's change listener
 * with a value, and take the next activity the application recorded as started. The tests cover
 * summaries, a silent tone and recreation, the distance range checks and premium gate, the voice
 * alarm gate, and power saver restarting the location service.
 */
package app.alvavan.yashcreations.com.alvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.ViewGroup;

import app.alvavan.yashcreations.com.alvavan.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;
    private PreferenceFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen summarises the alarm tone, so the default tone must be known to the media
        // player before the screen opens.
        Fixtures.registerDefaultAlarmTone();
    }

    /**
     * Builds the activity only on the first call in a test and keeps its fragment, so later calls
     * see the same preferences and their updated summaries.
     */
    private Preference open(int key) {
        if (fragment == null) {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.contentFrame);
        }
        return fragment.findPreference(app.getString(key));
    }

    private boolean change(int key, String value) {
        Preference preference = open(key);
        // Calls the listener directly, as an edit would; its boolean says whether the change is
        // accepted. Calling it this way does not by itself store the value.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    private Intent startedActivity() {
        // Each call consumes one recorded start, so a later null means nothing further was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensWithSummariesAndUpdatesThem() {
        // The distance range opens at its default of 200.
        assertEquals("Metric (m, km)", open(R.string.pref_unit_key).getSummary().toString());
        assertEquals("200 units", open(R.string.pref_distance_range_key).getSummary().toString());
        assertEquals(RingtoneManager.getRingtone(app, Settings.System.DEFAULT_ALARM_ALERT_URI).getTitle(app),
                open(R.string.pref_alarm_tone_key).getSummary().toString());

        // An accepted change to imperial updates the unit summary in place.
        assertTrue(change(R.string.pref_unit_key, "imperial"));
        assertEquals("Imperial (yd, mi)", open(R.string.pref_unit_key).getSummary().toString());
    }

    @Test
    public void silentToneAndRecreateKeepOneWorkingScreen() {
        // An empty tone value is accepted and leaves the tone summary null.
        assertTrue(change(R.string.pref_alarm_tone_key, ""));
        assertNull(open(R.string.pref_alarm_tone_key).getSummary());

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // After recreate the content frame must hold exactly one child, so the fragment is not
        // added a second time.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.contentFrame)).getChildCount());
    }

    @Test
    public void distanceRangeIsCheckedAndNeedsPremiumButForTheDefault() {
        // Blank input is refused with the not-a-number text.
        assertFalse(change(R.string.pref_distance_range_key, "  "));
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        // The default 200 passes without premium and opens nothing.
        assertTrue(change(R.string.pref_distance_range_key, "200"));
        assertNull(startedActivity());

        // Any other value without premium is refused with the upgrade toast and opens
        // UpgradeActivity.
        assertFalse(change(R.string.pref_distance_range_key, "500"));
        assertEquals(app.getString(R.string.feature_upgrade_to_premium), ShadowToast.getTextOfLatestToast());
        assertEquals(UpgradeActivity.class.getName(), startedActivity().getComponent().getClassName());

        AppHelper.setPremiumUser(app, true);
        // Once premium, 500 is accepted. After that, 0 and a word are refused with the same two
        // messages isValidDistance shows.
        assertTrue(change(R.string.pref_distance_range_key, "500"));
        assertEquals("500 units", open(R.string.pref_distance_range_key).getSummary().toString());
        assertFalse(change(R.string.pref_distance_range_key, "0"));
        assertEquals(app.getString(R.string.msg_distance_not_positive), ShadowToast.getTextOfLatestToast());
        assertFalse(change(R.string.pref_distance_range_key, "far"));
        assertEquals(app.getString(R.string.msg_distance_not_number), ShadowToast.getTextOfLatestToast());
        // None of the refusals after premium opened another screen.
        assertNull(startedActivity());
    }

    @Test
    public void voiceAlarmWithoutPremiumOpensUpgradeAndStaysOff() {
        SwitchPreference voiceAlarm = (SwitchPreference) open(R.string.pref_voice_alarm_key);
        // A click runs the change listener; without premium it refuses, so the switch stays off
        // and UpgradeActivity opens.
        voiceAlarm.performClick(fragment.getPreferenceScreen());
        assertFalse(voiceAlarm.isChecked());
        assertEquals(UpgradeActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void powerSaverRestartsTheLocationServiceWhileEnabled() {
        ShadowApplication host = shadowOf(app);
        SwitchPreference powerSaver = (SwitchPreference) open(R.string.pref_power_saver_key);
        // With the status preference at its default, toggling the saver stops and then starts
        // LocationService, so that onCreate picks the new provider.
        powerSaver.performClick(fragment.getPreferenceScreen());
        assertTrue(powerSaver.isChecked());
        assertEquals(LocationService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        assertEquals(LocationService.class.getName(), host.getNextStartedService().getComponent().getClassName());

        // Once the status is disabled, the next toggle only stops the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_status_key), "disabled").commit();
        powerSaver.performClick(fragment.getPreferenceScreen());
        assertEquals(LocationService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        // getNextStartedService returns null when no further start was recorded.
        assertNull(host.getNextStartedService());
    }
}
