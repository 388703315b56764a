/*
 * Shows a task's image file full screen. createIntent packs the task name and file path as extras.
 * onCreate logs an analytics event, puts the name in the action bar as the title with a close icon
 * as the up indicator, and loads the file into the ImageView with Picasso.
 */
package app.alvavan.yashcreations.com.alvavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ShowImageActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;

    /**
     * Callers should build the intent here, so the "taskName" and "imageFilePath" keys match the
     * ones read in setUpActionBar and onCreate.
     */
    public static Intent createIntent(Context context, String taskName, String imageFilePath) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("taskName", taskName);
        intent.putExtra("imageFilePath", imageFilePath);
        return intent;
    }

    private void setUpActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            actionBar.setTitle(getIntent().getStringExtra("taskName"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("show_task_image", new Bundle());

        setUpActionBar();
        loadImage(getIntent().getStringExtra("imageFilePath"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The close icon finishes the activity. Any item returns true, whether or not the
        // superclass handled it.
        if (item.getItemId() == android.R.id.home) { finish(); }
        return true;
    }

    private void loadImage(String filePath) {
        ImageView imageView = findViewById(R.id.imageView);
        Picasso.with(this).load("file://" + filePath).into(imageView);
    }
}
