package com.sellelin.destiny.module.message.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.bean.ChannelNoticeBO;
import com.sellelin.destiny.module.message.bean.HeaderDataBean;
import com.sellelin.destiny.module.message.bean.IntimacyUserBO;
import com.sellelin.destiny.module.message.bean.IntimacyUserListBean;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.module.message.bean.NimUserInfoBean;
import com.sellelin.destiny.module.message.bean.OnlineUserBean;
import com.sellelin.destiny.module.message.bean.TeamServerExtBO;
import com.sellelin.destiny.module.message.widget.DingMsgView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import app.chat.message.util.MessageExtKt;
import app.chat.message.util.MessageManager;
import app.chat.message.util.MsgChannelConverter;
import app.chat.message.util.TeamHelper;
import app.helper.UserRepository;
import app.message.presenter.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * 消息 tab: recent chats (P2P and groups) from the local channel table, the notice rows (system,
 * interaction and sister-group notices) from the message home data, the ding strip on top, and
 * the online state and intimacy of the chat partners from the server.
 */
public final class MessageFragment extends BaseMessageFragment<IntimateView, MessagePresenter> implements IntimateView {
    /**
     * Accounts of the notice rows. They are the push types that open those notices, so they never
     * clash with a user account (which carries the key prefix).
     */
    static final String SYSTEM_NOTICE_ACCOUNT = "systemNotice";
    static final String INTERACTIVE_NOTICE_ACCOUNT = "interactNotice";
    static final String GROUP_NOTICE_ACCOUNT = "groupNotice";

    /**
     * Accounts (prefix removed) whose online state is asked for, rebuilt on every account refresh.
     */
    private final Lazy nameList = LazyKt.lazy(NameListInitializer.INSTANCE);
    /**
     * Notice rows kept apart from the channel table, so a channel query does not drop them.
     */
    private final List<MsgChannelBean> noticeChannels = new ArrayList<>();
    private DingMsgView dingMsgView;

    private List<String> getNameList() {
        return (List<String>) nameList.getValue();
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public RecyclerView getRecyclerView() {
        View view = getView();
        View rv_message = view == null ? null : view.findViewById(R.id.rv_message);
        Intrinsics.checkNotNullExpressionValue(rv_message, "rv_message");
        return (RecyclerView) rv_message;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        View rootView = getRootView();
        return rootView instanceof SmartRefreshLayout ? (SmartRefreshLayout) rootView : null;
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // The view is built once: onCreateView reuses the root view, and with it the adapter.
        if (dingMsgView == null) {
            dingMsgView = new DingMsgView(requireContext());
            dingMsgView.setVisibility(View.GONE);
            getChannelAdapter().addHeaderView(dingMsgView);
        }
    }

    @Override
    protected void initData() {
        loadChannels();
        loadHeader();
    }

    private void loadHeader() {
        MessagePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getHeaderData();
            presenter.getIntimacyList();
        }
    }

