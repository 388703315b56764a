package app.alvavan.yashcreations.com.alvavan;

import app.alvavan.yashcreations.com.alvavan.model.Task;

/**
 * A Task paired with the data shown in the list: the location name, filled in later through the
 * setter, and the mode that picks between distance and state text.
 */
public class TaskItem {

    /**
     * Holds the {@link Task}.
     */
    private Task task;

    /**
     * Contains the location name.
     */
    private String locationName;

    /**
     * Filter mode of this TaskItem, which determines whether distance or state is shown.
     */
    private int mode;

    /**
     * Empty constructor.
     */
    public TaskItem() {
    }

    /**
     * Constructor of this Item.
     *
     * @param task  {@link Task} Object
     * @param mode filter mode of this item
     */
    public TaskItem(Task task, int mode) {
        // locationName stays null until setLocationName is called. The search code treats that
        // null as "no location".
        this.task = task;
        this.mode = mode;
    }

    /**
     * Returns location name : Name of the location.
     *
     * @return string, location name
     **/
    public String getLocationName() {
        return locationName;
    }

    /**
     * Returns the filter mode.
     *
     * @return integer, filter mode
     */
    public int getMode() {
        // In TaskAdapter, mode 1 shows the distance; other values show the state text.
        return mode;
    }

    /**
     * Returns the task.
     *
     * @return the {@link Task}
     */
    public Task getTask() {
        return task;
    }

    /**
     * Sets the location name of this task.
     *
     * @param locationName name of location
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
