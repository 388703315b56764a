/*
 * Robolectric tests for the saved places screen, seeded with places named Home and Office in
 * emptied tables. One checks that tapping a row's name finishes the screen with that place's id as
 * the result. The other checks that deleting asks first, marks the place deleted while keeping its
 * row, and shows the empty state after the last place goes.
 */
package app.alvavan.yashcreations.com.alvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SavedPlacesActivityTest {
    private TaskRepository repository;
    private Location home;
    private SavedPlacesActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        repository = Fixtures.emptyRepository();
        // Both places sit at 0,0, since only their names and ids matter here.
        home = Fixtures.place(repository, "Home", 0, 0);
        Fixtures.place(repository, "Office", 0, 0);
        // The activity is built after the inserts, so both places exist when it first reads them.
        activity = Robolectric.buildActivity(SavedPlacesActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_saved_places);
    }

    /**
     * Taps the delete button in the given row, then answers the latest dialog with the given
     * button constant. Rows must already be laid out, as rowTexts does, or getChildAt returns
     * null.
     */
    private void answerDelete(int row, int button) {
        list.getChildAt(row).findViewById(R.id.button_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingANameReturnsThatPlace() {
        // rowTexts also lays the list out, which the click on child 0 relies on.
        assertEquals(Arrays.asList("Home", "Office"), Fixtures.rowTexts(list, R.id.text_location_name));
        list.getChildAt(0).findViewById(R.id.text_location_name).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The place comes back in the locationId extra; -1 as the default tells a missing extra
        // apart from a real id.
        assertEquals(home.getId(), shadowOf(activity).getResultIntent().getLongExtra("locationId", -1));
    }

    @Test
    public void deleteAsksFirstAndLastDeleteShowsTheEmptyState() {
        Fixtures.rowTexts(list, R.id.text_location_name);
        // The negative button leaves both places saved.
        answerDelete(0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, repository.getAllLocations().size());

        answerDelete(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("Office"), Fixtures.rowTexts(list, R.id.text_location_name));
        assertEquals(1, repository.getAllLocations().size());
        // The row is kept with status 1, so Home is still found by id while the saved list counts
        // only one place.
        assertEquals(1, repository.getLocation(home.getId()).getStatus());
        // With one place left, the empty message stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_locations).getVisibility());

        // Removing the last place swaps the list for the empty message and the map picker button.
        answerDelete(0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(repository.getAllLocations().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_locations).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pick_from_map).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
