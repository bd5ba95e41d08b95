/*
 * Shows incoming IM messages one at a time as a banner at the top of the current screen. A message
 * that arrives while the banner is visible waits in a FIFO queue. Each dismissal, whether by the
 * timer or by a direct call, shows the next queued message 200 ms later. Messages from the account
 * whose chat room is open are not shown. All state is static, and popupGeneration makes sure only
 * the most recent show's timer can dismiss the banner.
 */
package app.chat.message.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import app.message.popup.DingMessagePopup;
import com.blankj.utilcode.util.ActivityUtils;
import com.sellelin.destiny.utils.MainThread;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MessageNotificationManager {
    private static DingMessagePopup currentPopup;
    /**
     * Goes up by one on each show, and a timer dismisses only if its value is still current.
     * Example: a show at 0 ms gets 1. If the banner is dismissed and another show at 1000 ms gets
     * 2, the timer at 3200 ms sees 2 ≠ 1 and does nothing, and the one at 4200 ms dismisses.
     */
    private static int popupGeneration;
    public static final MessageNotificationManager INSTANCE = new MessageNotificationManager();
    /**
     * FIFO of messages that arrived while a banner was showing. Messages are taken from the head.
     */
    private static LinkedList<IMMessage> messageQueue = new LinkedList<>();

    private MessageNotificationManager() {
    }

    /**
     * An empty queue ends the chain, so nothing further is scheduled.
     */
    private static final void showNextQueuedMessage() {
        IMMessage pollFirst = messageQueue.pollFirst();
        if (pollFirst == null) {
            return;
        }
        INSTANCE.showMessage(pollFirst);
    }

    /**
     * One popup is created on first use and reused while its screen lives. Each show schedules an
     * automatic dismiss after 3200 ms.
     */
    private static final void showPopup(Activity activity, final View view, final IMMessage message) {
        Intrinsics.checkNotNullParameter(view, "$view");
        // A banner belongs to the screen it was made for: once that screen is gone, a new one.
        if (currentPopup == null || currentPopup.getMContext() != activity) {
            Intrinsics.checkNotNullExpressionValue(activity, "topActivity");
            currentPopup = new DingMessagePopup(activity);
        }
        DingMessagePopup popup = currentPopup;
        if (popup != null) {
            popup.showAtTop(view, message);
        }
        final int generation = ++popupGeneration;
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (generation == popupGeneration) {
                    MessageNotificationManager.onPopupTimeout();
                }
            }
        }, 3200L);
    }

    private static final void onPopupTimeout() {
        INSTANCE.dismissPopup();
    }

    /**
     * Every dismissal, from the timer or from outside, moves on to the queue's next message after
     * 200 ms.
     */
    public final void dismissPopup() {
        DingMessagePopup popup = currentPopup;
        if (popup != null) {
            popup.dismiss();
        }
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MessageNotificationManager.showNextQueuedMessage();
            }
        }, 200L);
    }

    public final void showMessage(final IMMessage message) {
        if (message == null) {
            return;
        }
        final Activity activity = ActivityUtils.getTopActivity();
        MessageManager messageManager = MessageManager.INSTANCE;
        String fromAccount = message.getFromAccount();
        Intrinsics.checkNotNullExpressionValue(fromAccount, "message.fromAccount");
        // A message from the open chat is dropped, and the next queued message is tried in its
        // place. This repeats through the queue until a message can be shown or the queue is
        // empty.
        if (messageManager.isInCurrentRoomChat(fromAccount)) {
            IMMessage pollFirst = messageQueue.pollFirst();
            if (pollFirst == null) {
                return;
            }
            INSTANCE.showMessage(pollFirst);
            return;
        }
        DingMessagePopup popup = currentPopup;
        // While the banner is visible, the message only waits. It shows after the next dismissal.
        if (Intrinsics.areEqual(popup == null ? null : Boolean.valueOf(popup.isShowing()), Boolean.TRUE)) {
            messageQueue.add(message);
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        final View decorView = window == null ? null : window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Posting to the decor view defers the show to that view's message queue, on the UI
        // thread.
        decorView.post(new Runnable() {
            @Override
            public final void run() {
                MessageNotificationManager.showPopup(activity, decorView, message);
            }
        });
    }
}
