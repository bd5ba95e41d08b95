package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.internal.FacebookInitProvider;
import com.sellelin.destiny.module.startup.StartupActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, from the launcher intent, and follows the screens it opens: each
 * activity the app starts is created and resumed in turn, until the app stops opening new ones.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    /** Launches StartupActivity with the launcher intent; returns the activity finally on screen. */
    public static Activity launch() {
        // Android creates the manifest's content providers before any activity; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellelin.destiny.FacebookInitProvider");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), StartupActivity.class);
        Activity current = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        return follow(current);
    }

    /** Creates and resumes each activity the app starts, as the system would, until none is left. */
    public static Activity follow(Activity current) {
        Application app = ApplicationProvider.getApplicationContext();
        for (int i = 0; i < 20; i++) {
            Intent next = null;
            long end = System.nanoTime() + 10_000_000_000L;
            while (System.nanoTime() < end) {
                // screens that poll (the launcher waits for install data every 100 ms) need time
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
                if (next == null && current != null) {
                    next = shadowOf(current).getNextStartedActivity();
                }
                if (next != null || current != null && !current.isFinishing()) {
                    break;
                }
                AppTestSupport.sleep(20);
            }
            if (next == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    private static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("The app started an activity that is not built: " + component, e);
        }
    }

    /** The texts of the visible TextViews on the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
