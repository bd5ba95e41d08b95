package app.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import testsupport.AppLauncher;
import testsupport.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite):
 *   mvn -B test -Dtest=StartApp [-Dstart.phone=5550100]
 * starts the stand-in server and the app from its launcher intent, follows the screens it opens,
 * prints the screen reached (activity, visible texts) and saves target/start-screen.png.
 * With start.phone, a user with that phone and a finished profile is logged in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        AppTestSupport.server();
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            AppTestSupport.logIn(phone, "User " + phone, 2);
        }
        Activity screen = AppLauncher.launch();
        // Frames follow the test clock (AppTestSupport.server()): let the first ones run, so that
        // the screen is laid out and its lists filled before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppLauncher.visibleTexts(screen)) {
            System.out.println("  text: " + text);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
