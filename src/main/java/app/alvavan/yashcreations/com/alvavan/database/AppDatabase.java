package app.alvavan.yashcreations.com.alvavan.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

/**
 * Task and Location fields are the columns. This is version 1 with no migration given, so a schema
 * change needs the version raised.
 */
@Database(entities = {Task.class, Location.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract TaskDao taskDao();

    public abstract LocationDao locationDao();

    /**
     * The one instance, built on the application context. TaskRepository runs its queries on the
     * caller's thread, so main-thread queries are allowed.
     */
    public static synchronized AppDatabase getAppDatabase(Context context) {
        // Synchronized, so two first callers cannot build two databases.
        if (instance == null) {
            // The application context keeps the single instance from holding on to an activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "alvavan.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
