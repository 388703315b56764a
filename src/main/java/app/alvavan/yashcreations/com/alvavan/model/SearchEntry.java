package app.alvavan.yashcreations.com.alvavan.model;

/**
 * A task's and its place's names as the search compares them: without spaces, in lower case.
 */
public class SearchEntry {
    /**
     * Names are stored as given; the caller must lower-case them and remove spaces first.
     */
    private final String taskName;

    /**
     * Null when the task has no place name.
     */
    private final String locationName;

    public SearchEntry(String taskName, String locationName) {
        this.taskName = taskName;
        this.locationName = locationName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getLocationName() {
        return locationName;
    }
}
