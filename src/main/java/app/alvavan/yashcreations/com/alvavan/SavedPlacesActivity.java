/*
 * Lists the saved locations read from the repository and lets the user either pick one or delete
 * one. Tapping a row's name returns that location's id to the calling activity as the result and
 * closes the screen. Tapping its delete button opens a confirmation dialog. On confirmation the
 * location is deleted through the repository and removed from the adapter's list, and the
 * empty-state views are shown once nothing is left. The adapter keeps the very list read in
 * onCreate, so deletions act on that list.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.Location;

import java.util.List;

public class SavedPlacesActivity extends AppCompatActivity {
    /**
     * Shared by the initial load in onCreate and by the delete confirmation in confirmDelete.
     */
    private TaskRepository repository;
    private PlaceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_places);
        // This screen shows the home icon; the settings screen shows the up arrow instead.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        repository = new TaskRepository(getApplicationContext());
        // The list is read only once. After that it changes only through deletions made on this
        // screen.
        List<Location> places = repository.getAllLocations();

        adapter = new PlaceAdapter(places);
        RecyclerView recyclerView = findViewById(R.id.recycler_saved_places);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Switches between the list and the empty-state pair of "no locations" text and pick-from-map
     * button. For example, an itemCount of 0 hides the list and shows the pair, while 1 or more
     * does the reverse.
     */
    private void updateEmptyState(int itemCount) {
        if (itemCount == 0) {
            findViewById(R.id.button_pick_from_map).setVisibility(View.VISIBLE);
            findViewById(R.id.text_no_locations).setVisibility(View.VISIBLE);
            findViewById(R.id.recycler_saved_places).setVisibility(View.GONE);
        } else {
            findViewById(R.id.button_pick_from_map).setVisibility(View.GONE);
            findViewById(R.id.text_no_locations).setVisibility(View.GONE);
            findViewById(R.id.recycler_saved_places).setVisibility(View.VISIBLE);
        }
    }

    private void returnPlace(Location place) {
        // The intent that started this activity is reused as the result intent, so any extras the
        // caller sent come back along with "locationId".
        Intent data = getIntent();
        data.putExtra("locationId", place.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    private void confirmDelete(final Location place) {
        // The string resource acts as a format pattern, with the place's name as its single
        // argument.
        String message = String.format(getString(R.string.saved_places_dialog_msg_delete_place), place.getName());
        DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
            // The status is set to 1 before the repository delete. The row then leaves the
            // adapter, and the empty state is recomputed from the new count. For example, deleting
            // the only place leaves 0 items and shows the empty views.
            place.setStatus(1);
            repository.deleteLocation(place);
            adapter.removePlace(place);
            updateEmptyState(adapter.getItemCount());
        };
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> dialog.cancel();

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_delete, positiveListener)
                .setNegativeButton(R.string.dialog_cancel, negativeListener)
                .create()
                .show();
    }

    /**
     * A non-static inner class, so its view holders can reach the activity's private returnPlace
     * and confirmDelete through getActivity.
     */
    private class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
        private List<Location> places;

        PlaceAdapter(List<Location> places) {
            this.places = places;
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.list_item_location, parent, false);
            return new PlaceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        public void removePlace(Location place) {
            // List.remove(Object) finds the entry through Location.equals. notifyDataSetChanged
            // then rebinds every visible row.
            places.remove(place);
            notifyDataSetChanged();
        }

        class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView nameView;
            private ImageButton deleteButton;

            PlaceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.text_location_name);
                deleteButton = itemView.findViewById(R.id.button_delete);

                nameView.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }

            void bind(int position) {
                Location place = places.get(position);
                nameView.setText(place.getName());
            }

            @Override
            public void onClick(View v) {
                // The row's current layout position is read at click time and used to fetch the
                // place from the list, so no reference is kept from bind.
                int position = getLayoutPosition();
                // One listener serves both views and dispatches on the clicked view's id. Any
                // other id does nothing.
                switch (v.getId()) {
                    case R.id.button_delete:
                        getActivity().confirmDelete(places.get(position));
                        break;
                    case R.id.text_location_name:
                        getActivity().returnPlace(places.get(position));
                        break;
                }
            }
        }

        /**
         * Gives the enclosing activity instance to the view holders.
         */
        final SavedPlacesActivity getActivity() {
            return SavedPlacesActivity.this;
        }
    }
}
