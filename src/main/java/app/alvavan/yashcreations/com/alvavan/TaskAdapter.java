/*
 * Shows a list of TaskItem rows in a RecyclerView, filling each row with the task name, the
 * location name, either the last distance or a state text, and a repeat icon. The whole list is
 * replaced through setTasks, which redraws every row; until then getItemCount reports zero.
 * Tapping a row opens DetailActivity with that row's task id and mode, read from the same list.
 * The Activity passed to the constructor is used to inflate rows, format text and start the detail
 * screen.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvavan.yashcreations.com.alvavan.model.Task;
import app.alvavan.yashcreations.com.alvavan.utils.DistanceFormatter;
import app.alvavan.yashcreations.com.alvavan.utils.TaskHelper;

import java.util.List;

public final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Null until setTasks is first called; the caller's list reference is stored as is, so later
     * edits to that list appear only after a notify.
     */
    private List<TaskItem> tasks;
    private Activity activity;

    class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView locationText;
        private TextView nameText;
        private TextView distanceText;
        private TextView stateText;
        private ImageView repeatIcon;

        TaskViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_task_name);
            locationText = itemView.findViewById(R.id.text_location_name);
            distanceText = itemView.findViewById(R.id.text_last_distance);
            stateText = itemView.findViewById(R.id.text_state);
            repeatIcon = itemView.findViewById(R.id.icon_repeatable);
            itemView.setOnClickListener(v -> {
                // Read at click time rather than at creation, because a holder is reused for
                // different rows as the list scrolls.
                int position = getLayoutPosition();
                Intent intent = DetailActivity.createIntent(activity,
                        tasks.get(position).getTask().getId(),
                        tasks.get(position).getMode());
                activity.startActivity(intent);
            });
        }
        void bind(TaskItem taskItem) {
            Task task = taskItem.getTask();
            nameText.setText(task.getName());
            locationText.setText(taskItem.getLocationName());
            //set last distance/ state
            if (taskItem.getMode() == TaskHelper.MODE_ACTIVE && task.getLastDistance() != Integer.MAX_VALUE) {
                showDistance(task.getLastDistance());
            } else {
                showState(taskItem);
            }
            //show repeat indicator
            if (task.getRepeatType() == 0) repeatIcon.setVisibility(View.GONE);
            else repeatIcon.setVisibility(View.VISIBLE);
        }

        private void showDistance(float distance) {
            // Both views are set every time because holders are recycled, and a row that showed
            // the other view before would otherwise keep it visible.
            stateText.setVisibility(View.GONE);
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(DistanceFormatter.formatDistance(activity, distance));
        }

        private void showState(TaskItem taskItem) {
            stateText.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.GONE);
            stateText.setText(TaskHelper.getStateText(activity, taskItem.getMode()));
        }
    }
    public TaskAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Guards against the null list before setTasks has been called.
        return tasks == null ? 0 : tasks.size();
    }
    public void setTasks(List<TaskItem> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        TaskItem taskItem = tasks.get(position);
        holder.bind(taskItem);
    }
}
