/*
 * A single Robolectric test used as a launcher. It loads an activity class by simple name from
 * this package and takes it through setup. It then lays out the window at 1080 by 1920 and prints
 * the title followed by every visible non-empty text, depth first.
 */
package app.alvavan.yashcreations.com.alvavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens one screen under Robolectric, this app's host here, and prints what it shows.
 * mvn -B -q test -Dtest=Launch -Dactivity=SettingsActivity (default: the launcher screen).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The name is resolved inside this package. asSubclass throws ClassCastException for a
        // class that is not an Activity.
        String name = System.getProperty("activity", "TaskSearchActivity");
        Class<? extends Activity> type = Class.forName(Launch.class.getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        // Registered before setup, so that screens reading the default alarm tone find it in the
        // media player.
        Fixtures.registerDefaultAlarmTone();

        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Idling the main looper runs posted work, such as list updates, before layout and
        // printing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Fixtures.layOut(root, 1920);

        // The cast needs an AppCompatActivity. The support action bar title is preferred, with the
        // window title as the fallback.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("== " + name + ": " + (actionBar != null ? actionBar.getTitle() : activity.getTitle()));
        print(root);
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
