package testsupport;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.sellelin.destiny.module.login.bean.UserBO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.helper.UserRepository;
import destinyserver.Account;
import destinyserver.DestinyServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the Robolectric tests share: the stand-in server, a logged-in user, waiting for the app. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The stand-in server, started once per JVM; the app is pointed at it (destiny.server). */
    public static DestinyServer server() {
        // Frames follow the test's clock (idleFor): the login screen's list scrolls for ever, and
        // an unpaused Choreographer would run its frames without end inside one idle().
        ShadowChoreographer.setPaused(true);
        return DestinyServer.startForApp();
    }

    /**
     * A user with a finished profile on the server, logged in on this device as a login leaves it:
     * the session key and profile kept by UserRepository.
     */
    public static Account logIn(String phone, String nickname, int gender) {
        DestinyServer server = server();
        Account account = server.seedUser("+1", phone, nickname, gender, "1998-05-20");
        String userKey = server.sessionFor(account.id);
        UserBO user = new UserBO();
        user.setUserID(String.valueOf(account.id));
        user.setUuid(account.uuid);
        user.setUserKey(userKey);
        user.setPhone(phone);
        user.setAreaCode("+1");
        user.setNickname(nickname);
        user.setAvatar(account.avatarUrl);
        user.setGender(String.valueOf(gender));
        user.setBirthday(account.birthdayText());
        user.setEditInfo(true);
        UserRepository.INSTANCE.saveUser(user);
        return account;
    }

    /**
     * Runs the main looper until the condition holds: requests run on background threads and post
     * their answers to the main thread, so a test waits for them. Fails after 10 s.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            sleep(20);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (ToastUtils shows its text in a view of its own). */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : findText(toast.getView());
    }

    /**
     * A 3-second voice clip from {@code from} in the session, received with its file on this
     * device (the IM downloads a clip as it arrives).
     */
    public static IMMessage receiveVoice(String from, SessionTypeEnum type, String sessionId) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".aac");
        try {
            Files.write(file.toPath(), new byte[64]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AudioAttachment clip = new AudioAttachment();
        clip.setPath(file.getPath());
        clip.setDuration(3000);
        return NimStandIn.receive(from, type, sessionId, MsgTypeEnum.audio, null, clip, null);
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
