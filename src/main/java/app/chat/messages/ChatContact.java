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

/**
 * Contract between the chat message list and its host screen. ContactHelper below supplies the
 * default behaviour for most methods.
 */
public interface ChatContact {
    RecyclerView getListView();

    List<Class<? extends RecyclerViewHolder<?, ?, ?>>> getViewHolderTypes();

    int getViewTypeCount();

    EnterChatBean getEnterChatBean();

    MessageLoader getMessagePresenter();

    LoadMoreView getLoadMoreView();

    Class<? extends RecyclerViewHolder<?, ?, ?>> getViewHolderType(IMMessage message);

    Container getContainer();

    View getAnchorView();

    MsgTypeEnum[] getVisibleMsgTypes();

    RecyclerView.ItemAnimator getLayoutManager();

    MsgTypeEnum[] getHiddenMsgTypes();

    boolean hasNewMessages(List<? extends IMMessage> items);

    List<IMMessage> filterMessage(List<? extends IMMessage> items, boolean fromLocal);

    boolean isTyping();

    void refreshMessages();

    int getUnreadCount();

    long getLastMessageTime();

    boolean isLoadFinished();

    boolean isLoadingMore();

    LoadMoreView getFooterView();

    boolean canRevoke();

    boolean isUserMuted(String account);

    RecyclerView getRecyclerView();

    void onMessagesReceived(List<? extends IMMessage> items);

    void onResume();

    void setShowTimeStamp(boolean showTimeStamp);

    boolean isReadOnly();

    void onPause();

    void onNotificationReceived(String account, String nickname, String content);

    ChatListAdapter getActionHandler();

    void onMessageSent(IMMessage message);

    void onMessageDeleted(IMMessage message);

    void onMessageResend(IMMessage message);

    boolean isRefreshEnabled();

    boolean isPreloadEnabled();

    void onPageChanged(int position);

    void onScrollTo(int position);

    void setInputEnabled(boolean enable);

    boolean isAutoScrollEnabled();

    Boolean isChatRoomOpen();

    void onItemLongClick(IMMessage tmpMessage, View view);

    void onDestroy();

    void onUserInfoChanged(String account, String nickname);

    boolean isMultiSelect();

    int getMessageCount();

    int getPendingCount();

    void onRefresh();

    void setScrollable(boolean b);

    /**
     * Default implementations of the ChatContact methods.
     */
    final class ContactHelper {
        // Default-argument bridge for filterMessage: bit 2 of the mask means fromLocal was left out
        public static List filterMessageDefaults(ChatContact chatContact, List list, boolean fromLocal, int mask, Object superCall) {
            // A non-null super-call marker is refused outright. The bridge only supports plain
            // calls.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filterMessage");
            }
            // Example: mask 2 calls filterMessage(list, false) whatever was passed; mask 0 passes
            // fromLocal through unchanged.
            return chatContact.filterMessage(list, (mask & 2) == 0 ? fromLocal : false);
        }

        public static MessageLoader getMessagePresenter(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Builds a new MessageLoader on every call, bound to this contact. Callers that need
            // one loader must keep the result.
            return new MessageLoader(chatContact);
        }

        public static int getMessageCount(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The page size comes from the UIKit options, so changing messageCountLoadOnce there
            // changes every list that keeps this default.
            return NimUIKitImpl.getOptions().messageCountLoadOnce;
        }

        public static Boolean isChatRoomOpen(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Boxed FALSE, never null from this default, though the declared Boolean type lets
            // implementers return null.
            return Boolean.FALSE;
        }

        public static boolean isRefreshEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Refresh stays off unless an implementer overrides this.
            return false;
        }

        public static boolean isAutoScrollEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Auto-scroll defaults to on.
            return true;
        }

        public static boolean isTyping(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return false;
        }

        public static boolean canRevoke(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Revoking is allowed by default.
            return true;
        }

        public static boolean isUserMuted(ChatContact chatContact, String userID) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // A null userID throws here even though the answer is always false.
            Intrinsics.checkNotNullParameter(userID, "userID");
            return false;
        }

        public static void onMessagesReceived(ChatContact chatContact, List<? extends IMMessage> list) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The default ignores incoming messages, but a null list still throws.
            Intrinsics.checkNotNullParameter(list, "messages");
        }

        public static void onResume(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void setShowTimeStamp(ChatContact chatContact, boolean showTimeStamp) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onDestroy(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onItemLongClick(ChatContact chatContact, IMMessage tmpMessage, View view) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(tmpMessage, "tmpMessage");
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public static void onMessageSent(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void onMessageDeleted(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void onMessageResend(ChatContact chatContact, IMMessage message) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public static void refreshMessages(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onRefresh(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void setInputEnabled(ChatContact chatContact, boolean enable) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onScrollTo(ChatContact chatContact, int position) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onPageChanged(ChatContact chatContact, int position) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onNotificationReceived(ChatContact chatContact, String account, String nickname, String content) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(nickname, "nickname");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        public static void onUserInfoChanged(ChatContact chatContact, String account, String nickname) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(nickname, "nickname");
        }

        public static void setScrollable(ChatContact chatContact, boolean scrollable) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static void onPause(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
        }

        public static boolean isMultiSelect(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Multi-select defaults to true.
            return true;
        }

        public static boolean isLoadFinished(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Loading counts as finished by default, so nothing waits on a load that never
            // reports.
            return true;
        }

        public static List<IMMessage> filterMessage(ChatContact chatContact, List<? extends IMMessage> list, boolean fromLocal) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(list, "messages");
            // Returns the same list instance unfiltered through an unchecked cast. Changes to the
            // result change the caller's list.
            return (List<IMMessage>) list;
        }

        public static long getLastMessageTime(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // 0 stands for "no last message time".
            return 0L;
        }

        public static EnterChatBean getEnterChatBean(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // The object-returning defaults from here down return null. Code using them must check
            // for null.
            return null;
        }

        public static LoadMoreView getLoadMoreView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static View getAnchorView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static int getPendingCount(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // -1 is not a real count. Anything comparing the pending count with zero must allow
            // for it.
            return -1;
        }

        public static LoadMoreView getFooterView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static RecyclerView.ItemAnimator getLayoutManager(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static MsgTypeEnum[] getVisibleMsgTypes(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static RecyclerView getRecyclerView(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static MsgTypeEnum[] getHiddenMsgTypes(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return null;
        }

        public static int getViewTypeCount(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Zero view types by default.
            return 0;
        }

        public static boolean isLoadingMore(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return false;
        }

        public static boolean hasNewMessages(ChatContact chatContact, List<? extends IMMessage> list) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            Intrinsics.checkNotNullParameter(list, "messages");
            return false;
        }

        public static boolean isPreloadEnabled(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            // Preloading defaults to on.
            return true;
        }

        public static boolean isReadOnly(ChatContact chatContact) {
            Intrinsics.checkNotNullParameter(chatContact, "this");
            return false;
        }
    }
}
