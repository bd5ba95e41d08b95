/*
 * Shows a draggable floating window for a video meeting, kept as one process-wide instance whose
 * user IDs live in static fields. startMeeting records the target and meeting user IDs and asks
 * the base class to show the window. createView then takes the other party's avatar view from the
 * cached chat session of type 4 and places it in a new container. A click reopens the room chat
 * for the stored target through RoomChatActivity.launcher, using the same type 4, and then forgets
 * the target. reset clears both IDs and dismisses the window, and the base class sizes and places
 * it from the overridden dimension getters.
 */
package com.sellelin.destiny.module.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.DraggableFloatView;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView;

import kotlin.Metadata;

import me.jessyan.autosize.utils.AutoSizeUtils;

@SuppressLint({"StaticFieldLeak"})
@Metadata
public final class VideoChatFloatWindow extends DraggableFloatView {
    // Singleton; the private constructor means all callers share this window and its static IDs.
    public static final VideoChatFloatWindow INSTANCE = new VideoChatFloatWindow();
    /** The same instance, under the name the Kotlin-style callers use. */
    public static final VideoChatFloatWindow instance = INSTANCE;
    // Both IDs stay set across shows until reset; only targetUserId is cleared by a click.
    private static String meetingUserId;
    private static String targetUserId;

    private VideoChatFloatWindow() {
        super(3);
    }


    // A click with no stored target does nothing, and the target is cleared whether or not a
    // session was found, so a second click is a no-op. The chat is launched only when
    // ChatViewCache still holds a session for the target.
    private final void sendPendingInvite() {
        String pendingId = targetUserId;
        if (pendingId == null) {
            return;
        }
        if (ChatViewCache.INSTANCE.getSession(pendingId == null ? "" : pendingId) != null) {
            RoomChatActivity.RoomChatLauncher roomChatLauncher = RoomChatActivity.launcher;
            String targetId = targetUserId;
            roomChatLauncher.launch(4, targetId == null ? "" : targetId, null, null, null, null, null, null, null, null, false, false, false, false);
        }
        targetUserId = null;
    }


    public final String getMeetingUserId() {
        return meetingUserId;
    }

    public final String getTargetUserId() {
        return targetUserId;
    }


    /** True while the window is shown (or about to be, after showIfPermitted). */
    public final boolean isShowing() {
        return isViewShown();
    }

    public final void reset() {
        targetUserId = null;
        meetingUserId = null;
        dismiss();
    }

    // While the window is already shown, the call returns early and the IDs of the running meeting
    // are kept instead of being replaced.
    public final void startMeeting(String targetUserID, String meetingUserID) {
        if (isViewShown()) {
            return;
        }
        targetUserId = targetUserID;
        meetingUserId = meetingUserID;
        showIfPermitted();
    }


    @Override // com.sellelin.destiny.base.DraggableFloatView
    public int getEdgeOffset() {
        return 0;
    }


    // Height uses the big avatar size while width uses the small one, so the window is sized to
    // the avatar view it hosts.
    @Override // com.sellelin.destiny.base.DraggableFloatView
    public int getViewHeight() {
        BlurVideoAvatarView.Companion companion = BlurVideoAvatarView.Companion;
        return companion.getBigSizePx();
    }

    @Override // com.sellelin.destiny.base.DraggableFloatView
    public int getViewWidth() {
        return BlurVideoAvatarView.Companion.getSmallSizePx();
    }

    // Top offset is 100dp converted to pixels minus the status bar height of the top activity; at
    // density 3 with a 72px status bar that is 300 - 72 = 228px. With no top activity, the full
    // 100dp is used.
    @Override // com.sellelin.destiny.base.DraggableFloatView
    public int getTopOffset() {
        Activity current = ActivityUtils.getTopActivity();
        int statusBarHeight = current == null ? 0 : ImmersionBar.getStatusBarHeight(current);
        return AutoSizeUtils.dp2px(MainApplication.companion.getInstance(), 100.0f) - statusBarHeight;
    }

    @Override // com.sellelin.destiny.base.DraggableFloatView
    public View createView() {
        // The container uses the application context, so it does not hold on to any single
        // activity.
        FrameLayout container = new FrameLayout(MainApplication.companion.getInstance());
        container.setTag(R.id.float_root_view, Boolean.TRUE);
        ChatStackView chatStackView = ChatViewCache.INSTANCE.findSessionByType(4);
        if (chatStackView != null) {
            FrameLayout avatarContainer = chatStackView.getOrCreateOtherAvatarView();
            if (avatarContainer != null) {
                // A View can have only one parent, so the avatar is detached from its chat layout
                // before being re-added here; otherwise addView would throw IllegalStateException.
                if (avatarContainer.getParent() != null) {
                    ViewParent parent = avatarContainer.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(avatarContainer);
                    }
                }
                // Position and translation left over from the previous layout are zeroed so the
                // avatar sits at the container's origin.
                avatarContainer.setX(0.0f);
                avatarContainer.setY(0.0f);
                avatarContainer.setTranslationX(0.0f);
                avatarContainer.setTranslationY(0.0f);
                // -1 for both width and height is MATCH_PARENT, so the avatar fills the window;
                // with no type-4 session the container is returned empty.
                container.addView(avatarContainer, -1, -1);
            }
        }
        return container;
    }

    @Override // com.sellelin.destiny.base.DraggableFloatView
    public void onFloatClick() {
        sendPendingInvite();
    }
}