    /**
     * Reads the channel table again and shows it below the notice rows; a group I am in gets its
     * row (fromTeam) the first time. Channels another user dinged (hasDing == 1) also go to the
     * ding strip.
     */
    private void loadChannels() {
        MessagePresenter presenter = getPresenter();
        if (presenter == null) return;
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            TeamServerExtBO teamExt = TeamHelper.getTeamExt(team);
            if (teamExt != null && DestinyDataBase.Companion.getInstance().getMsgChannelDao().getGroupChannel(teamExt.getGroupID()) == null) {
                MsgChannelConverter.INSTANCE.fromTeam(team);
            }
        }
        presenter.queryChannels(list -> {
            List<MsgChannelBean> channels = new ArrayList<>(noticeChannels);
            List<MsgChannelBean> dings = new ArrayList<>();
            int unread = 0;
            if (list != null) {
                for (MsgChannelBean channel : list) {
                    MessageExtKt.updateChannelState(channel);
                    channels.add(channel);
                    unread += channel.getUnreadCount();
                    if (channel.getHasDing() == MsgChannelBean.OTHER_DING) {
                        dings.add(channel);
                    }
                }
            }
            setUnreadTotal(unread);
            MessageExtKt.sortChannels(channels, false);
            getChannelAdapter().setList(channels);
            if (dingMsgView != null) {
                dingMsgView.setDingMsgList(dings);
            }
            refreshAccountList();
            return Unit.INSTANCE;
        });
    }

    /**
     * Asks for the online state of every P2P partner; with none, the refresh ends here.
     */
    private void refreshAccountList() {
        getNameList().clear();
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (channel.getMsgType() == MessageType.P2P.ordinal()) {
                getNameList().add(UserRepository.instance.removeKeyPrefix(channel.getAccount()));
            }
        }
        MessagePresenter presenter = getPresenter();
        if (!getNameList().isEmpty() && presenter != null) {
            presenter.getChannelUserInfo(getNameList());
        } else {
            finishRefreshDelayed();
        }
    }

    private void refreshAll() {
        finishRefreshDelayed();
        refreshChannelList();
    }

    /**
     * The notice rows of the header data: each present notice becomes (or updates) one row.
     * The followed users' online state is applied to their chats.
     */
    @Override
    public void showHeader(HeaderDataBean headerBean) {
        Intrinsics.checkNotNullParameter(headerBean, "headerBean");
        putNotice(SYSTEM_NOTICE_ACCOUNT, MessageType.SYSTEM_NOTICE, R.string.str_system_notice, headerBean.getSystemNotice());
        putNotice(INTERACTIVE_NOTICE_ACCOUNT, MessageType.INTERACTIVE_NOTICE, R.string.str_interactive_notification, headerBean.getInteractiveNotice());
        putNotice(GROUP_NOTICE_ACCOUNT, MessageType.SISTER_GROUP_NOTICE, R.string.str_group_notice, headerBean.getGroupNotice());
        List<OnlineUserBean> followList = headerBean.getFollowList();
        if (followList != null) {
            updateOnlineStatus(followList, getChannelAdapter().getData());
        }
        refreshAll();
    }

    private void putNotice(String account, MessageType type, int nameRes, ChannelNoticeBO notice) {
        if (notice == null) return;
        MsgChannelBean row = null;
        for (MsgChannelBean bean : noticeChannels) {
            if (Intrinsics.areEqual(bean.getAccount(), account)) {
                row = bean;
                break;
            }
        }
        if (row == null) {
            row = new MsgChannelBean();
            row.setAccount(account);
            // Rows are equal when their uuids are: the account keeps each notice row apart.
            row.setUuid(account);
            row.setMsgType(type.ordinal());
            noticeChannels.add(row);
        }
        row.setNickname(getString(nameRes));
        row.setMessage(notice.getTitle());
        row.setUnreadCount(notice.getNoReadNum());
        row.setPostTime(notice.getTime());
        for (MsgChannelBean shown : getChannelAdapter().getData()) {
            if (shown == row) return;
        }
        getChannelAdapter().getData().add(0, row);
    }

    /**
     * Takes the intimacy (roses given) and the state of the intimate users into their chats.
     */
    @Override
    public void showIntimacyUsers(IntimacyUserListBean intimacyUsers) {
        Intrinsics.checkNotNullParameter(intimacyUsers, "intimacyUsers");
        List<IntimacyUserBO> users = intimacyUsers.getUserList();
        if (users == null) return;
        boolean changed = false;
        for (IntimacyUserBO user : users) {
            String account = UserRepository.instance.prefixUserId(user.getUserID());
            for (MsgChannelBean channel : getChannelAdapter().getData()) {
                if (Intrinsics.areEqual(channel.getAccount(), account)) {
                    if (intimacyUsers.getShowRose()) {
                        channel.setRoseCount(user.getRoseCount());
                    }
                    channel.setStatus(user.getStatus());
                    channel.setGender(user.getGender());
                    String locate = user.getRealLocate();
                    channel.setRealLocate(locate == null ? "" : locate);
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            notifyAdapterChanged();
        }
    }

    /**
     * The intimacy list could not be had: the list ends its refresh and shows its empty view when
     * nothing is in it.
     */
    @Override
    public void showEmptyState() {
        finishRefreshDelayed();
        if (getChannelAdapter().getData().isEmpty()) {
            getChannelAdapter().showEmptyView();
        }
    }

    @Override
    public void showOnlineUsers(List<OnlineUserBean> userInfoList) {
        Intrinsics.checkNotNullParameter(userInfoList, "userInfoList");
        super.showOnlineUsers(userInfoList);
        if (dingMsgView != null) {
            dingMsgView.updateOnlineLevels(userInfoList);
        }
        refreshAll();
    }

    @Override
    public void refreshContent() {
        refreshAll();
    }

    @Override
    public void updateUserInfo(NimUserInfoBean userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        super.updateUserInfo(userInfo);
        if (dingMsgView != null) {
            dingMsgView.updateUserInfo(userInfo);
        }
    }

    /**
     * Merges incoming channels: known accounts take the new values in place, unknown ones are
     * added at the top. The list is sorted once at the end.
     */
    @Override
    public void onNewMessages(ArrayList<MsgChannelBean> channelBean) {
        Intrinsics.checkNotNullParameter(channelBean, "channelBean");
        List<MsgChannelBean> dings = new ArrayList<>();
        for (MsgChannelBean channel : channelBean) {
            MsgChannelBean shown = null;
            for (MsgChannelBean c : getChannelAdapter().getData()) {
                if (Intrinsics.areEqual(c.getAccount(), channel.getAccount())) {
                    shown = c;
                    break;
                }
            }
            if (shown != null) {
                setUnreadTotal(getUnreadTotal() - shown.getUnreadCount() + channel.getUnreadCount());
                shown.setUnreadCount(channel.getUnreadCount());
                shown.setMessage(channel.getMessage());
                shown.setHasDing(channel.getHasDing());
                shown.setNickname(channel.getNickname());
                shown.setAvatar(channel.getAvatar());
                shown.setPostTime(channel.getPostTime());
                shown.setExtension(channel.getExtension());
                shown.setUuid(channel.getUuid());
                MessageExtKt.updateChannelState(shown);
            } else {
                MessageExtKt.updateChannelState(channel);
                setUnreadTotal(getUnreadTotal() + channel.getUnreadCount());
                getChannelAdapter().getData().add(0, channel);
                shown = channel;
            }
            if (shown.getHasDing() == MsgChannelBean.OTHER_DING) {
                dings.add(shown);
            }
        }
        if (!dings.isEmpty() && dingMsgView != null) {
            dingMsgView.addOrUpdateDingMsgs(dings);
        }
        refreshChannelList();
    }

    @Override
    public void onMessageSent(IMMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (!Intrinsics.areEqual(channel.getAccount(), message.getSessionId())) continue;
            channel.setMessage(MessageManager.INSTANCE.getMessageDigest(message, false));
            channel.setPostTime(message.getTime());
            channel.setUuid(message.getUuid());
            channel.setExtension(MessageExtKt.toExtensionMap(message));
            MessageExtKt.updateChannelState(channel);
            refreshChannelList();
            return;
        }
        // A first message to someone not in the list yet: the channel table holds it now.
        loadChannels();
    }

    @Override
    public void clearUnread(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        int index = 0;
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (Intrinsics.areEqual(channel.getAccount(), account)) {
                setUnreadTotal(getUnreadTotal() - channel.getUnreadCount());
                channel.setUnreadCount(0);
                // Kept read in the table too, so a reload of the list does not bring the count back.
                DestinyDataBase.Companion.getInstance().getMsgChannelDao().update(channel);
                notifyItemChangedAt(index);
                return;
            }
            index++;
        }
    }

    @Override
    public void clearDing(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        if (dingMsgView != null) {
            dingMsgView.removeDingMsg(account);
        }
        int index = 0;
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (Intrinsics.areEqual(account, channel.getAccount()) && channel.getHasDing() != MsgChannelBean.NO_DING) {
                channel.setHasDing(MsgChannelBean.NO_DING);
                MessageExtKt.updateChannelState(channel);
                notifyItemChangedAt(index);
                return;
            }
            index++;
        }
    }

    /**
     * A notice screen was read (type is the MessageType ordinal of its row).
     */
    @BusUtils.Bus(tag = "EVENT_CLEAR_NOTICE_UNREAD")
    public final void onClearNoticeUnread(int type) {
        int index = 0;
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (channel.getMsgType() == type) {
                channel.setUnreadCount(0);
                notifyItemChangedAt(index);
                return;
            }
            index++;
        }
    }

    /**
     * A group's row changed (a team message, a recall): it is merged like a chat's.
     */
    @BusUtils.Bus(tag = "EVENT_NEW_GROUP_MESSAGE")
    public final void onNewGroupMessages(ArrayList<MsgChannelBean> channels) {
        onNewMessages(channels);
    }

    /**
     * A group chat was opened (its main team id): its row is read.
     */
    @BusUtils.Bus(tag = "EVENT_CLEAR_GROUP_UNREAD")
    public final void onClearGroupUnread(String teamId) {
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (channel.getGroupInfo() != null && Intrinsics.areEqual(channel.getGroupInfo().getTeamID(), teamId)) {
                clearUnread(channel.getAccount());
                return;
            }
        }
    }

    /**
     * I am no longer in a team (I left, was removed, or it was dismissed): the row of the group
     * whose main team it is goes, with its stored channel.
     */
    @BusUtils.Bus(tag = "EVENT_TEAM_REMOVE")
    public final void onTeamRemove(String teamId) {
        for (MsgChannelBean channel : getChannelAdapter().getData()) {
            if (channel.getGroupInfo() != null && Intrinsics.areEqual(channel.getGroupInfo().getTeamID(), teamId)) {
                DestinyDataBase.Companion.getInstance().getMsgChannelDao().delete(channel);
                loadChannels();
                return;
            }
        }
    }

    /**
     * A notice arrived by push: the notice rows are asked for again.
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_CHANNEL_DATA")
    public final void onRefreshChannelData() {
        MessagePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getHeaderData();
        }
    }

    /**
     * The presenter has deleted the channel row from the table: the list (and the ding strip) is
     * read again without it.
     */
    @Override
    public void onDeleteChannelFinished() {
        loadChannels();
    }

    /**
     * A pull reloads the channels and the notices.
     */
    @Override
    public void onRefreshComplete() {
        loadChannels();
        loadHeader();
    }

    /**
     * Runs when the page stayed visible 2 s after a resume: the partners' online state is asked
     * for again.
     */
    @Override
    public void onDelayedRefresh() {
        refreshAccountList();
    }

    @Override
    public void refreshNow() {
        loadChannels();
    }
}
