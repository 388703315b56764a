/*
 * A started service that registers itself for location updates when created. On each fix it
 * measures the straight-line distance to the place of every task repository.getTodayTasks returns,
 * and saves that distance on the task. The provider is chosen once in onCreate from the power
 * saver preference, so a change applies only when the service is created again. onDestroy
 * unregisters the same listener object.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.app.Service;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

/**
 * Listens for location fixes while the app is enabled and keeps each of today's tasks' distance to
 * its place. Power saver takes fixes from the network instead of GPS.
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Passed to requestLocationUpdates as the minimum time between updates and the minimum
     * movement, 60000 ms and 20 m.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 20;

    private LocationManager locationManager;
    private TaskRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new TaskRepository(this);
        boolean powerSaver = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_power_saver_key), false);
        String provider = powerSaver ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. Recreation runs
        // onCreate again, which registers for updates anew.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        // One array is reused for every task, because distanceBetween writes the distance in
        // metres into its first slot.
        float[] distance = new float[1];
        for (Task task : repository.getTodayTasks()) {
            Location place = repository.getLocation(task.getLocationId());
            android.location.Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                    place.getLatitude(), place.getLongitude(), distance);
            task.setLastDistance(distance[0]);
            repository.updateTask(task);
        }
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
