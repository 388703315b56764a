/*
 * Exercises TaskRepository against a fresh empty repository that holds one "Home" location,
 * created before each test. It covers inserting, reading, updating and deleting tasks, the filter
 * that keeps only today's tasks, and LiveData delivery of rows to an observer. It also checks that
 * deleting a location hides it from the list while its row stays readable by id.
 */
package app.alvavan.yashcreations.com.alvavan;

import static app.alvavan.yashcreations.com.alvavan.Fixtures.TODAY;
import static app.alvavan.yashcreations.com.alvavan.Fixtures.TOMORROW;
import static app.alvavan.yashcreations.com.alvavan.Fixtures.YESTERDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRepositoryTest {
    private TaskRepository repository;
    private Location home;

    @Before
    public void setUp() {
        // A new empty repository per test keeps rows from one test out of the next test's lists
        // and counts.
        repository = Fixtures.emptyRepository();
        home = Fixtures.place(repository, "Home", 52.5, 13.4);
    }

    /**
     * Reduces tasks to their names so assertions can compare ordered string lists.
     */
    private static List<String> names(List<Task> tasks) {
        List<String> names = new ArrayList<>();
        for (Task task : tasks) names.add(task.getName());
        return names;
    }

    @Test
    public void storesUpdatesAndDeletesTasks() {
        Task milk = Fixtures.task(repository, "Buy Milk", home, TODAY, 0);
        // This task is built by hand with no location and stored through the batch insertTasks
        // path, unlike the Fixtures-made one above.
        Task eggs = new Task();
        eggs.setName("Buy Eggs");
        eggs.setDate(TOMORROW);
        repository.insertTasks(Arrays.asList(eggs));

        Task stored = repository.getTask(milk.getId());
        assertEquals("Buy Milk", stored.getName());
        assertEquals(home.getId(), stored.getLocationId());
        // A distance that was never set reads back as Integer.MAX_VALUE; the zero delta demands an
        // exact match.
        assertEquals(Integer.MAX_VALUE, stored.getLastDistance(), 0);
        // getAllTasks returns the two tasks in the order they were inserted.
        assertEquals(Arrays.asList("Buy Milk", "Buy Eggs"), names(repository.getAllTasks()));

        stored.setLastDistance(120);
        repository.updateTask(stored);
        assertEquals(120, repository.getTask(milk.getId()).getLastDistance(), 0);

        repository.deleteTask(stored);
        // A deleted id yields null from getTask rather than an exception.
        assertNull(repository.getTask(milk.getId()));
        assertEquals(Arrays.asList("Buy Eggs"), names(repository.getAllTasks()));
    }

    @Test
    public void todayTasksAreThoseDatedToday() {
        Fixtures.task(repository, "Yesterday", home, YESTERDAY, 0);
        Fixtures.task(repository, "Today", home, TODAY, 0);
        Fixtures.task(repository, "Tomorrow", home, TOMORROW, 0);
        // Of tasks dated yesterday, today and tomorrow, only the one dated today passes.
        assertEquals(Arrays.asList("Today"), names(repository.getTodayTasks()));
    }

    @Test
    public void liveTasksDeliverTheRows() throws InterruptedException {
        Fixtures.task(repository, "Buy Milk", home, TODAY, 0);
        List<List<Task>> delivered = new ArrayList<>();
        // observeForever needs no lifecycle owner, and every emission is appended to delivered.
        repository.getLiveTasks().observeForever(delivered::add);
        // Room queries on its own thread and posts the rows to the main looper.
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last delivery is checked because the observer may be called more than once.
        assertEquals(Arrays.asList("Buy Milk"), names(delivered.get(delivered.size() - 1)));
    }

    @Test
    public void deletedPlaceLeavesTheListButKeepsItsRow() {
        Location office = Fixtures.place(repository, "Office", 0, 0);
        assertEquals(2, repository.getAllLocations().size());

        // Status 1 is set before deleting. Afterward the place drops out of getAllLocations, but
        // getLocation by id still returns its row.
        office.setStatus(1);
        repository.deleteLocation(office);
        assertEquals(1, repository.getAllLocations().size());
        assertEquals("Home", repository.getAllLocations().get(0).getName());
        assertEquals("Office", repository.getLocation(office.getId()).getName());
    }
}
