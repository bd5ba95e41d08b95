/*
 * Defines what a chat screen supplies to its message list and loader. The list view, view holder
 * classes, item layout, container and ChatListAdapter have no default and must be implemented.
 * Every other method except onSendImageClick forwards to a static ContactHelper method, passing
 * the implementer as the first argument. Those helpers check the receiver for null and then mostly
 * do nothing or return null, false, true or fixed numbers, while filterMessages hands back its
 * input list. Implementers override only the hooks and flags they need, and callers must allow for
 * the null defaults.
 */
package app.chat.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.LoadMoreView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.message.MessageLoader;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface ChatContact {
    /**
     * No default; returns the list view of messages.
     */
    RecyclerView getMessageListView();

    /**
     * No default; returns the holder classes available to the list.
     */
    List<Class<? extends RecyclerViewHolder<?, ?, ?>>> getViewHolderClasses();

    default int getTargetGender() { return ContactHelper.getTargetGender(this); }

    default EnterChatBean getEnterChatBean() { return ContactHelper.getEnterChatBean(this); }

    /**
     * The default builds a new MessageLoader on each call, so a caller that needs a single loader
     * must keep the instance it gets.
     */
    default MessageLoader getMessagePresenter() { return ContactHelper.getMessagePresenter(this); }

    default LoadMoreView getFetchMoreView() { return ContactHelper.getFetchMoreView(this); }

    /**
     * No default; picks a holder class for one message.
     */
    Class<? extends RecyclerViewHolder<?, ?, ?>> getViewHolderClass(IMMessage message);

    /**
     * No default; returns the Container of the session module.
     */
    Container getContainer();

    default View getExtraFooterView() { return ContactHelper.getExtraFooterView(this); }

    default MsgTypeEnum[] getMsgTypeFilter() { return ContactHelper.getMsgTypeFilter(this); }

    /**
     * Returns an ItemAnimator, not a layout manager; the default is null.
     */
    default RecyclerView.ItemAnimator getLayoutManager() { return ContactHelper.getLayoutManager(this); }

    default MsgTypeEnum[] getIgnoredMsgTypes() { return ContactHelper.getIgnoredMsgTypes(this); }

    /**
     * The default answers false for any list, empty or not, but throws on a null list.
     */
    default boolean hasNewMessages(List<? extends IMMessage> items) { return ContactHelper.hasNewMessages(this, items); }

    /**
     * The default returns the same list object, untouched, for both values of fromLocal.
     */
    default List<IMMessage> filterMessages(List<? extends IMMessage> items, boolean fromLocal) { return ContactHelper.filterMessages(this, items, fromLocal); }

    default boolean getMIsVideoLocked() { return ContactHelper.getMIsVideoLocked(this); }

    default void onFreeChatEnd() { ContactHelper.onFreeChatEnd(this); }

    /**
     * No default; returns the layout resource id for list items.
     */
    int getItemLayoutId();

    default long getLoadOffset() { return ContactHelper.getLoadOffset(this); }

    default boolean isLoadFinished() { return ContactHelper.isLoadFinished(this); }

    default boolean isLoadingMore() { return ContactHelper.isLoadingMore(this); }

    default LoadMoreView getFooterView() { return ContactHelper.getFooterView(this); }

    default boolean canSendAudio() { return ContactHelper.canSendAudio(this); }

    /**
     * The default reports the click as unhandled.
     */
    default boolean onAvatarClick(String account) { return ContactHelper.onAvatarClick(this, account); }

    default RecyclerView getListView() { return ContactHelper.getListView(this); }

    default void onMessagesReceived(List<? extends IMMessage> items) { ContactHelper.onMessagesReceived(this, items); }

    default void showLoading() { ContactHelper.showLoading(this); }

    default void setNeedHide(boolean needHide) { ContactHelper.setNeedHide(this, needHide); }

    default boolean isInVideoDate() { return ContactHelper.isInVideoDate(this); }

    default void hideLoading() { ContactHelper.hideLoading(this); }

    default void insertAtMember(String account, String nickname, String content) { ContactHelper.insertAtMember(this, account, nickname, content); }

    /**
     * No default; returns the ChatListAdapter.
     */
    ChatListAdapter getMessagePanel();

    default void onMessageSent(IMMessage message) { ContactHelper.onMessageSent(this, message); }

    default void onMessageDeleted(IMMessage message) { ContactHelper.onMessageDeleted(this, message); }

    default void onMessageReceived(IMMessage message) { ContactHelper.onMessageReceived(this, message); }

    default boolean isVideoAvailable() { return ContactHelper.isVideoAvailable(this); }

    default boolean isHistoryEnabled() { return ContactHelper.isHistoryEnabled(this); }

    default void onPageChanged(int newMessageCount) { ContactHelper.onPageChanged(this, newMessageCount); }

    default void onJumpOffsetChanged(int offset) { ContactHelper.onJumpOffsetChanged(this, offset); }

    default void updateInitialState(boolean initialLoad) { ContactHelper.updateInitialState(this, initialLoad); }

    default boolean isInputEnabled() { return ContactHelper.isInputEnabled(this); }

    /**
     * Boxed Boolean; the default is Boolean.FALSE, never null.
     */
    default Boolean getMIsPayUser() { return ContactHelper.getMIsPayUser(this); }

    default void onMessageClick(IMMessage tmpMessage, View view) { ContactHelper.onMessageClick(this, tmpMessage, view); }

    default void onNoMoreData() { ContactHelper.onNoMoreData(this); }

    default void onAtUser(String account, String nickname) { ContactHelper.onAtUser(this, account, nickname); }

    default boolean isReceiptEnabled() { return ContactHelper.isReceiptEnabled(this); }

    /**
     * The default page size is the UI kit's messageCountLoadOnce option.
     */
    default int getLimit() { return ContactHelper.getLimit(this); }

    default int getRoomType() { return ContactHelper.getRoomType(this); }

    default void onRefresh() { ContactHelper.onRefresh(this); }

    default void setScrollable(boolean b) { ContactHelper.setScrollable(this, b); }

    /**
     * The one default with its own empty body rather than a ContactHelper call.
     */
    default void onSendImageClick() { }

    /**
     * Default implementations of the ChatContact methods.
     */
    final class ContactHelper {
        // Default-argument bridge for filterMessages: bit 2 of the mask means fromLocal was left out
        public static List filterMessageDefaults(ChatContact chatContact, List list, boolean fromLocal, int mask, Object superCall) {
            // Callers pass null for superCall; any other value throws before filterMessages is
            // reached.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filterMessages");
            }
            // Example: mask 2 calls filterMessages(list, false) whatever was passed; mask 0 passes
            // fromLocal through unchanged.
            return chatContact.filterMessages(list, (mask & 2) == 0 ? fromLocal : false);
        }

        public static MessageLoader getMessagePresenter(ChatContact chatContact) {
            // Every helper except filterMessageDefaults begins with this check, so calling one
            // directly with a null chatContact throws.
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return new MessageLoader(chatContact);
        }

        public static int getLimit(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Read from NimUIKitImpl.getOptions() on each call, so a changed option applies to the
            // next load.
            return NimUIKitImpl.getOptions().messageCountLoadOnce;
        }

        public static Boolean getMIsPayUser(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Returns Boolean.FALSE rather than null, so a caller that unboxes the result gets
            // false.
            return Boolean.FALSE;
        }

        public static boolean isVideoAvailable(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Off unless an implementer overrides this.
            return false;
        }

        public static boolean isInputEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Input is enabled by default.
            return true;
        }

        public static boolean getMIsVideoLocked(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Video is reported as unlocked by default.
            return false;
        }

        public static boolean canSendAudio(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Audio may be sent by default.
            return true;
        }

        public static boolean onAvatarClick(ChatContact chatContact, String userID) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // A null userID throws here even though the answer is always false (click not handled).
            Intrinsics.checkNotNullParameter(userID, "userID");
            return false;
        }

        public static void onMessagesReceived(ChatContact chatContact, List<? extends IMMessage> list) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Only the null check runs; received messages are not stored or shown unless an
            // implementer overrides onMessagesReceived.
            Intrinsics.checkNotNullParameter(list, "messages");
        }

        public static void showLoading(ChatContact chatContact) {
            // Like the other void hooks here, the default does nothing after its null checks.
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void setNeedHide(ChatContact chatContact, boolean needHide) {
            // The default ignores needHide.
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onNoMoreData(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onMessageClick(ChatContact chatContact, IMMessage tmpMessage, View view) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The default ignores both arguments but still throws if either is null.
            Intrinsics.checkNotNullParameter(tmpMessage, "tmpMessage");
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public static void onMessageSent(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The sent, deleted and received hooks all require a non-null message and do nothing
            // with it.
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void onMessageDeleted(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void onMessageReceived(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void onFreeChatEnd(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onRefresh(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void updateInitialState(ChatContact chatContact, boolean enable) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onJumpOffsetChanged(ChatContact chatContact, int position) {
            // The position is ignored, so any int, including a negative one, is accepted.
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onPageChanged(ChatContact chatContact, int position) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void insertAtMember(ChatContact chatContact, String account, String nickname, String content) {
            // All three strings must be non-null; an empty string passes, and the default inserts
            // nothing.
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(nickname, "nickname");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        public static void onAtUser(ChatContact chatContact, String account, String nickname) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(nickname, "nickname");
        }

        public static void setScrollable(ChatContact chatContact, boolean scrollable) {
            // The default ignores scrollable and leaves scrolling as it is.
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void hideLoading(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static boolean isReceiptEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Read receipts default to on.
            return true;
        }

        public static boolean isLoadFinished(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Defaults to true, so without an override loading is reported as finished, and
            // isLoadingMore below reports false.
            return true;
        }

        public static List<IMMessage> filterMessages(ChatContact chatContact, List<? extends IMMessage> list, boolean fromLocal) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(list, "messages");
            // This is an unchecked cast of the same list object: nothing is copied or filtered, so
            // changes to the result also change the caller's list.
            return (List<IMMessage>) list;
        }

        public static long getLoadOffset(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // 0 stands for "no history offset".
            return 0L;
        }

        public static EnterChatBean getEnterChatBean(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Null means there is no enter data, and callers of the default must handle it.
            return null;
        }

        public static LoadMoreView getFetchMoreView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // No fetch-more view by default; getFooterView below also defaults to null.
            return null;
        }

        public static View getExtraFooterView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Null means no extra footer.
            return null;
        }

        public static int getRoomType(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // -1 is no room type.
            return -1;
        }

        public static LoadMoreView getFooterView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static RecyclerView.ItemAnimator getLayoutManager(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Null ItemAnimator by default.
            return null;
        }

        public static MsgTypeEnum[] getMsgTypeFilter(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Returns null, not an empty array, so callers must check for null before iterating;
            // getIgnoredMsgTypes below does the same.
            return null;
        }

        public static RecyclerView getListView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Null list view by default, separate from the required getMessageListView.
            return null;
        }

        public static MsgTypeEnum[] getIgnoredMsgTypes(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static int getTargetGender(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // 0: gender unknown.
            return 0;
        }

        public static boolean isLoadingMore(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return false;
        }

        public static boolean hasNewMessages(ChatContact chatContact, List<? extends IMMessage> list) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(list, "messages");
            // Returns false for every list, including an empty one; only a null list throws.
            return false;
        }

        public static boolean isHistoryEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The local history is read by default.
            return true;
        }

        public static boolean isInVideoDate(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Not in a video date by default.
            return false;
        }
    }
}
