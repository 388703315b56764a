/*
 * Sorts tasks into active, upcoming or expired by comparing each task's date with today's, and
 * turns a mode into its display label.
 */
package app.alvavan.yashcreations.com.alvavan.utils;

import android.content.Context;

import app.alvavan.yashcreations.com.alvavan.R;
import app.alvavan.yashcreations.com.alvavan.TaskItem;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TaskHelper {
    private static final int MODE_EXPIRED = 0;
    public static final int MODE_ACTIVE = 1;
    private static final int MODE_UPCOMING = 2;

    private TaskHelper() {
    }

    /**
     * A TaskItem per task, in the given order: active when the task is dated today, upcoming when
     * later and expired when earlier.
     */
    public static List<TaskItem> getTaskItems(Context context, List<Task> tasks) {
        // Today comes from the device clock in the default time zone. Each task date is parsed as
        // ISO yyyy-MM-dd, and a date in another form makes parse throw.
        LocalDate today = LocalDate.fromDateFields(new Date());
        List<TaskItem> items = new ArrayList<>();
        for (Task task : tasks) {
            int order = LocalDate.parse(task.getDate()).compareTo(today);
            // Only the sign of compareTo matters. A task for tomorrow compares positive and
            // becomes MODE_UPCOMING; a task for yesterday compares negative and becomes
            // MODE_EXPIRED.
            int mode = order == 0 ? MODE_ACTIVE : order > 0 ? MODE_UPCOMING : MODE_EXPIRED;
            items.add(new TaskItem(task, mode));
        }
        return items;
    }

    public static String getStateText(Context context, int mode) {
        // The mode is the array index, so the values 0, 1 and 2 must follow the order of the
        // entries in R.array.task_states.
        return context.getResources().getStringArray(R.array.task_states)[mode];
    }
}
