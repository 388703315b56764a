package app.alvavan.yashcreations.com.alvavan.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.alvavan.yashcreations.com.alvavan.model.Location;

import java.util.List;

@Dao
public interface LocationDao {
    /**
     * Returns the new row id; callers store it back with setId.
     */
    @Insert
    long insertLocation(Location location);

    /**
     * Finds the place whatever its status, since tasks still point to deleted places.
     */
    @Query("SELECT * FROM locations WHERE id = :id")
    Location getLocation(long id);

    /**
     * Only saved places, status 0. Deleted ones stay in the table but drop out of this list.
     */
    @Query("SELECT * FROM locations WHERE status = 0")
    List<Location> getAllLocations();

    /**
     * Keeps the row and stores the status the caller set.
     */
    @Update
    void deleteLocation(Location location);
}
