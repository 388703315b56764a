/*
 * Room access to the tasks table. Inserts return new row ids, updates and deletes match by primary
 * key, and queries read by id, read all, or filter by date.
 */
package app.alvavan.yashcreations.com.alvavan.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.alvavan.yashcreations.com.alvavan.model.Task;

import java.util.List;

@Dao
public interface TaskDao {
    @Insert
    long insertTask(Task task);

    @Insert
    void insertTasks(List<Task> tasks);

    @Update
    void updateTask(Task task);

    @Delete
    void deleteTask(Task task);

    @Query("SELECT * FROM tasks WHERE id = :id")
    Task getTask(long id);

    @Query("SELECT * FROM tasks")
    List<Task> getAllTasks();

    @Query("SELECT * FROM tasks")
    LiveData<List<Task>> getAllTasksLive();

    /**
     * The match is on the exact stored text, so the argument must use the same yyyy-MM-dd form as
     * Task.date.
     */
    @Query("SELECT * FROM tasks WHERE date = :date")
    List<Task> getTasksForDate(String date);
}
