/*
 * Writes a 4×4 PNG into the app cache and opens ShowImageActivity through its createIntent factory
 * with a title and that file's path. It then checks that the title appears in the action bar and
 * that the image view ends up holding a drawable. Finally it checks that the home menu item
 * finishes the activity.
 */
package app.alvavan.yashcreations.com.alvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {
    @Test
    public void showsTheTaskImageUnderItsNameAndClosesOnHome() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect; the bitmap only needs
            // to be a decodable file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class,
                ShowImageActivity.createIntent(RuntimeEnvironment.getApplication(), "Buy Milk", file.getPath()))
                .setup().get();
        assertEquals("Buy Milk", activity.getSupportActionBar().getTitle());

        ImageView imageView = activity.findViewById(R.id.imageView);
        // The drawable arrives asynchronously, so this polls up to 50 rounds: 20 ms of real sleep,
        // then 100 ms of main-looper time. That gives roughly one second of wall-clock time before
        // the assertion below fails.
        for (int i = 0; i < 50 && imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(imageView.getDrawable());

        // android.R.id.home is the id the action bar's up button sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
