package app.alvavan.yashcreations.com.alvavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.database.AppDatabase;
import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.joda.time.LocalDate;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Test data and a look at list rows. */
final class Fixtures {
    /**
     * Dates in the yyyy-MM-dd form the app stores. They are computed once, when the class loads.
     */
    static final String TODAY = LocalDate.now().toString();
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    /** A repository over empty tables. */
    static TaskRepository emptyRepository() {
        // The database is one instance for the whole process, so each test clears it instead of
        // building its own.
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        return new TaskRepository(RuntimeEnvironment.getApplication());
    }

    static Location place(TaskRepository repository, String name, double latitude, double longitude) {
        Location place = new Location();
        place.setName(name);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        // The generated id is stored back so tasks and later lookups point at the row.
        place.setId(repository.insertLocation(place));
        return place;
    }

    static Task task(TaskRepository repository, String name, Location place, String date, int repeatType) {
        Task task = new Task();
        task.setName(name);
        // The place must already be inserted; an id of 0 points at no row.
        task.setLocationId(place.getId());
        task.setDate(date);
        task.setRepeatType(repeatType);
        task.setId(repository.insertTask(task));
        return task;
    }

    /** A device has its default alarm tone; the host's media player has to be told of it. */
    static void registerDefaultAlarmTone() {
        // A 1000 ms tone with no preparation delay. Robolectric's media player fails on a data
        // source it has no info for.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Measures and lays out the view on a screen 1080 pixels wide and this high. */
    static void layOut(View view, int height) {
        // EXACTLY in both directions, so the view takes this size whatever it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The text of the view with this id in each row the list lays out. */
    static List<String> rowTexts(RecyclerView list, int id) {
        // Pending main-looper work runs first, so adapter updates have reached the list.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates rows only on layout, and only as many as fit in 1920 pixels. A
        // long list therefore gives just the rows that fit.
        layOut(list, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with this id, or the cast or the call fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
