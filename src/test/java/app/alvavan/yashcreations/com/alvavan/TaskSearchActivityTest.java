package app.alvavan.yashcreations.com.alvavan;

import static app.alvavan.yashcreations.com.alvavan.Fixtures.TODAY;
import static app.alvavan.yashcreations.com.alvavan.Fixtures.TOMORROW;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TaskSearchActivityTest {
    private TaskRepository repository;
    private Task milk;

    @Before
    public void setUp() {
        repository = Fixtures.emptyRepository();
        Location market = Fixtures.place(repository, "Farmers Market", 0, 0);
        Location office = Fixtures.place(repository, "Office", 0, 0);
        milk = Fixtures.task(repository, "Buy Milk", market, TODAY, 0);
        Fixtures.task(repository, "Buy Eggs", market, TOMORROW, 0);
        Fixtures.task(repository, "Print report", office, TODAY, 0);
    }

    @Test
    public void listsAndFiltersTasks() {
        TaskSearchActivity activity = Robolectric.buildActivity(TaskSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_search_tasks);
        SearchView searchView = activity.findViewById(R.id.search_view);
        View noTasks = activity.findViewById(R.id.no_task_view);

        assertEquals(Arrays.asList("Buy Milk", "Buy Eggs", "Print report"),
                Fixtures.rowTexts(list, R.id.text_task_name));
        assertEquals(Arrays.asList("Farmers Market", "Farmers Market", "Office"),
                Fixtures.rowTexts(list, R.id.text_location_name));

        searchView.setQuery("buy milk", false);
        assertEquals(Collections.singletonList("Buy Milk"), Fixtures.rowTexts(list, R.id.text_task_name));

        searchView.setQuery("farmersMARKET", false);
        assertEquals(Arrays.asList("Buy Milk", "Buy Eggs"), Fixtures.rowTexts(list, R.id.text_task_name));
        assertEquals(View.GONE, noTasks.getVisibility());

        searchView.setQuery("groceries", false);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noTasks.getVisibility());
    }
}
