/*
 * Seeds a repository with two places and three tasks, then drives TaskSearchActivity over them.
 * The tests cover the full list, live filtering from the search view, queries arriving as
 * ACTION_SEARCH intents, and row taps that open DetailActivity for the tapped task. They also
 * cover how each row shows distance, state and repetition, and that the list reloads after an
 * activity restart, including a change of distance unit in the default shared preferences.
 */
package app.alvavan.yashcreations.com.alvavan;

import static app.alvavan.yashcreations.com.alvavan.Fixtures.TODAY;
import static app.alvavan.yashcreations.com.alvavan.Fixtures.TOMORROW;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.Location;
import app.alvavan.yashcreations.com.alvavan.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSearchActivityTest {
    private TaskRepository repository;
    private Location office;
    private Task milk;
    private Task eggs;

    @Before
    public void setUp() {
        // The rows are stored before any activity is built, so each activity sees them when it
        // first loads.
        repository = Fixtures.emptyRepository();
        Location market = Fixtures.place(repository, "Farmers Market", 0, 0);
        office = Fixtures.place(repository, "Office", 0, 0);
        milk = Fixtures.task(repository, "Buy Milk", market, TODAY, 0);
        // The row test below expects this tomorrow-dated task to show "Upcoming" with the repeat
        // icon.
        eggs = Fixtures.task(repository, "Buy Eggs", market, TOMORROW, 1);
        Fixtures.task(repository, "Print report", office, TODAY, 0);
    }

    @Test
    public void listsAndFiltersTasks() {
        TaskSearchActivity activity = Robolectric.buildActivity(TaskSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_search_tasks);
        SearchView searchView = activity.findViewById(R.id.search_view);
        View noTasks = activity.findViewById(R.id.no_task_view);

        // Rows follow insertion order, each paired with the name of its place.
        assertEquals(Arrays.asList("Buy Milk", "Buy Eggs", "Print report"),
                Fixtures.rowTexts(list, R.id.text_task_name));
        assertEquals(Arrays.asList("Farmers Market", "Farmers Market", "Office"),
                Fixtures.rowTexts(list, R.id.text_location_name));

        // Submit is false, so the list filters on the text change alone; the lower-case query
        // still matches "Buy Milk".
        searchView.setQuery("buy milk", false);
        assertEquals(Collections.singletonList("Buy Milk"), Fixtures.rowTexts(list, R.id.text_task_name));

        // "farmersMARKET" matches the place "Farmers Market" despite the different case and the
        // missing space, so place names are searched too.
        searchView.setQuery("farmersMARKET", false);
        assertEquals(Arrays.asList("Buy Milk", "Buy Eggs"), Fixtures.rowTexts(list, R.id.text_task_name));
        assertEquals(View.GONE, noTasks.getVisibility());

        // With no match the adapter is empty and the no-task view becomes visible, having been
        // GONE above.
        searchView.setQuery("groceries", false);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noTasks.getVisibility());
    }

    @Test
    public void searchIntentAppliesItsQuery() {
        ActivityController<TaskSearchActivity> controller =
                Robolectric.buildActivity(TaskSearchActivity.class).setup();
        // newIntent hands an ACTION_SEARCH to the already running activity; its query "Report"
        // matches "Print report" regardless of case.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Report"));
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_search_tasks);
        assertEquals(Collections.singletonList("Print report"), Fixtures.rowTexts(list, R.id.text_task_name));
    }

    @Test
    public void tappingARowOpensTheTaskDetail() {
        TaskSearchActivity activity = Robolectric.buildActivity(TaskSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_search_tasks);
        // The returned texts are unused; the call is made so row views exist before getChildAt(0).
        Fixtures.rowTexts(list, R.id.text_task_name);
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Buy Milk", detail.getTitle().toString());
        assertEquals("Farmers Market", ((TextView) detail.findViewById(R.id.text_location_name)).getText().toString());
        // The first row is the task dated today, and the detail screen shows its state as
        // "Active".
        assertEquals("Active", ((TextView) detail.findViewById(R.id.text_state)).getText().toString());
    }

    /** What each row shows: its distance or else its state, and whether it repeats. */
    private static List<String> shown(RecyclerView list) {
        Fixtures.rowTexts(list, R.id.text_task_name);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView distance = row.findViewById(R.id.text_last_distance);
            TextView state = row.findViewById(R.id.text_state);
            // A visible distance takes precedence; otherwise the row's state text is used.
            String text = (distance.getVisibility() == View.VISIBLE ? distance : state).getText().toString();
            shown.add(row.findViewById(R.id.icon_repeatable).getVisibility() == View.VISIBLE ? text + " repeats" : text);
        }
        return shown;
    }

    @Test
    public void rowsShowDistanceInTheChosenUnitsOrTheStateAndReloadOnRestart() {
        // Eggs gets a distance of 300 m, yet its row still reads "Upcoming repeats", and "Print
        // report" has none and reads "Active".
        milk.setLastDistance(850);
        repository.updateTask(milk);
        eggs.setLastDistance(300);
        repository.updateTask(eggs);
        ActivityController<TaskSearchActivity> controller =
                Robolectric.buildActivity(TaskSearchActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_search_tasks);
        assertEquals(Arrays.asList("850 m", "Upcoming repeats", "Active"), shown(list));

        Task call = Fixtures.task(repository, "Call home", office, TODAY, 0);
        call.setLastDistance(2000);
        repository.updateTask(call);
        // The task added after the first load appears only after this stop and restart cycle, with
        // 2000 m shown as "2.0 km".
        controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("850 m", "Upcoming repeats", "Active", "2.0 km"), shown(list));

        // commit writes synchronously, so the unit is stored before the next restart reads it.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString(controller.get().getString(R.string.pref_unit_key), "imperial").commit();
        controller.pause().stop().restart().resume();
        // In imperial units, 850 m becomes 850 / 0.9144 ≈ 929.6, shown as "930 yd". 2000 m becomes
        // 2000 / 1609.344 ≈ 1.24, shown as "1.2 mi".
        assertEquals(Arrays.asList("930 yd", "Upcoming repeats", "Active", "1.2 mi"), shown(list));
    }
}
