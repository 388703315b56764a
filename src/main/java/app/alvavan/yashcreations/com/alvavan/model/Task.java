package app.alvavan.yashcreations.com.alvavan.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A task to be reminded of at a place, on a day.
 */
@Entity(tableName = "tasks")
public class Task {
    /**
     * An id of 0 on a new task lets Room generate one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    /**
     * Id of a Location row. That place may since have been marked deleted, so lookups by this id
     * must ignore status.
     */
    private long locationId;

    /**
     * The day the task is for, as yyyy-MM-dd.
     */
    private String date;

    /**
     * Metres to the task's place at the last location fix; Integer.MAX_VALUE until one is measured.
     */
    private float lastDistance = Integer.MAX_VALUE;

    /**
     * 0 when the task does not repeat.
     */
    private int repeatType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Compared as text by TaskDao and parsed by TaskHelper with LocalDate.parse, which throws on
     * any other form.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Integer.MAX_VALUE held as a float is 2147483648.0, far beyond any real distance, so
     * unmeasured tasks compare as the farthest.
     */
    public float getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(float lastDistance) {
        this.lastDistance = lastDistance;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
}
