/*
 * A RecyclerView that shows a filtered list of chat messages for one session. initSession builds a
 * Container with this view as the ModuleProxy, wraps it in an inner DatingChatContact, gives that
 * to a new ChatListAdapter and attaches it. The adapter then asks the contact for the item layout,
 * holder classes, animator and message filter. filterMessages keeps only text messages and custom
 * messages with gift attachments, and getViewHolderClass maps each message to a text, gift or
 * unknown holder. Both the view and the contact read the messagePanel field, and the ModuleProxy
 * hooks here do nothing; sendMessage returns false.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment;
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment;
import com.sellelin.destiny.nim.viewholder.ChatDatingGiftViewHolder;
import com.sellelin.destiny.nim.viewholder.ChatDatingMessageTextViewHolder;
import com.sellelin.destiny.nim.viewholder.ChatDatingUnKnowViewHolder;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.LoadMoreView;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.messages.ChatContact;
import app.chat.messages.ChatListAdapter;
import app.chat.message.MessageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class ChatDatingMessageView extends RecyclerView implements ModuleProxy {
    /**
     * Null until initSession or setMMessagePanel runs. DatingChatContact.getMessagePanel throws
     * NullPointerException while it is null.
     */
    private ChatListAdapter messagePanel;

    public ChatDatingMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Static bridge that lets the inner contact reach the private check; filterMessages calls it
     * once per message.
     */
    public static final boolean isSupportedMessageOf(ChatDatingMessageView view, IMMessage message) {
        return view.isSupportedMessage(message);
    }

    public final ChatListAdapter getMMessagePanel() {
        return this.messagePanel;
    }

    public final void setMMessagePanel(ChatListAdapter messagePanel) {
        this.messagePanel = messagePanel;
    }

    // Only text messages and gift attachments are shown in the dating chat.
    private boolean isSupportedMessage(IMMessage message) {
        // The checks run in order: a text message is accepted at once, and any other non-custom
        // type is rejected. A custom message is accepted only if its attachment is a gift type.
        // For example, a custom message with a GiftSystemMessageAttachment passes, while one with
        // a null attachment fails.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return true;
        }
        if (message.getMsgType() != MsgTypeEnum.custom) {
            return false;
        }
        if (message.getAttachment() != null) {
            return (message.getAttachment() instanceof GiftMessageAttachment) || (message.getAttachment() instanceof GiftSystemMessageAttachment);
        }
        return false;
    }

    /**
     * Contact handed to ChatListAdapter. Most members fall through to the ContactHelper defaults.
     * The dating-specific overrides are the item layout, the holder classes, the animator, message
     * filtering, holder mapping, and history loading and read receipts being off.
     */
    final class DatingChatContact implements ChatContact {
        /**
         * Built by initSession and returned unchanged by getContainer.
         */
        final Container container;

        DatingChatContact(Container container) {
            this.container = container;
        }

        @Override
        public ChatDatingMessageView getMessageListView() {
            // Returns the enclosing view itself, not the adapter's list.
            return ChatDatingMessageView.this;
        }

        @Override
        public RecyclerView getListView() {
            return ChatContact.ContactHelper.getListView(this);
        }

        @Override
        public void setNeedHide(boolean z) {
            ChatContact.ContactHelper.setNeedHide(this, z);
        }

        @Override
        public ChatListAdapter getMessagePanel() {
            ChatListAdapter messagePanel = ChatDatingMessageView.this.getMMessagePanel();
            // Fails fast with NullPointerException if the adapter asks for the panel before
            // initSession has stored it.
            Objects.requireNonNull(messagePanel);
            return messagePanel;
        }

        @Override
        public void onRefresh() {
            ChatContact.ContactHelper.onRefresh(this);
        }

        @Override
        public void hideLoading() {
            ChatContact.ContactHelper.hideLoading(this);
        }

        @Override
        public void onMessageSent(IMMessage message) {
            ChatContact.ContactHelper.onMessageSent(this, message);
        }

        @Override
        public void onFreeChatEnd() {
            ChatContact.ContactHelper.onFreeChatEnd(this);
        }

        @Override
        public boolean isLoadingMore() {
            return ChatContact.ContactHelper.isLoadingMore(this);
        }

        @Override
        public boolean getMIsVideoLocked() {
            return ChatContact.ContactHelper.getMIsVideoLocked(this);
        }

        @Override
        public void onPageChanged(int count) {
            ChatContact.ContactHelper.onPageChanged(this, count);
        }

        @Override
        public void onJumpOffsetChanged(int position) {
            ChatContact.ContactHelper.onJumpOffsetChanged(this, position);
        }

        @Override
        public MsgTypeEnum[] getMsgTypeFilter() {
            return ChatContact.ContactHelper.getMsgTypeFilter(this);
        }

        @Override
        public MsgTypeEnum[] getIgnoredMsgTypes() {
            return ChatContact.ContactHelper.getIgnoredMsgTypes(this);
        }

        @Override
        public void onMessageClick(IMMessage message, View view) {
            ChatContact.ContactHelper.onMessageClick(this, message, view);
        }

        @Override
        public View getExtraFooterView() {
            return ChatContact.ContactHelper.getExtraFooterView(this);
        }

        @Override
        public boolean isLoadFinished() {
            return false;
        }

        @Override
        public int getRoomType() {
            return ChatContact.ContactHelper.getRoomType(this);
        }

        @Override
        public long getLoadOffset() {
            return ChatContact.ContactHelper.getLoadOffset(this);
        }

        @Override
        public boolean isReceiptEnabled() {
            return false;
        }

        @Override
        public boolean isInVideoDate() {
            return ChatContact.ContactHelper.isInVideoDate(this);
        }

        @Override
        public MessageLoader getMessagePresenter() {
            return ChatContact.ContactHelper.getMessagePresenter(this);
        }

        @Override
        public int getTargetGender() {
            return ChatContact.ContactHelper.getTargetGender(this);
        }

        @Override
        public EnterChatBean getEnterChatBean() {
            return ChatContact.ContactHelper.getEnterChatBean(this);
        }

        @Override
        public void insertAtMember(String str, String str2, String str3) {
            ChatContact.ContactHelper.insertAtMember(this, str, str2, str3);
        }

        @Override
        public void onAtUser(String str, String str2) {
            ChatContact.ContactHelper.onAtUser(this, str, str2);
        }

        @Override
        public int getLimit() {
            return ChatContact.ContactHelper.getLimit(this);
        }

        @Override
        public LoadMoreView getFooterView() {
            return ChatContact.ContactHelper.getFooterView(this);
        }

        @Override
        public LoadMoreView getFetchMoreView() {
            return ChatContact.ContactHelper.getFetchMoreView(this);
        }

        @Override
        public int getItemLayoutId() {
            // One row layout is shared by every holder type in this list.
            return R.layout.item_room_message_audience;
        }

        @Override
        public List<Class<? extends RecyclerViewHolder<?, ?, ?>>> getViewHolderClasses() {
            // These are exactly the three classes that getViewHolderClass and
            // getCustomViewHolderClass can return.
            return CollectionsKt.listOf(ChatDatingMessageTextViewHolder.class, ChatDatingGiftViewHolder.class, ChatDatingUnKnowViewHolder.class);
        }

        @Override
        public Boolean getMIsPayUser() {
            return ChatContact.ContactHelper.getMIsPayUser(this);
        }

        @Override
        public boolean isInputEnabled() {
            return ChatContact.ContactHelper.isInputEnabled(this);
        }

        @Override
        public boolean canSendAudio() {
            return ChatContact.ContactHelper.canSendAudio(this);
        }

        @Override
        public void onMessageDeleted(IMMessage message) {
            ChatContact.ContactHelper.onMessageDeleted(this, message);
        }

        @Override
        public boolean hasNewMessages(List<? extends IMMessage> list) {
            return ChatContact.ContactHelper.hasNewMessages(this, list);
        }

        @Override
        public boolean isVideoAvailable() {
            return ChatContact.ContactHelper.isVideoAvailable(this);
        }

        @Override
        public RecyclerView.ItemAnimator getLayoutManager() {
            // Despite the method name, this returns an item animator. Each call creates a new one,
            // with 100 ms for moves and removals and 50 ms for adds and changes.
            jp.wasabeef.recyclerview.animators.SlideInLeftAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator();
            itemAnimator.setMoveDuration(100L);
            itemAnimator.setAddDuration(50L);
            itemAnimator.setChangeDuration(50L);
            itemAnimator.setRemoveDuration(100L);
            return itemAnimator;
        }

        @Override
        public Container getContainer() {
            return this.container;
        }

        @Override
        public List<IMMessage> filterMessages(List<? extends IMMessage> messages, boolean z) {
            // Builds a new list that keeps the input order and drops unsupported messages; an
            // empty input gives an empty list. The boolean argument does not affect the result.
            ChatDatingMessageView view = ChatDatingMessageView.this;
            ArrayList arrayList = new ArrayList();
            for (IMMessage next : messages) {
                IMMessage iMMessage = next;
                if (ChatDatingMessageView.isSupportedMessageOf(view, iMMessage)) {
                    arrayList.add(next);
                }
            }
            return arrayList;
        }

        @Override
        public boolean onAvatarClick(String str) {
            return ChatContact.ContactHelper.onAvatarClick(this, str);
        }

        @Override
        public Class<? extends RecyclerViewHolder<?, ?, ?>> getViewHolderClass(IMMessage message) {
            // Follows the same type split as isSupportedMessage. Any type other than text or
            // custom falls back to the unknown holder instead of failing.
            if (message.getMsgType() == MsgTypeEnum.text) {
                return ChatDatingMessageTextViewHolder.class;
            }
            if (message.getMsgType() == MsgTypeEnum.custom) {
                return getCustomViewHolderClass(message);
            }
            return ChatDatingUnKnowViewHolder.class;
        }

        /**
         * Both gift attachment types share one holder. A null attachment or any other custom
         * attachment gets the unknown holder.
         */
        private final Class<? extends RecyclerViewHolder<?, ?, ?>> getCustomViewHolderClass(IMMessage message) {
            if (message.getAttachment() == null) {
                return ChatDatingUnKnowViewHolder.class;
            }
            MsgAttachment attachment = message.getAttachment();
            if ((attachment instanceof GiftSystemMessageAttachment) || (attachment instanceof GiftMessageAttachment)) {
                return ChatDatingGiftViewHolder.class;
            }
            return ChatDatingUnKnowViewHolder.class;
        }

        @Override
        public boolean isHistoryEnabled() {
            return ChatContact.ContactHelper.isHistoryEnabled(this);
        }

        @Override
        public void onMessageReceived(IMMessage message) {
            ChatContact.ContactHelper.onMessageReceived(this, message);
        }

        @Override
        public void setScrollable(boolean z) {
            ChatContact.ContactHelper.setScrollable(this, z);
        }

        @Override
        public void onMessagesReceived(List<? extends IMMessage> messages) {
            ChatContact.ContactHelper.onMessagesReceived(this, messages);
        }

        @Override
        public void showLoading() {
            ChatContact.ContactHelper.showLoading(this);
        }

        @Override
        public void onNoMoreData() {
            ChatContact.ContactHelper.onNoMoreData(this);
        }

        @Override
        public void updateInitialState(boolean z) {
            ChatContact.ContactHelper.updateInitialState(this, z);
        }
    }

    /**
     * Each call builds a new Container, contact and adapter, replacing any earlier panel. The
     * adapter is stored in messagePanel before attach() runs, so any contact call during attach
     * that goes through getMessagePanel finds it. The null check always passes, because the field
     * was just assigned.
     */
    public final void initSession(String str, Activity activity, SessionTypeEnum sessionTypeEnum) {
        Container container = new Container(activity, str, sessionTypeEnum, this);
        DatingChatContact messageView = new DatingChatContact(container);
        this.messagePanel = new ChatListAdapter(messageView);
        ChatListAdapter chatListAdapter = this.messagePanel;
        if (chatListAdapter != null) {
            chatListAdapter.attach();
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press actions are turned off for items in this list.
        return false;
    }

    /**
     * Reply, footer and input-panel hooks from ModuleProxy do nothing in this view.
     */
    @Override
    public void onReplyMessage(IMMessage message) {

    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    /**
     * Reports that nothing was sent, without passing the message on.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        return false;
    }
}
