/*
 * Robolectric tests that drive the app's home tab and its related screens against the
 * DestinyServer from AppTestSupport. Each test seeds accounts, posts, comments or drafts on that
 * server and logs in. It then opens the main screen and taps real views through HomeTestSupport.
 * AppTestSupport.waitUntil polls until both the server's records and the views show the result,
 * and many of those polls advance a frame with ShellTestSupport.nextFrame so async loads and list
 * bindings can land. The server field is replaced in setUp, and the shared app shell is torn down
 * after each test.
 */
package com.sellelin.destiny.module.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.main.activity.DynamicDetailActivity;
import com.sellelin.destiny.module.message.activity.SearchUserActivity;
import com.sellelin.destiny.module.releaseDynamic.activity.ReleaseDynamicActivity;
import com.sellelin.destiny.module.releaseDynamic.bean.DynamicDataBO;
import com.sellelin.destiny.module.releaseDynamic.bean.ImageVideoBO;
import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.videoplayer.VideoPlayerActivity;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.view.videoplayer.TVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.DynamicArea;
import destinyserver.StoredFile;
import testsupport.AppTestSupport;

/**
 * The home tab (launcher -> main screen -> "home"): the feeds of posts, what a user does with a
 * post and its detail, the header's search and task center.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {
    /**
     * Shell through which the tests start activities (startActivity, startMain, open,
     * controllerOf); its tearDown runs after every test, and sendAGreetingFromACard also calls it
     * mid-test and then starts the main screen again on the same instance.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    /**
     * Set afresh in setUp; tests seed and read it directly, and they act as another user by
     * passing that user's sessionFor value to request.
     */
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Gives each test a fresh popup queue, so waitForPopupWith looks only at popups this test
        // opens.
        ShellTestSupport.freshPopupQueue();
        // Clears Robolectric's record of shown toasts, so a toast from an earlier test cannot
        // satisfy a check on the latest toast text.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    private Account poster(String phone, String nickname) {
        // Every poster is seeded with the same country code, the same fixed value 2 and the same
        // birth date, so only phone and nickname vary; each test uses its own phone numbers, so
        // seeded accounts do not clash.
        return server.seedUser("+1", phone, nickname, 2, "1997-04-02");
    }

    /** I followed this user earlier (kept on the server, as following from her home page leaves it). */
    private static void followedEarlier(Account me, Account other) {
        // Both sides are changed in place on the server objects, with no request from the app, so
        // the app sees the follow only when it next loads from the server; the fans list must
        // match, or the two sides of the relation would disagree.
        me.following.add(other.id);
        other.fans.add(me.id);
    }

    /** Taps a feed row and opens the post's detail the app asked for. */
    private DynamicDetailActivity openDetail(MainActivity main, String text) {
        HomeTestSupport.tap(HomeTestSupport.waitForRow(main, text));
        // Tapping only records a request to start the detail screen, so the test takes that
        // recorded intent and launches the activity itself on the next line.
        Intent detail = HomeTestSupport.waitForStarted(DynamicDetailActivity.class);
        DynamicDetailActivity screen = app.startActivity(DynamicDetailActivity.class, detail);
        // The detail loads asynchronously; each poll advances a frame and looks for the post's row
        // in rv_diary_view, and the screen is returned only once that row is bound.
        AppTestSupport.waitUntil("the post shown in its detail", () -> {
            ShellTestSupport.nextFrame();
            return HomeTestSupport.row(screen.findViewById(ViewIds.rv_diary_view), text) != null;
        });
        return screen;
    }

    private static void send(PopupWindow input, String text) {
        // The popup must be the one that contains editTextMessage; the text is set before the send
        // button is tapped, because the send handler reads the field at tap time.
        EditText field = input.getContentView().findViewById(ViewIds.editTextMessage);
        field.setText(text);
        HomeTestSupport.tap(input.getContentView().findViewById(ViewIds.buttonSendMessage));
    }

    @Test
    public void browseTheFollowingAndTheRecommendedFeeds() {
        Account me = AppTestSupport.logIn("15551030001", "Leo", 1);
        Account ava = poster("15551031001", "Ava");
        Account zoe = poster("15551031002", "Zoe");
        DynamicArea.seedPost(server, ava.id, "Sunset at the pier");
        DynamicArea.seedPost(server, zoe.id, "Morning run");
        followedEarlier(me, ava);
        MainActivity main = HomeTestSupport.openHome(app);

        HomeTestSupport.waitForRow(main, "Sunset at the pier");
        HomeTestSupport.waitForRow(main, "Morning run");

        // tv_follow_dynamic switches the home tab to the following feed; the next wait ensures its
        // load has come back before the adapter is read.
        HomeTestSupport.tap(HomeTestSupport.homeTab(main).requireView().findViewById(ViewIds.tv_follow_dynamic));
        HomeTestSupport.waitForRow(main, "Sunset at the pier");
        // An exact one-element list: if Zoe's post were still in the shown feed's adapter data,
        // the assertion would fail.
        assertEquals(Collections.singletonList("Sunset at the pier"),
                HomeTestSupport.contents(HomeTestSupport.shownFeed(main).getAdapter().getData()));
    }

    @Test
    public void theFollowingFeedStaysSoAfterTheScreenIsRecreated() {
        Account me = AppTestSupport.logIn("15551030031", "Leo", 1);
        Account ava = poster("15551031031", "Ava");
        Account zoe = poster("15551031032", "Zoe");
        DynamicArea.seedPost(server, ava.id, "Kites on the beach");
        DynamicArea.seedPost(server, zoe.id, "Rainy library");
        followedEarlier(me, ava);
        MainActivity first = HomeTestSupport.openHome(app);
        HomeTestSupport.tap(HomeTestSupport.homeTab(first).requireView().findViewById(ViewIds.tv_follow_dynamic));
        HomeTestSupport.waitForRow(first, "Kites on the beach");

        // The system ends the screen and later builds it and its pages again from their saved state.
        Bundle saved = new Bundle();
        // Takes the first screen through pause, stop, saving state into the bundle and destroy, in
        // the order the system would use.
        app.controllerOf(first).pause().stop().saveInstanceState(saved).destroy();
        // Rebuilds the main screen from the same intent and the saved bundle, so its fragments are
        // restored rather than newly created.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup(saved);
        try {
            MainActivity main = again.get();
            // The home tab is selected again on the rebuilt screen before the follow switch is
            // looked up in it.
            ShellTestSupport.tapTab(main, "home");
            HomeTestSupport.tap(HomeTestSupport.homeTab(main).requireView().findViewById(ViewIds.tv_follow_dynamic));
            HomeTestSupport.waitForRow(main, "Kites on the beach");
            assertEquals(Collections.singletonList("Kites on the beach"),
                    HomeTestSupport.contents(HomeTestSupport.shownFeed(main).getAdapter().getData()));
        } finally {
            // The rebuilt activity was created directly with Robolectric, so the finally block
            // pauses, stops and destroys it itself, even when an assertion fails.
            again.pause().stop().destroy();
        }
    }

    @Test
    public void likeAndUnlikeAPost() {
        Account me = AppTestSupport.logIn("15551030002", "Leo", 1);
        int post = DynamicArea.seedPost(server, poster("15551031003", "Ava").id, "Tea time");
        MainActivity main = HomeTestSupport.openHome(app);

        View row = HomeTestSupport.waitForRow(main, "Tea time");
        HomeTestSupport.tap(row.findViewById(ViewIds.iv_main_like));
        // The server record is checked first; the count check after it then confirms that the row
        // was updated from the answer.
        AppTestSupport.waitUntil("the like kept", () -> DynamicArea.isLikedBy(server, post, me.id));
        // The row is looked up again on each poll instead of reusing the row view, and the text
        // must read exactly 1.
        AppTestSupport.waitUntil("one like shown", () -> "1".contentEquals(
                ((TextView) HomeTestSupport.waitForRow(main, "Tea time").findViewById(ViewIds.tv_like_count)).getText()));

        // A second tap on the same post must withdraw the like on the server.
        HomeTestSupport.tap(HomeTestSupport.waitForRow(main, "Tea time").findViewById(ViewIds.iv_main_like));
        AppTestSupport.waitUntil("the like withdrawn", () -> !DynamicArea.isLikedBy(server, post, me.id));
    }

    @Test
    public void followAPosterFromTheFeed() {
        Account me = AppTestSupport.logIn("15551030003", "Leo", 1);
        Account ava = poster("15551031004", "Ava");
        DynamicArea.seedPost(server, ava.id, "New haircut");
        MainActivity main = HomeTestSupport.openHome(app);

        View row = HomeTestSupport.waitForRow(main, "New haircut");
        HomeTestSupport.tap(row.findViewById(ViewIds.tv_follow));
        // Polls the server account for the follow, which the app sends asynchronously.
        AppTestSupport.waitUntil("Ava followed", () -> server.account(me.id).following.contains(ava.id));
        // Once the follow succeeds, the row's follow button must no longer be visible; a fresh
        // lookup of the row is used each time.
        AppTestSupport.waitUntil("the follow button gone", () -> HomeTestSupport.waitForRow(main, "New haircut")
                .findViewById(ViewIds.tv_follow).getVisibility() != View.VISIBLE);
    }

    @Test
    public void commentOnAPostInItsDetail() {
        AppTestSupport.logIn("15551030004", "Leo", 1);
        int post = DynamicArea.seedPost(server, poster("15551031005", "Ava").id, "Cooked ramen");
        MainActivity main = HomeTestSupport.openHome(app);
        DynamicDetailActivity detail = openDetail(main, "Cooked ramen");

        // tv_to_comment opens the input popup, which send then fills.
        HomeTestSupport.tap(detail.findViewById(ViewIds.tv_to_comment));
        send(HomeTestSupport.waitForPopupWith(ViewIds.editTextMessage), "Looks tasty");

        // commentsOf returns one string per top-level comment; exact equality also rules out a
        // duplicate comment.
        AppTestSupport.waitUntil("the comment kept", () -> DynamicArea.commentsOf(server, post).equals(Collections.singletonList("Looks tasty")));
        RecyclerView comments = detail.findViewById(ViewIds.rv_comment);
        // The detail's own comment list must show the new comment without the screen being
        // reopened.
        AppTestSupport.waitUntil("the comment listed", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.findTexts(comments).contains("Looks tasty");
        });
    }

    @Test
    public void replyToACommentInTheDetail() {
        AppTestSupport.logIn("15551030005", "Leo", 1);
        Account ava = poster("15551031006", "Ava");
        int post = DynamicArea.seedPost(server, ava.id, "Painted a wall");
        // Ava comments on her own post through the server's reply endpoint before the app opens,
        // so the detail loads with one comment in place.
        server.request("dynamic/reply", server.sessionFor(ava.id), "{\"dynamicID\":" + post + ",\"content\":\"Took all day\"}");
        MainActivity main = HomeTestSupport.openHome(app);
        DynamicDetailActivity detail = openDetail(main, "Painted a wall");

        RecyclerView comments = detail.findViewById(ViewIds.rv_comment);
        AppTestSupport.waitUntil("the comment listed", () -> {
            ShellTestSupport.nextFrame();
            // The child count is checked so that getChildAt(0) on the next step has a row to tap.
            return comments.getChildCount() > 0 && ShellTestSupport.findTexts(comments).contains("Took all day");
        });
        HomeTestSupport.tap(comments.getChildAt(0));
        send(HomeTestSupport.waitForPopupWith(ViewIds.editTextMessage), "Worth it");

        // As the expected value shows, commentsOf renders a comment followed by its replies in
        // brackets, so this reads as one comment, Took all day, with one reply, Worth it.
        AppTestSupport.waitUntil("the reply kept", () -> DynamicArea.commentsOf(server, post)
                .equals(Collections.singletonList("Took all day [Worth it]")));
    }

    @Test
    public void aReplyShowsUnderItsCommentAndIsAnswered() {
        AppTestSupport.logIn("15551190001", "Leo", 1);
        Account ava = poster("15551190101", "Ava");
        Account zoe = poster("15551190102", "Zoe");
        int post = DynamicArea.seedPost(server, ava.id, "Baked bread");
        server.request("dynamic/reply", server.sessionFor(ava.id), "{\"dynamicID\":" + post + ",\"content\":\"First loaf\"}");
        // The id of Ava's comment is read from the detail endpoint's data.replyList, whose first
        // entry is that comment, because reply-to-reply needs the replyID.
        int comment = JsonParser.parseString(server.request("dynamic/dynamic-detail", server.sessionFor(zoe.id),
                "{\"dynamicID\":" + post + "}")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("replyList")
                .get(0).getAsJsonObject().get("id").getAsInt();
        // Zoe answers Ava's comment on the server, so the detail opens with one nested reply.
        server.request("dynamic/reply-to-reply", server.sessionFor(zoe.id),
                "{\"dynamicID\":" + post + ",\"replyID\":" + comment + ",\"content\":\"Smells great\"}");
        MainActivity main = HomeTestSupport.openHome(app);
        DynamicDetailActivity detail = openDetail(main, "Baked bread");

        RecyclerView comments = detail.findViewById(ViewIds.rv_comment);
        AppTestSupport.waitUntil("the reply shown under the comment", () -> {
            ShellTestSupport.nextFrame();
            // The reply must appear in the nested list under the first comment, labelled as a
            // reply to the comment's author, Ava.
            return comments.getChildCount() > 0 && ShellTestSupport.findTexts(replies(comments)).contains("Reply to Ava: Smells great");
        });
        // Tapping the nested reply answers Zoe rather than adding a new top-level comment.
        HomeTestSupport.tap(replies(comments).getChildAt(0));
        send(HomeTestSupport.waitForPopupWith(ViewIds.editTextMessage), "Thanks");

        // The answer joins the same comment's replies after Zoe's, giving First loaf [Smells
        // great, Thanks], with still only one top-level comment.
        AppTestSupport.waitUntil("the answer kept", () -> DynamicArea.commentsOf(server, post)
                .equals(Collections.singletonList("First loaf [Smells great, Thanks]")));
        AppTestSupport.waitUntil("the answer shown under the comment", () -> {
            ShellTestSupport.nextFrame();
            // The shown label names Zoe, the author of the reply that was tapped.
            return ShellTestSupport.findTexts(replies(comments)).contains("Reply to Zoe: Thanks");
        });
    }

    /** The replies list under the first comment row. */
    private static RecyclerView replies(RecyclerView comments) {
        // getChildAt(0) returns null when the comment list has no rows, so callers first wait for
        // a non-empty list.
        return comments.getChildAt(0).findViewById(ViewIds.second_view).findViewById(ViewIds.rv_comment);
    }

    @Test
    public void deleteMyPost() {
        Account me = AppTestSupport.logIn("15551030006", "Leo", 1);
        DynamicArea.seedPost(server, me.id, "Old news");
        MainActivity main = HomeTestSupport.openHome(app);

        // iv_main_accost_more opens the post's menu; for my own post, the menu offers tv_delete.
        HomeTestSupport.tap(HomeTestSupport.waitForRow(main, "Old news").findViewById(ViewIds.iv_main_accost_more));
        PopupWindow menu = HomeTestSupport.waitForPopupWith(ViewIds.tv_delete);
        HomeTestSupport.tap(menu.getContentView().findViewById(ViewIds.tv_delete));
        // Deleting asks for confirmation in a second popup, and only the right-hand action
        // confirms.
        PopupWindow confirm = HomeTestSupport.waitForPopupWith(ViewIds.tv_right_action);
        HomeTestSupport.tap(confirm.getContentView().findViewById(ViewIds.tv_right_action));

        // Both the server record and the feed row must go; the row check advances frames until the
        // list rebinds.
        AppTestSupport.waitUntil("the post deleted", () -> DynamicArea.postsOf(server, me.id).isEmpty());
        AppTestSupport.waitUntil("the row gone", () -> {
            ShellTestSupport.nextFrame();
            return HomeTestSupport.row(HomeTestSupport.shownFeed(main).getRecyclerView(), "Old news") == null;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportAPost() {
        Account me = AppTestSupport.logIn("15551030007", "Leo", 1);
        Account ava = poster("15551031007", "Ava");
        DynamicArea.seedPost(server, ava.id, "Buy cheap coins here");
        MainActivity main = HomeTestSupport.openHome(app);

        HomeTestSupport.tap(HomeTestSupport.waitForRow(main, "Buy cheap coins here").findViewById(ViewIds.iv_main_accost_more));
        // For another user's post, the same menu offers tv_report_user, which starts
        // ReportActivity; the test launches that activity from the recorded intent.
        PopupWindow menu = HomeTestSupport.waitForPopupWith(ViewIds.tv_report_user);
        HomeTestSupport.tap(menu.getContentView().findViewById(ViewIds.tv_report_user));
        ReportActivity report = app.startActivity(ReportActivity.class, HomeTestSupport.waitForStarted(ReportActivity.class));
        RecyclerView reasons = report.findViewById(ViewIds.rv_reason);
        AppTestSupport.waitUntil("the reasons listed", () -> {
            ShellTestSupport.nextFrame();
            return reasons.getChildCount() > 0;
        });
        // The first reason is chosen, after waiting until the reasons list has bound at least one
        // row.
        HomeTestSupport.tap(reasons.getChildAt(0));
        HomeTestSupport.tap(report.findViewById(ViewIds.tv_submit));

        AppTestSupport.waitUntil("the report kept", () -> server.account(me.id).profile.get("reports") != null);
        // The first report kept on my profile; relationID holds the poster's id as a string, and
        // type is the integer 1.
        Map<String, Object> kept = ((List<Map<String, Object>>) server.account(me.id).profile.get("reports")).get(0);
        assertEquals(String.valueOf(ava.id), kept.get("relationID"));
        assertEquals(1, kept.get("type"));
    }

    @Test
    public void openAPostersHomePageFromTheFeed() {
        AppTestSupport.logIn("15551030008", "Leo", 1);
        Account ava = poster("15551031008", "Ava");
        DynamicArea.seedPost(server, ava.id, "Hiking trip");
        MainActivity main = HomeTestSupport.openHome(app);

        HomeTestSupport.tap(HomeTestSupport.waitForRow(main, "Hiking trip").findViewById(ViewIds.iv_consumer_avatar));
        Intent home = HomeTestSupport.waitForStarted(UserHomePageActivity.class);
        // getIntExtra falls back to 0 when the extra is missing, so a missing userId fails this
        // check as well as a wrong one.
        assertEquals(ava.id, home.getIntExtra("userId", 0));
    }

    @Test
    public void searchUsersFromTheHeader() {
        AppTestSupport.logIn("15551030009", "Leo", 1);
        MainActivity main = HomeTestSupport.openHome(app);

        // The search icon sits in the home tab's header, outside the feed; the test only checks
        // that the user search screen was requested.
        HomeTestSupport.tap(HomeTestSupport.homeTab(main).requireView().findViewById(ViewIds.iv_search));
        assertNotNull(HomeTestSupport.waitForStarted(SearchUserActivity.class));
    }

    @Test
    public void openTheTaskCenterFromTheHeader() {
        AppTestSupport.logIn("15551030010", "Leo", 1);
        MainActivity main = HomeTestSupport.openHome(app);

        View redPacket = HomeTestSupport.homeTab(main).requireView().findViewById(ViewIds.iv_red_packet);
        // The red packet must be visible before the tap, since a hidden view would make the tap
        // check meaningless.
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        HomeTestSupport.tap(redPacket);
        assertNotNull(HomeTestSupport.waitForStarted(TaskCenterActivity.class));
    }

    @Test
    public void openAVideoPostAndPlayItsVideo() {
        AppTestSupport.logIn("15551030011", "Leo", 1);
        Account ava = poster("15551031011", "Ava");
        // A post with a video, whose URL the server keeps and videoUrlOf reads later.
        int post = DynamicArea.seedVideoPost(server, ava.id, "Dancing in the rain");
        MainActivity main = HomeTestSupport.openHome(app);
        DynamicDetailActivity detail = openDetail(main, "Dancing in the rain");

        View row = HomeTestSupport.row(detail.findViewById(ViewIds.rv_diary_view), "Dancing in the rain");
        TVideoPlayer player = row.findViewById(ViewIds.video_player);
        // The detail starts playback by itself: the player in the post's row must become the
        // player that TVideoPlayer reports as active.
        AppTestSupport.waitUntil("the video playing", () -> {
            ShellTestSupport.nextFrame();
            return TVideoPlayer.companion.getActivePlayer() == player;
        });
        ImageView playButton = player.findViewById(ViewIds.mPlayBtn);
        // While playing, the play button shows the pause image, identified by the resource it was
        // created from.
        assertEquals(R.drawable.ic_video_play_pause, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        assertNotNull(DynamicArea.videoUrlOf(server, post));
    }

    @Test
    public void aVideoPostInTheFeedPlaysFullScreen() {
        AppTestSupport.logIn("15551030020", "Leo", 1);
        Account ava = poster("15551031020", "Ava");
        int post = DynamicArea.seedVideoPost(server, ava.id, "Surfing at dawn");
        MainActivity main = HomeTestSupport.openHome(app);
        View row = HomeTestSupport.waitForRow(main, "Surfing at dawn");

        TVideoPlayer inFeed = row.findViewById(ViewIds.video_player);
        // The feed plays the video inline first; the wait proves the row's player became the
        // active one.
        AppTestSupport.waitUntil("the video playing in the feed", () -> {
            ShellTestSupport.nextFrame();
            return TVideoPlayer.companion.getActivePlayer() == inFeed;
        });
        // Tapping the player's touch layer must start the full-screen player with the same URL the
        // server holds for the post.
        HomeTestSupport.tap(inFeed.findViewById(ViewIds.mTouchView));
        VideoPlayerActivity full = app.open(VideoPlayerActivity.class, HomeTestSupport.waitForStarted(VideoPlayerActivity.class));
        assertEquals(DynamicArea.videoUrlOf(server, post), full.getIntent().getStringExtra("video_url"));
        // The full-screen screen's own player must take over as the active player.
        AppTestSupport.waitUntil("the video playing full screen", () -> {
            ShellTestSupport.nextFrame();
            return TVideoPlayer.companion.getActivePlayer() == full.findViewById(ViewIds.video_player);
        });
    }

    private static File picture(File dir, String name, int rgb) throws Exception {
        File file = new File(dir, name);
        // An 8 by 6 bitmap in a single colour, so picked can report matching dimensions; only the
        // bytes written here are compared later.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(rgb);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output; the
            // file's bytes are what the server must end up storing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static LocalMedia picked(File file) {
        // Builds the record the picture selector would return for a chosen image; path and real
        // path both point at the file, and the size is the file's length on disk.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        media.setWidth(8);
        media.setHeight(6);
        media.setSize(file.length());
        return media;
    }

    /** The feed shown, once its first load has come back. */
    private static View loadedFeed(MainActivity main) {
        // shownFeed is read again on each poll, because the feed may not exist yet; waiting for
        // isDataLoaded ensures the first load has come back before views are read.
        AppTestSupport.waitUntil("the feed loaded", () -> {
            ShellTestSupport.nextFrame();
            return HomeTestSupport.shownFeed(main) != null && HomeTestSupport.shownFeed(main).isDataLoaded();
        });
        return HomeTestSupport.shownFeed(main).getView();
    }

    @Test
    public void publishAPostWithPhotos() throws Exception {
        Account me = AppTestSupport.logIn("15551030012", "Leo", 1);
        MainActivity main = HomeTestSupport.openHome(app);
        View feed = loadedFeed(main);

        // post_dynamic in the loaded feed starts the publish screen, which the test launches from
        // the recorded intent.
        HomeTestSupport.tap(feed.findViewById(ViewIds.post_dynamic));
        ReleaseDynamicActivity release = app.startActivity(ReleaseDynamicActivity.class,
                HomeTestSupport.waitForStarted(ReleaseDynamicActivity.class));
        ((EditText) release.findViewById(R.id.et_dynamic_content)).setText("Weekend in the hills");
        RecyclerView slots = release.findViewById(R.id.rv_select_picture);
        // The picture slots bind asynchronously; the first slot holds the add button.
        AppTestSupport.waitUntil("the add slot shown", () -> {
            ShellTestSupport.nextFrame();
            return slots.getChildCount() > 0;
        });
        HomeTestSupport.tap(slots.getChildAt(0).findViewById(ViewIds.iv_add_picture));
        // The gallery of the picture selector opens; the photos picked there go to the app's callback.
        assertNotNull("the gallery did not open", shadowOf(release).getNextStartedActivity());
        File first = picture(release.getCacheDir(), "hills-1.png", 0xFF2E7D32);
        File second = picture(release.getCacheDir(), "hills-2.png", 0xFF1565C0);
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Arrays.asList(picked(first), picked(second))));
        // One frame lets the publish screen bind the two picked pictures before publish is tapped.
        ShellTestSupport.nextFrame();
        HomeTestSupport.tap(release.findViewById(ViewIds.tv_publish));

        // The publish screen closes at once, and the upload goes on from the feed, which shows
        // view_publish_progress while it runs.
        assertTrue(release.isFinishing());
        View progress = feed.findViewById(ViewIds.view_publish_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppTestSupport.waitUntil("the post kept", () -> {
            ShellTestSupport.nextFrame();
            return DynamicArea.postsOf(server, me.id).contains("Weekend in the hills");
        });
        List<StoredFile> pictures = DynamicArea.picturesOf(server, me.id, "Weekend in the hills");
        assertEquals(2, pictures.size());
        List<String> stored = new ArrayList<>();
        for (StoredFile f : pictures) {
            // Byte arrays compare by identity, so each stored object is turned into a string of
            // its bytes, which can then be compared by content.
            stored.add(Arrays.toString(server.object(f.bucket, f.key)));
        }
        assertTrue(stored.contains(Arrays.toString(Files.readAllBytes(first.toPath()))));
        assertTrue(stored.contains(Arrays.toString(Files.readAllBytes(second.toPath()))));
        HomeTestSupport.waitForRow(main, "Weekend in the hills");
        // The progress view hides once the new post's row has appeared.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void aPublishCutShortByClosingTheAppResumesFromTheFeed() throws Exception {
        Account me = AppTestSupport.logIn("15551030017", "Leo", 1);
        File photo = picture(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png", 0xFF0277BD);
        // The app was closed while this post was uploading: the publish screen's draft is kept.
        MmkvStore.INSTANCE.putObject(UserRepository.INSTANCE.getMmkvId(), "MMKV_DYNAMIC_DATA", new DynamicDataBO("Lake at dawn",
                Collections.singletonList(new ImageVideoBO(photo.getPath(), photo.getPath(), "image/png", photo.length(), 0, 8, 6, null)), null));
        MainActivity main = HomeTestSupport.openHome(app);

        View progress = loadedFeed(main).findViewById(ViewIds.view_publish_progress);
        // On start, the feed shows the progress view with the publish-failed tip instead of
        // uploading by itself; the upload starts only after tv_republish_dynamic is tapped.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(main.getString(R.string.str_publish_fail),
                ((TextView) progress.findViewById(ViewIds.tv_publish_tip)).getText().toString());
        HomeTestSupport.tap(progress.findViewById(ViewIds.tv_republish_dynamic));

        AppTestSupport.waitUntil("the post kept", () -> {
            ShellTestSupport.nextFrame();
            return DynamicArea.postsOf(server, me.id).contains("Lake at dawn");
        });
        // Exactly one stored picture, matching the single picture in the draft.
        assertEquals(1, DynamicArea.picturesOf(server, me.id, "Lake at dawn").size());
        HomeTestSupport.waitForRow(main, "Lake at dawn");
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void aPostWithoutTextIsNotPublished() {
        Account me = AppTestSupport.logIn("15551030013", "Leo", 1);
        MainActivity main = HomeTestSupport.openHome(app);

        HomeTestSupport.tap(loadedFeed(main).findViewById(ViewIds.post_dynamic));
        ReleaseDynamicActivity release = app.startActivity(ReleaseDynamicActivity.class,
                HomeTestSupport.waitForStarted(ReleaseDynamicActivity.class));
        ((EditText) release.findViewById(R.id.et_dynamic_content)).setText("   ");
        HomeTestSupport.tap(release.findViewById(ViewIds.tv_publish));

        // The rejection shows the empty-content toast, keeps the publish screen open and sends
        // nothing to the server.
        assertEquals(release.getString(R.string.str_dynamic_content_empty), AppTestSupport.latestToastText());
        assertFalse(release.isFinishing());
        assertTrue(DynamicArea.postsOf(server, me.id).isEmpty());
    }

    @Test
    public void likingAPostDeletedMeanwhileShowsTheServersAnswer() {
        Account me = AppTestSupport.logIn("15551030014", "Leo", 1);
        Account ava = poster("15551031014", "Ava");
        int post = DynamicArea.seedPost(server, ava.id, "Gone soon");
        MainActivity main = HomeTestSupport.openHome(app);
        View row = HomeTestSupport.waitForRow(main, "Gone soon");
        // Ava deletes the post on the server after its row is already shown, so the app still
        // offers to like it.
        server.request("dynamic/delete", server.sessionFor(ava.id), "{\"dynamicID\":" + post + "}");

        View like = row.findViewById(ViewIds.iv_main_like);
        HomeTestSupport.tap(like);
        // The toast text comes from the server's answer to the like request.
        AppTestSupport.waitUntil("the answer shown", () -> "This post has been deleted".equals(AppTestSupport.latestToastText()));
        // The like button must be enabled again after the failed request, and no like may be
        // recorded.
        assertTrue("the like button is usable again", like.isEnabled());
        assertFalse(DynamicArea.isLikedBy(server, post, me.id));
    }

    /** A card of the recommended users (the dating tab's first page), once it shows this name. */
    private static View waitForCard(MainActivity main, String nickname) {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // found card out of the wait.
        View[] found = new View[1];
        AppTestSupport.waitUntil("a card of " + nickname, () -> {
            ShellTestSupport.nextFrame();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only added fragments are searched, since asking a fragment that is not attached
                // for its child manager throws; pages of the main screen's fragments are searched
                // one level deep.
                for (Fragment page : f.isAdded() ? f.getChildFragmentManager().getFragments()
                        : Collections.<Fragment>emptyList()) {
                    if (page instanceof MainFindObjectFragment && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
                        // Only the rows the RecyclerView has bound are checked, so the card must
                        // be among the visible children.
                        for (int i = 0; i < list.getChildCount(); i++) {
                            if (ShellTestSupport.findTexts(list.getChildAt(i)).contains(nickname)) {
                                found[0] = list.getChildAt(i);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void sendAGreetingFromACard() {
        AppTestSupport.logIn("15551030015", "Leo", 1);
        Account ava = poster("15551031015", "Ava");
        // The main screen is started directly, not through openHome, after the IP location guide
        // is skipped, so the recommended-user cards can be reached.
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        TextView hello = waitForCard(main, "Ava").findViewById(ViewIds.tv_hello);
        assertEquals(main.getString(R.string.str_send_greetings), hello.getText().toString());
        HomeTestSupport.tap(hello);

        // sentTo is keyed by destiny_ followed by the user's id; a non-empty result means the
        // greeting went out to Ava.
        AppTestSupport.waitUntil("the greeting sent", () -> !HomeTestSupport.sentTo("destiny_" + ava.id).isEmpty());
        // After sending, the card's button changes from the greeting text to the private-message
        // text.
        AppTestSupport.waitUntil("the card offers a message", () -> main.getString(R.string.str_pm_letter).contentEquals(hello.getText()));

        // the app closed and started again: the card stays greeted
        app.tearDown();
        MainActivity again = app.startMain();
        assertEquals(main.getString(R.string.str_pm_letter),
                ((TextView) waitForCard(again, "Ava").findViewById(ViewIds.tv_hello)).getText().toString());
    }

    @Test
    public void openAUsersHomePageFromACard() {
        AppTestSupport.logIn("15551030016", "Leo", 1);
        Account ava = poster("15551031016", "Ava");
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        // Tapping the card's root view, outside the greeting button, opens Ava's home page with
        // her id as userId.
        HomeTestSupport.tap(waitForCard(main, "Ava").findViewById(ViewIds.root_view));
        assertEquals(ava.id, HomeTestSupport.waitForStarted(UserHomePageActivity.class).getIntExtra("userId", 0));
    }
}
