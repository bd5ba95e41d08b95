/*
 * Keeps one filtered list of recent message channels in a RecyclerView and updates it in place as
 * messages are sent or received, user info arrives, or ding and unread flags are cleared.
 * setChannels stores the list type and asks the presenter for channels, and the query callback
 * goes through dispatchChannels into filterChannels, which replaces the adapter data.
 * refreshAccountList collects the adapter's accounts into the shared name list and requests their
 * user info; onRefreshComplete repeats that step. listType decides which channels are shown or
 * inserted.
 */
package com.sellelin.destiny.module.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.module.message.bean.NimUserInfoBean;
import com.sellelin.destiny.module.message.bean.OnlineUserBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.message.util.MessageExtKt;
import app.chat.message.util.MessageManager;
import app.helper.UserRepository;
import app.message.presenter.RecentChannelPresenter;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 消息列表
 *
 */
@Metadata
public final class MessageGroupFragment extends BaseMessageFragment<MessageGroupView, BaseMessagePresenter<MessageGroupView>> implements MessageGroupView {
    /**
     * Static bridge that lets the channel query callback reach the private filter method on the
     * given fragment.
     */
    public static final void dispatchChannels(MessageGroupFragment owner, List data) {
        owner.filterChannels(data);
    }

    /**
     * Reused list of account names with the key prefix removed; it is cleared and refilled on each
     * account refresh rather than replaced.
     */
    private final Lazy nameList = LazyKt.lazy(NameListInitializer.INSTANCE);

    /**
     * Rebuilds the adapter list from a fresh channel query. A channel is a candidate only when its
     * first message text is empty, and for a female user that text is forced empty on every
     * channel. Candidates with hasDing 1 go to the type 1 list, and rose-love candidates with an
     * unread count above zero go to the type 2 list, so one channel can land in both. For example,
     * with listType 2 and two rose-love channels with empty text and unread counts 0 and 3, only
     * the second is shown.
     */
    private final void filterChannels(List<MsgChannelBean> source) {
        List dingChannels = new ArrayList();
        List unreadChannels = new ArrayList();
        // A null source still reaches the list type branch below, so for types 1 and 2 the adapter
        // is set to an empty list.
        if (source != null) {
            for (MsgChannelBean channel : source) {
                MessageExtKt.updateChannelState(channel);
                if (isFemaleUser()) {
                    channel.setFirstMessageText("");
                }
                if (channel.getFirstMessageText().length() == 0) {
                    if (channel.getHasDing() == 1) {
                        dingChannels.add(channel);
                    }
                    if (MessageExtKt.isRoseLove(channel.getExtension()) || channel.isRoseLove()) {
                        if (channel.getUnreadCount() > 0) {
                            unreadChannels.add(channel);
                        }
                    }
                }
            }
        }

        // Any other list type, including the default 0 before setChannels runs, leaves the adapter
        // data untouched.
        if (listType == 1) {
            MessageExtKt.sortChannels(dingChannels, false);
            getChannelAdapter().setList(dingChannels);
        } else if (listType == 2) {
            MessageExtKt.sortChannels(unreadChannels, false);
            getChannelAdapter().setList(unreadChannels);
        }
    }

    private final List<String> getNameList() {
        return (List) nameList.getValue();
    }

    /**
     * Read through the lazy value, so the user's gender is looked up once and reused for this
     * fragment's lifetime.
     */
    private final boolean isFemaleUser() {
        return (Boolean) isFemale.getValue();
    }

    private void refreshAll() {
        finishRefreshDelayed();
        refreshChannelList();
    }

