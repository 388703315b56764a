package app.alvavan.yashcreations.com.alvavan.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved place that tasks point to.
 */
@Entity(tableName = "locations")
public class Location {
    /**
     * An id of 0 lets Room pick one on insert. Set it from insertLocation's result before any
     * update.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    /**
     * Degrees, passed as they are to Location.distanceBetween. A new place's status starts at 0,
     * saved.
     */
    private double latitude;

    private double longitude;

    /**
     * 0 saved, 1 deleted; a deleted place keeps its row for the tasks that point to it.
     */
    private int status;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
