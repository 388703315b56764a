/*
 * Gives screens one place to read and write tasks and locations, through the task and location
 * DAOs of AppDatabase. Each method forwards a single call, so any threading or error behaviour is
 * whatever the DAO has.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.alvavan.yashcreations.com.alvavan.database.AppDatabase;
import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.joda.time.LocalDate;

import java.util.Date;
import java.util.List;

public class TaskRepository {
    private AppDatabase db;

    public TaskRepository(Context context){
        db = AppDatabase.getAppDatabase(context);
    }

    public void updateTask(Task task) {
        db.taskDao().updateTask(task);
    }

    public List<Task> getAllTasks() {
        // Returns a one-time list, unlike getLiveTasks, whose LiveData lets observers receive
        // later changes.
        return db.taskDao().getAllTasks();
    }
    public void deleteTask(Task task) {
        db.taskDao().deleteTask(task);
    }

    public List<Task> getTodayTasks() {
        // LocalDate's toString gives yyyy-MM-dd, the format the stored task dates use; any other
        // format would find nothing.
        String currentDate = LocalDate.fromDateFields(new Date()).toString();
        return db.taskDao().getTasksForDate(currentDate);
    }
    public Location getLocation(long locationId) {
        return db.locationDao().getLocation(locationId);
    }

    public Task getTask(long taskId) {
        return db.taskDao().getTask(taskId);
    }


    public LiveData<List<Task>> getLiveTasks() {
        return db.taskDao().getAllTasksLive();
    }

    public List<Location> getAllLocations() {
        return db.locationDao().getAllLocations();
    }


    public long insertTask(Task task) {
        return db.taskDao().insertTask(task);
    }

    public long insertLocation(Location location) {
        return db.locationDao().insertLocation(location);
    }

    public void deleteLocation(Location location) {
        db.locationDao().deleteLocation(location);
    }

    public void insertTasks(List<Task> tasks) {
        db.taskDao().insertTasks(tasks);
    }
}
