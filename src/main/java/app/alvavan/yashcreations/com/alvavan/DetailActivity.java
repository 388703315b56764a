/*
 * Builds the intent that opens the task detail screen and, when the screen is created, reads the
 * task id and mode back from it. It then fills the title from the task, the place line from the
 * task's place, and the state line from the mode.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.alvavan.yashcreations.com.alvavan.model.Task;
import app.alvavan.yashcreations.com.alvavan.utils.TaskHelper;

/**
 * Shows a task: its name as the title, its place and its state.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * The extra keys here must match the ones onCreate reads. The mode is one of TaskHelper's mode
     * values.
     */
    public static Intent createIntent(Context context, long taskId, int mode) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TaskRepository repository = new TaskRepository(this);
        Task task = repository.getTask(getIntent().getLongExtra("taskId", 0));
        setTitle(task.getName());
        TextView locationText = findViewById(R.id.text_location_name);
        locationText.setText(repository.getLocation(task.getLocationId()).getName());
        TextView stateText = findViewById(R.id.text_state);
        // The mode picks the state label by array index. A missing mode reads as 0, which
        // TaskHelper uses for expired.
        stateText.setText(TaskHelper.getStateText(this, getIntent().getIntExtra("mode", 0)));
    }
}
