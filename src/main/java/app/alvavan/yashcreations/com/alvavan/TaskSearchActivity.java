/*
 * Shows every task and filters the list live as the user types, matching the query against task
 * and location names with all whitespace removed and letters in lower case. onCreate builds the
 * views, loads each task with its location name and shows results for the current query. onRestart
 * reloads everything so changes made on other screens appear. A search intent, at launch or
 * through onNewIntent, goes through the same showSearchResults path. Normalized names are cached
 * per TaskItem in searchIndex, which is cleared on each reload.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.SearchEntry;
import app.alvavan.yashcreations.com.alvavan.utils.TaskHelper;

import com.google.android.gms.common.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private TaskAdapter adapter;
    private TaskRepository repository;
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * The full, unfiltered list; filterTasks walks it, so loadTasks must run before the first
     * showSearchResults, as initViews ensures.
     */
    private List<TaskItem> tasks;
    /**
     * A cache of normalized names per TaskItem, filled lazily by filterTasks. Items are rebuilt by
     * every loadTasks, so it drops the entries of the older list.
     */
    private Map<TaskItem, SearchEntry> searchIndex = new HashMap<>();

    /*
        Just loads the tasks and locations
        Task List consists of the entire task list without any filter
     */
    private void loadTasks() {
        // TaskItem defines no equals or hashCode, so keys match by identity, and the freshly built
        // items would never hit the old entries.
        searchIndex.clear();
        tasks = TaskHelper.getTaskItems(this, repository.getAllTasks());
        // Names must be set before any item is indexed, because indexTask reads them and a cached
        // entry is never refreshed.
        loadLocations(tasks);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /*
        Loads the Location names from database and sets them to respective TaskItems(Adapter Data)
     */
    private void loadLocations(List<TaskItem> taskItemList) {
        for (TaskItem item : taskItemList) {
            // One database lookup per task, made on the calling thread.
            item.setLocationName(repository.getLocation(item.getTask().getLocationId()).getName());
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void handleIntent(Intent intent) {
        // Only search actions change the list; a plain launch intent is ignored, since initViews
        // has already shown results.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            showSearchResults(query);
        }
    }

    private List<TaskItem> filterTasks(String query) {
        List<TaskItem> filteredTasks = new ArrayList<>();
        for (TaskItem item : tasks) {
            SearchEntry entry = searchIndex.get(item);
            if (entry == null) {
                /*
                    If for some reason the entry does not exist in the map, it should be created
                    to save time in future and proceed further as if entry or index already exists
                 */
                indexTask(item);
                entry = searchIndex.get(item);
            }
            // Normalized the same way as the indexed names, e.g. "Buy Milk" becomes "buymilk". An
            // empty query is contained in every name, so all tasks are shown.
            query = query.replaceAll("\\s+","").toLowerCase();
            if (matchesQuery(entry, query)) {
                filteredTasks.add(item);
            }
        }
        return filteredTasks;
    }

    private boolean matchesQuery(SearchEntry entry, String query) {
        // A plain substring test, so "milk" matches "buymilknow" anywhere in the name, not only at
        // its start.
        if (entry.getTaskName().contains(query)) return true;
        String locationName = entry.getLocationName();
        // indexTask stores a blank location as null, and this check keeps that null from being
        // searched.
        return (!Strings.isEmptyOrWhitespace(locationName) && locationName.contains(query));
    }

    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            // Without a SearchManager the view still filters through this listener but has no
            // searchable info attached.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search_tasks_hint));

        searchView.setOnQueryTextListener(this);
        // Opens the field expanded instead of as an icon.
        searchView.setIconified(false);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_search_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        // Instantiate the adapter for the RecyclerView
        adapter = new TaskAdapter(this) ;
        // Must exist before loadTasks below, which reads from it.
        repository = new TaskRepository(this);
        searchIndex = new HashMap<>();
        searchView = findViewById(R.id.search_view);
        // The adapter has no list yet here, so the RecyclerView starts with zero rows.
        setupRecyclerView();
        loadTasks();
        setupSearchView();
        // Nothing else fills the list before the first query, so it starts with the current one.
        showSearchResults(searchView.getQuery().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);
        initViews();
        // Runs after initViews because the toolbar field is only assigned there.
        setupToolbar();
        handleIntent(getIntent());
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling, which with
        // searchable info set sends an ACTION_SEARCH intent back to handleIntent.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        showSearchResults(newText);
        return true;
    }

    private void showSearchResults(String query) {
        adapter.setTasks(filterTasks(query));
        adapter.notifyDataSetChanged();
        // The "no tasks" view is shown exactly when the filtered list is empty.
        updateEmptyView(adapter.getItemCount());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadTasks();
        // Re-applies whatever query is still typed, so the filter survives leaving and returning
        // to the screen.
        showSearchResults(searchView.getQuery().toString());
    }

    private void updateEmptyView(int itemCount) {
        if (itemCount == 0) findViewById(R.id.no_task_view).setVisibility(View.VISIBLE);
        else findViewById(R.id.no_task_view).setVisibility(View.GONE);
    }

    private void indexTask(TaskItem item) {
        // Indexed form has no spaces and is lower case, e.g. "Buy Milk" is stored as "buymilk".
        String taskName = item.getTask().getName().replaceAll("\\s+","").toLowerCase();
        String locationName = null;
        if (!Strings.isEmptyOrWhitespace(item.getLocationName())) {
            locationName = item.getLocationName().replaceAll("\\s+","").toLowerCase();
        }
        searchIndex.put(item, new SearchEntry(taskName, locationName));
    }


}