    @Override
    public void onMessageSent(IMMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Only the first channel whose account equals the message's session id is updated; if none
        // matches, nothing is refreshed.
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (!Intrinsics.areEqual(channel.getAccount(), message.getSessionId())) continue;
            // update channel data
            channel.setMessage(MessageManager.INSTANCE.getMessageDigest(message, false));
            channel.setPostTime(message.getTime());
            channel.setExtension(MessageExtKt.toExtensionMap(message));
            // Recomputed after the new extension is stored, so the derived channel state reflects
            // the sent message.
            MessageExtKt.updateChannelState(channel);
            // trigger refresh logic
            refreshChannelList();
            break;
        }
    }

    @Override
    public void showOnlineUsers(List<OnlineUserBean> userInfoList) {
        Intrinsics.checkNotNullParameter(userInfoList, "userInfoList");
        super.showOnlineUsers(userInfoList);
        refreshAll();
    }

    @Override
    public void updateUserInfo(NimUserInfoBean userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        // The size is read once before the loop; the search stops at the first channel with the
        // same account and redraws only that row.
        int count = getChannelAdapter().getData().size();
        if (count > 0){
            int index = 0;

            do {
                int i = index;
                index = index + 1;
                MsgChannelBean channel = (MsgChannelBean)getChannelAdapter().getData().get(i);
                if (Intrinsics.areEqual(channel.getAccount(), userInfo.getAccount())) {
                    channel.setNickname(userInfo.getName());
                    channel.setAvatar(userInfo.getAvatar());
                    notifyItemChangedAt(i);
                    return;
                }
            } while(index < count);

        }
    }

    @Override
    public void onNewMessages(ArrayList<MsgChannelBean> channelBean) {
        Intrinsics.checkNotNullParameter(channelBean, "channelBean");
        // Set when any channel is updated or inserted, so the list is refreshed once at the end
        // instead of once per channel.
        boolean flag = false;
        Iterator iterator = channelBean.iterator();
        while(iterator.hasNext()) {
            MsgChannelBean channel  = (MsgChannelBean)iterator.next();
            boolean exists = false;
            // Linear search of the shown channels by account, so each incoming channel costs one
            // pass over the adapter data.
            Iterator _it = getChannelAdapter().getData().iterator();
            while(_it.hasNext()) {
                MsgChannelBean c = (MsgChannelBean) _it.next();
                if (Intrinsics.areEqual(c.getAccount(), channel.getAccount())) {
                    exists = true;
                    if (c.getUnreadCount() != channel.getUnreadCount()) {
                        c.setUnreadCount(channel.getUnreadCount());
                    }
                    c.setMessage(channel.getMessage());
                    c.setHasDing(channel.getHasDing());
                    c.setNickname(channel.getNickname());
                    c.setAvatar(channel.getAvatar());
                    c.setMessage(channel.getMessage());
                    c.setPostTime(channel.getPostTime());
                    c.setExtension(channel.getExtension());
                    MessageExtKt.updateChannelState(c);
                    flag = true;
                    break;
                }
            }

            // Unknown channels are inserted at the top only if they fit the current list type; for
            // type 2 that test looks at the rose-love extension alone, not the unread count.
            if (!exists && matchesListType(channel)) {
                getChannelAdapter().getData().add(0, channel);
                flag = true;
            }
        }

        if (flag) {
            refreshChannelList();
        }
    }

    /**
     * Returns early on a null list without changing the list type. The type is stored before the
     * query because filterChannels reads it when the callback runs.
     */
    public final void setChannels(List<MsgChannelBean> channels, int type) {
        if (channels == null) return;
        listType = type;
        observeChannels();
        refreshAccountList();
    }

    private void observeChannels() {
        RecentChannelPresenter presenter = (BaseMessagePresenter)getPresenter();
        if (presenter != null) {
            // The callback receives the queried channel list and hands it to filterChannels
            // through the static bridge.
            presenter.queryChannels((list) -> {
                dispatchChannels(this, (List) list);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Cache name list
     *
     */
    private void refreshAccountList() {
        // Cleared first so names from earlier refreshes do not accumulate.
        getNameList().clear();
        List<String> names = getNameList();
        Iterable data = getChannelAdapter().getData();
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        for (MsgChannelBean channel : (Iterable<MsgChannelBean>) data) {
            collection.add(UserRepository.instance.removeKeyPrefix(channel.getAccount()));
        }
        names.addAll(collection);
        // With no accounts no user info request is made, so finishRefreshDelayed is called here
        // instead.
        if (!getNameList().isEmpty()) {
            BaseMessagePresenter presenter = (BaseMessagePresenter)getPresenter();
            if (presenter != null) {
                presenter.getChannelUserInfo(getNameList());
            }
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void clearDing(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // index tracks the adapter position of the current channel so only that row is redrawn.
        int index = 0;
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            // Only the first channel with this account whose hasDing is 1 is cleared; a matching
            // account already at 0 is skipped and the search goes on.
            if (Intrinsics.areEqual(account, channel.getAccount()) && channel.getHasDing() == 1) {
                channel.setHasDing(0);
                MessageExtKt.updateChannelState(channel);
                notifyItemChangedAt(index);
                return;
            }
            index++;
        }
    }

    @Override
    public void clearUnread(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        int index = 0;
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (Intrinsics.areEqual(channel.getAccount(), account)) {
                channel.setUnreadCount(0);
                notifyItemChangedAt(index);
                return;
            }
            index++;
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        View view = getView();
        View rv_message;
        if (view == null) {
            rv_message = null;
        } else {
            rv_message = view.findViewById(ViewIds.rv_message);
        }
        // Throws if the fragment has no view or the layout lacks the list, rather than returning
        // null.
        Intrinsics.checkNotNullExpressionValue(rv_message, "rv_message");
        return (RecyclerView)rv_message;
    }

    @Override
    public com.scwang.smart.refresh.layout.SmartRefreshLayout getRefreshLayout() {
        View rootView = getRootView();
        // Returns null unless the root view itself is the refresh layout.
        return rootView instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout ? (com.scwang.smart.refresh.layout.SmartRefreshLayout)rootView : null;
    }

    @Override
    public void onRefreshComplete() {
        refreshAccountList();
    }

    @Override
    public void refreshContent() {
        refreshAll();
    }

    private int listType;
    private final Lazy isFemale;

    /**
     * Decides whether a channel unknown to the adapter may be inserted: type 1 needs hasDing 1,
     * type 2 needs a non-null extension that isRoseLove accepts, and any other type rejects it.
     */
    private boolean matchesListType(MsgChannelBean channel) {
        switch(listType) {
            case 1:
                return channel.getHasDing() == 1;
            case 2:
                return Intrinsics.areEqual(channel.getExtension() == null ? null : MessageExtKt.isRoseLove(channel.getExtension()), Boolean.TRUE);
            default:
                return false;
        }
    }

    public MessageGroupFragment() {
        super();
        // The gender flag is wrapped lazily here, so IsFemaleInitializer runs on first read rather
        // than at construction.
        isFemale = LazyKt.lazy(IsFemaleInitializer.INSTANCE);
    }

    @Override
    protected BaseMessagePresenter<MessageGroupView> createPresenter() {
        return new BaseMessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_group;
    }

    @Override
    public void onDelayedRefresh() {
        // no-op for group fragment
    }

    @Override
    public void refreshNow() {
        // no-op for group fragment
    }

    @Override
    protected void initData() {
    }
}
