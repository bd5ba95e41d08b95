package com.sellelin.destiny.module.userhome;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.userhome.activity.SettingActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import destinyserver.Account;
import testsupport.AppTestSupport;

/** Opening the user-home screens as the app does, tapping as a user does. */
final class UserHomeTestSupport {
    /** ClickUtils ignores a second tap on one screen within 500 ms; a user is slower. */
    private static final Duration TAP_PAUSE = Duration.ofMillis(600);

    final ShellTestSupport shell = new ShellTestSupport();
    void tearDown() {
        shell.tearDown();
    }

    /** The user leaves the screen for another app (e.g. the system settings) and comes back. */
    void leaveAndComeBack(Activity screen) {
        ActivityController<?> controller = shell.controllerOf(screen);
        controller.pause().stop();
        ShellTestSupport.nextFrame();
        controller.restart().start().resume();
        ShellTestSupport.nextFrame();
    }

    /** Whether the screen started any other screen (e.g. the picture selector's). */
    boolean startedAny(Activity from) {
        return shell.startedAny(from);
    }

    /** The texts of every window the screen's window manager shows (its toasts among them). */
    static List<String> windowTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View window : windows.getViews()) {
            texts.addAll(ShellTestSupport.findTexts(window));
        }
        return texts;
    }

    /** Decodes the QR code an image view shows. */
    static String readQrCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(image, hints).getText();
    }

    void tap(View view) {
        ShellTestSupport.tapAfter(TAP_PAUSE, view);
    }

    /**
     * A user's home page as the app opens it (UserHomePageActivity.launcher, e.g. from a push or a
     * search, with the application context), once its profile has loaded.
     */
    UserHomePageActivity openHome(int userId) {
        UserHomePageActivity.launcher.start(RuntimeEnvironment.getApplication(), userId, false);
        UserHomePageActivity home = follow(null, UserHomePageActivity.class);
        waitLoaded(home);
        return home;
    }

    /** My settings as the app opens them: main screen -> mine tab -> "Other settings". */
    SettingActivity openSettings(Account me) {
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = shell.startMain();
        ShellTestSupport.tapTab(main, "mine");
        View page = main.getSupportFragmentManager().findFragmentByTag("MineTabFragment").getView();
        RecyclerView menu = page.findViewById(com.sellelin.destiny.R.id.rv_myself_menu);
        tap(waitForRow(menu, main.getString(com.sellelin.destiny.R.string.str_other_setting)));
        return follow(main, SettingActivity.class);
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (ShellTestSupport.findTexts(child).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("No row '" + text + "' in " + ShellTestSupport.findTexts(list));
    }

    /** The first row of a list in which the view with this id is shown. */
    static View childShowing(RecyclerView list, int viewId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            if (view != null && view.isShown()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows the view " + viewId);
    }

    /** Waits until a row showing this text is listed, and returns it. */
    static View waitForRow(RecyclerView list, String text) {
        AppTestSupport.waitUntil("'" + text + "' listed", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.findTexts(list).contains(text);
        });
        return row(list, text);
    }

    /**
     * On the picker shown last, turns a wheel (0 first) to the item showing this text, as a swipe
     * leaves it (the wheel reports the change), then taps the picker's OK when the last wheel is set.
     */
    void pick(int wheel, String item) {
        NumberPicker target = wheels().get(wheel);
        int index = java.util.Arrays.asList(target.getDisplayedValues()).indexOf(item);
        if (index < 0) {
            throw new AssertionError("No item '" + item + "' on wheel " + wheel);
        }
        turn(wheel, index);
    }

    /**
     * On the picker shown last, turns a wheel (0 first) to a value, as a swipe leaves it (the wheel
     * reports the change); once the last wheel is set, taps the picker's OK.
     */
    void turn(int wheel, int value) {
        List<NumberPicker> shown = wheels();
        try {
            Method swipe = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            swipe.setAccessible(true);
            swipe.invoke(shown.get(wheel), value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (shown.get(wheel).getValue() != value) {
            throw new AssertionError("Wheel " + wheel + " can't show " + value);
        }
        if (wheel == shown.size() - 1) {
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(com.sellelin.destiny.R.id.tv_ensure));
        }
    }

    private static List<NumberPicker> wheels() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No picker shown");
        }
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        List<NumberPicker> shown = new ArrayList<>();
        for (NumberPicker w : wheels) {
            if (w.getVisibility() == View.VISIBLE) {
                shown.add(w);
            }
        }
        return shown;
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void waitLoaded(UserHomePageActivity home) {
        AppTestSupport.waitUntil("the profile loaded", () -> {
            ShellTestSupport.nextFrame();
            return UserHomePageActivity.getUserInfo(home) != null
                    && home.findViewById(com.sellelin.destiny.R.id.layout_skeleton).getVisibility() == View.GONE;
        });
    }

    /** Waits until `from` (or the application, for null) starts a screen of this type, and opens it. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        return shell.follow(from, type);
    }

    Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        return shell.waitForStarted(from, type);
    }
}
