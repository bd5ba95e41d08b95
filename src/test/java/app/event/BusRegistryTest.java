/*
 * Checks BusUtils tag posts against real screens: a post reaches a screen that registered itself
 * and stops reaching it once it has been destroyed. The call screen is opened the way the app
 * opens it, through its companion start from a host activity, and is then built from the intent
 * start produced. The group-edit test checks that the payload's group id picks which screen
 * reacts.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.module.chat.PrivateCallActivity;
import com.sellelin.destiny.module.chat.bean.PrivateCallBO;
import com.sellelin.destiny.module.groupChat.activity.GroupEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.resources.ViewIds;
import kotlin.Pair;

/**
 * The bus works once the app has started (MainApplication fills BusUtils' registry through
 * BusRegistry): a post reaches the subscribers that registered themselves, and no longer reaches
 * one that has unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class BusRegistryTest {

    /** The ringing call screen, opened as the app opens it; it registers itself in onCreate. */
    private static ActivityController<PrivateCallActivity> openCallScreen() {
        // start needs an activity to launch from; Robolectric records the launch instead of
        // performing it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateCallActivity.Companion.start(host, new PrivateCallBO("9001", "Leo", "", "chat-1", "room-1"));
        // This is the intent start produced; building from it gives the call screen the extras the
        // app passes.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PrivateCallActivity.class, started).setup();
    }

    @Test
    public void closeEventClosesTheRingingCallScreen() {
        PrivateCallActivity call = openCallScreen().get();
        assertFalse(call.isFinishing());

        // No looper idle follows the post, so the subscriber must finish the screen during the
        // post itself.
        BusUtils.post("EVENT_CLOSE_PRIVATE_CALL");

        assertTrue("the call screen did not get EVENT_CLOSE_PRIVATE_CALL", call.isFinishing());
    }

    @Test
    public void closedCallScreenNoLongerGetsTheEvent() {
        // The controller is kept so the test can drive the screen through its lifecycle to
        // destroy.
        ActivityController<PrivateCallActivity> controller = openCallScreen();
        PrivateCallActivity call = controller.get();
        // onDestroy unregisters the screen from the bus.
        controller.pause().stop().destroy();

        BusUtils.post("EVENT_CLOSE_PRIVATE_CALL");

        // isFinishing stays false only if destroy left the screen unfinished and the post did not
        // reach it.
        assertFalse("an unregistered screen still got the event", call.isFinishing());
    }

    @Test
    public void renamedGroupReachesOnlyThatGroupsEditScreen() {
        // The extras GroupEditActivity.launcher passes.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GroupEditActivity.class)
                .putExtra("groupID", "group-7").putExtra("groupName", "Old name")
                .putExtra("groupAvatar", "").putExtra("groupNotice", "");
        // setup runs create, start and resume, so the name view already shows the extra's value.
        GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class, intent).setup().get();
        TextView name = edit.findViewById(ViewIds.tv_group_name_value);
        assertEquals("Old name", name.getText().toString());

        // The payload pairs a group id with a new name; "group-8" is not this screen's group, so
        // its name must not change.
        BusUtils.post("event_edit_group_name", new Pair<>("group-8", "Other group"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old name", name.getText().toString());

        BusUtils.post("event_edit_group_name", new Pair<>("group-7", "Night owls"));
        // The idle runs any UI update the subscriber posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Night owls", name.getText().toString());
    }
}
