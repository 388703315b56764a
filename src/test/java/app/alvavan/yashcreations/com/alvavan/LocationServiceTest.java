/*
 * Robolectric tests for LocationService against the shadow location manager, each starting from
 * emptied tables. One checks that a simulated GPS fix stores the distance on today's task only,
 * and that destroying the service removes its listener. The other checks that the power saver
 * preference moves the registration to the network provider.
 */
package app.alvavan.yashcreations.com.alvavan;

import static app.alvavan.yashcreations.com.alvavan.Fixtures.TODAY;
import static app.alvavan.yashcreations.com.alvavan.Fixtures.TOMORROW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private TaskRepository repository;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        // Clearing the tables keeps rows from earlier tests out, since the database instance is
        // shared.
        repository = Fixtures.emptyRepository();
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void gpsFixSetsTodayTasksDistanceToTheirPlace() {
        Location market = Fixtures.place(repository, "Market", 52.52, 13.40);
        Task today = Fixtures.task(repository, "Buy Milk", market, TODAY, 0);
        Task tomorrow = Fixtures.task(repository, "Buy Eggs", market, TOMORROW, 0);
        // create runs onCreate, which registers for updates, so it has to come before the fix is
        // simulated.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();

        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.50);
        fix.setLongitude(13.45);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        // Idles the main looper so that any posted delivery of the fix runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        float[] expected = new float[1];
        // The expected value comes from the same distanceBetween call. The fix is about 4 km from
        // the place, and the 0.5 m tolerance allows for storing the value as a float.
        android.location.Location.distanceBetween(52.50, 13.45, 52.52, 13.40, expected);
        assertEquals(expected[0], repository.getTask(today.getId()).getLastDistance(), 0.5f);
        // The task for tomorrow keeps its Integer.MAX_VALUE default, so only today's task was
        // updated.
        assertEquals(Integer.MAX_VALUE, repository.getTask(tomorrow.getId()).getLastDistance(), 0);

        service.destroy();
        // onDestroy must unregister the listener; otherwise distances would go on being written
        // after the service stops.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void powerSaverListensOnTheNetwork() {
        // commit stores the flag synchronously, before create reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_power_saver_key), true)
                .commit();
        Robolectric.buildService(LocationService.class).create();
        // One listener on the network provider and none on GPS shows which provider the preference
        // chose.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
