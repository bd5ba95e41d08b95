package com.sellelin.destiny.module.message.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.message.activity.GroupNoticeActivity;
import com.sellelin.destiny.module.message.activity.NoticeDetailsActivity;
import com.sellelin.destiny.module.message.adapter.ChannelMessageAdapter;
import com.sellelin.destiny.module.message.bean.GroupInfo;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.module.message.bean.NimUserInfoBean;
import com.sellelin.destiny.module.message.bean.OnlineUserBean;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import app.helper.SessionFilter;
import app.helper.UserRepository;
import app.group.chat.GroupNavigator;
import app.message.popup.MessageMenuPopup;
import app.message.presenter.RecentChannelPresenter;
import app.chat.message.util.DeletedAccountStore;
import app.chat.message.util.MessageExtKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 消息 列表页
 */
@Metadata
public abstract class BaseMessageFragment<V extends MessageGroupView, P extends BaseMessagePresenter<V>> extends BasePresenterWrapper<P> implements MessageGroupView {
    /**
     * Created on first access and then reused, so each fragment has one adapter, and every list
     * update below works on that adapter's data.
     */
    private final Lazy channelAdapterLazy = LazyKt.lazy(ChannelAdapterFactory.INSTANCE);
    /**
     * Running unread count; deleteChannel subtracts the deleted channel's unread count from it.
     */
    private int unreadTotal;
    private int scrollOffset;

    protected final ChannelMessageAdapter getChannelAdapter() {
        return (ChannelMessageAdapter) channelAdapterLazy.getValue();
    }

    protected final int getScrollOffset() {
        return this.scrollOffset;
    }

    protected final void setScrollOffset(int i) {
        this.scrollOffset = i;
    }

    protected final int getUnreadTotal() {
        return this.unreadTotal;
    }

    protected final void setUnreadTotal(int i) {
        this.unreadTotal = i;
        // The main screen's message tab shows the total.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabBadge(MainBottomTabBar.TabItem.MESSAGE.ordinal(), i);
        }
    }

    public abstract RecyclerView getRecyclerView();

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract void refreshNow();

    public abstract void clearUnread(String str);

    public abstract void clearDing(String str);

    public abstract void onNewMessages(ArrayList<MsgChannelBean> arrayList);

    public abstract void onMessageSent(IMMessage iMMessage);

    public abstract void onRefreshComplete();

    /**
     * No-op by default. onSendMsgSuccess calls it before onMessageSent, so an override runs first.
     */
    public void onMessageUpdated(IMMessage message) {
    }

    /**
     * Returning true opts this fragment into the base class's event bus registration.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Subclasses may return no refresh layout. In that case pull to refresh is not wired, but
        // the adapter is still set up.
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null) {
            // A manual pull drops the pending refreshRunnable posted in onResume, so
            // onDelayedRefresh does not also run right after onRefreshComplete.
            refreshLayout.setOnRefreshListener(refreshLayout1 -> {
                ViewGroup refreshLayout2 = getRefreshLayout();
                if (refreshLayout2 != null) {
                    refreshLayout2.removeCallbacks(this.refreshRunnable);
                }
                onRefreshComplete();
            });
        }
        initAdapter();
    }

    public void onDelayedRefresh() {
    }

    /**
     * Backs menuPopupLazy. The popup is built on the first long press and the first result is kept
     * for the fragment's lifetime.
     */
    private final class AdapterProvider extends Lambda<MessageMenuPopup> implements Function0<MessageMenuPopup> {
        @Override
        public final MessageMenuPopup invoke() {
            return buildMenuPopup();
        }

        AdapterProvider() {
            super(0);
        }
    }

    /**
     * Backs deleteDialogLazy. The dialog is built on first use and the first result is kept for
     * the fragment's lifetime.
     */
    private final class DeleteDialogProvider extends Lambda<ConfirmPopup> implements Function0<ConfirmPopup> {
        @Override
        public final ConfirmPopup invoke() {
            return buildDeleteDialog();
        }

        DeleteDialogProvider() {
            super(0);
        }
    }

    private final Lazy menuPopupLazy = LazyKt.lazy(new AdapterProvider());
    private final Lazy deleteDialogLazy = LazyKt.lazy(new DeleteDialogProvider());
    /**
     * Posted 2000 ms after each onResume. It is removed in onPause and on a manual pull, so it
     * runs only if the page stays visible that long.
     */
    private Runnable refreshRunnable = () -> {
        onDelayedRefresh();
    };
    /**
     * Data index of the last long-pressed P2P row, which deleteChannel acts on. It starts at 0,
     * not -1.
     */
    private int longPressPosition;

    private final MessageMenuPopup getMenuPopup() {
        return (MessageMenuPopup) menuPopupLazy.getValue();
    }

    private final ConfirmPopup getDeleteDialog() {
        return (ConfirmPopup) deleteDialogLazy.getValue();
    }

    /**
     * Returns null when there is no host activity. On confirm it deletes the channel at
     * longPressPosition.
     */
    private final ConfirmPopup buildDeleteDialog() {
        Activity activity = getHostActivity();
        ConfirmPopup confirmPopup = null;
        if (activity != null) {
            MainApplication.Companion companion = MainApplication.companion;
            String deletionTipContent = companion.getInstance().getString(R.string.str_chat_record_will_be_deleted_as_well);
            String cancelText = companion.getInstance().getString(R.string.str_cancel);
            String confirmText = companion.getInstance().getString(R.string.str_ensure);
            int cancelColor = ContextCompat.getColor(activity, R.color.c_9896A0);
            int confirmColor = ContextCompat.getColor(activity, R.color.c_F92D2D);
            // Sets only the tip text, the button texts and colours, and the confirm action. Every
            // other ConfirmPopup option keeps its default.
            confirmPopup = new ConfirmPopup(activity, false, null, null, null, null, deletionTipContent, null, null, null, null, cancelText, Integer.valueOf(cancelColor), null, null, false, null, confirmText, Integer.valueOf(confirmColor), null, null, false, () -> {
                BaseMessageFragment.this.deleteChannel();
                return Unit.INSTANCE;
            }, null, null, 28960702, null);
        }
        return confirmPopup;
    }

    /**
     * Returns null when there is no host activity. Delete opens the confirm dialog, and dismissing
     * the menu clears the row highlight.
     */
    private final MessageMenuPopup buildMenuPopup() {
        Activity activity = getHostActivity();
        MessageMenuPopup menuPopup = null;
        if (activity != null) {
            MessageMenuPopup menuPopup2 = new MessageMenuPopup(activity);
            menuPopup2.setOnDeleteListener(() -> {
                // The confirm dialog is posted on the list view 150 ms after the delete tap
                // instead of being shown inside the menu callback.
                getRecyclerView().postDelayed(() -> {
                    ConfirmPopup deleteDialog = getDeleteDialog();
                    if (deleteDialog != null) {
                        deleteDialog.showAtCenter();
                    }
                }, 150L);
                return Unit.INSTANCE;
            });
            menuPopup2.setOnDismissListener(() -> {
                // -1 clears the highlight set on long press.
                getChannelAdapter().setSelectedPosition(-1);
            });
            menuPopup = menuPopup2;
        }
        return menuPopup;
    }

    protected final void refreshChannelList() {
        // Sorts the adapter's own list in place, then redraws every row, because positions may all
        // have moved.
        MessageExtKt.sortChannels(getChannelAdapter().getData(), false);
        notifyAdapterChanged();
    }

    /**
     * Acts only while a refresh is in progress, and ends it after 150 ms.
     */
    protected final void finishRefreshDelayed() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        // A null layout gives null, which is not equal to TRUE, so nothing happens.
        if (Intrinsics.areEqual(refreshLayout == null ? null : Boolean.valueOf(refreshLayout.isRefreshing()), Boolean.TRUE)) {
            SmartRefreshLayout refreshLayout2 = getRefreshLayout();
            if (refreshLayout2 != null) {
                refreshLayout2.finishRefresh(150);
            }
        }
    }

    @Override
    public void showOnlineUsers(List<OnlineUserBean> userInfoList) {
        updateOnlineStatus(userInfoList, getChannelAdapter().getData());
    }

    /**
     * Only the first channel with a matching account is updated and redrawn; any later duplicates
     * are left alone. An empty list does nothing.
     */
    public void updateUserInfo(NimUserInfoBean userInfo) {
        List<MsgChannelBean> data = getChannelAdapter().getData();
        int size = data.size();
        if (size > 0) {
            int i = 0;
            while (i < size) {
                int i2 = i + 1;
                MsgChannelBean bean = getChannelAdapter().getData().get(i);
                if (Intrinsics.areEqual(bean.getAccount(), userInfo.getAccount())) {
                    bean.setNickname(userInfo.getName());
                    bean.setAvatar(userInfo.getAvatar());
                    bean.setLevel(userInfo.getLevel());
                    bean.setGender(userInfo.getGender());
                    bean.setAge(userInfo.getAge());
                    bean.setRealLocate(userInfo.getLocate());
                    notifyItemChangedAt(i);
                    return;
                }
                if (i2 >= size) {
                    return;
                }
                i = i2;
            }
        }
    }

    /**
     * For each receipt account, the first matching channel is marked read by the remote side and
     * saved. The list is redrawn once at the end, and only if something matched. An empty receipt
     * list changes nothing.
     */
    public void markReceipts(List<String> receiptList) {
        boolean refresh = false;
        for (String receiptId : receiptList) {
            List<MsgChannelBean> data = getChannelAdapter().getData();
            int size = data.size();
            if (size > 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    MsgChannelBean bean = getChannelAdapter().getData().get(i);
                    if (Intrinsics.areEqual(receiptId, bean.getAccount())) {
                        bean.setRemoteRead(true);
                        DestinyDataBase.Companion companion = DestinyDataBase.companion;
                        companion.getInstance().getMsgChannelDao().update(bean);
                        refresh = true;
                        break;
                    }
                    if (i2 >= size) {
                        break;
                    }
                    i = i2;
                }
            }
        }
        if (refresh) {
            notifyAdapterChanged();
        }
    }

    @Metadata
    private final class ChannelAvatarClickAction extends Lambda<Unit> implements Function1<MsgChannelBean, Unit> {
        @Override
        public Unit invoke(MsgChannelBean item) {
            onAvatarClick(item);
            return Unit.INSTANCE;
        }

        ChannelAvatarClickAction() {
            super(1);
        }

        private void onAvatarClick(MsgChannelBean item) {
            Context context = BaseMessageFragment.this.getContext();
            if (context != null) {
                String account = UserRepository.instance.removeKeyPrefix(item.getAccount());
                // Status 2 goes to the presenter's enterRoomChat; any other status opens the
                // user's home page.
                if (item.getStatus() == 2) {
                    P mPresenter = (P) BaseMessageFragment.this.getPresenter();
                    if (mPresenter != null) {
                        mPresenter.enterRoomChat(account);
                    }
                } else {
                    UserHomePageActivity.IntentLauncher intentLauncher = UserHomePageActivity.launcher;
                    // Throws NumberFormatException if the account, with its prefix removed, is not
                    // a decimal int.
                    int id = Integer.parseInt(account);
                    intentLauncher.start(context, id, false);
                }
            }
        }
    }

    /**
     * Matches channels to online users by the prefixed user id and updates the beans in place. It
     * returns the same list it was given, not a copy. If userInfoList is empty, nothing changes
     * and nothing is saved.
     */
    public List<MsgChannelBean> updateOnlineStatus(List<OnlineUserBean> userInfoList, List<MsgChannelBean> originalList) {
        ArrayList<MsgChannelBean> updateList = new ArrayList<>();
        if (!userInfoList.isEmpty()) {
            Iterator<MsgChannelBean> iterator = originalList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int i2 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MsgChannelBean bean = (MsgChannelBean) next;
                Iterator<OnlineUserBean> iterator2 = userInfoList.iterator();
                while (iterator2.hasNext()) {
                    Object next2 = iterator2.next();
                    OnlineUserBean onlineUserBean = (OnlineUserBean) next2;
                    if (Intrinsics.areEqual(bean.getAccount(), UserRepository.instance.prefixUserId(onlineUserBean.getUserID()))) {
                        boolean update = false;
                        if (bean.getStatus() != onlineUserBean.getStatus()) {
                            bean.setStatus(onlineUserBean.getStatus());
                            update = true;
                        }
                        if (!Intrinsics.areEqual(bean.getRealLocate(), onlineUserBean.getRealLocate())) {
                            String locate = onlineUserBean.getRealLocate();
                            // A null location from the online data is stored as an empty string.
                            if (locate == null) {
                                locate = "";
                            }
                            bean.setRealLocate(locate);
                            update = true;
                        }
                        if (bean.getAge() != onlineUserBean.getAge()) {
                            bean.setAge(onlineUserBean.getAge());
                            update = true;
                        }
                        if (bean.getLevel() != onlineUserBean.getLevel()) {
                            bean.setLevel(onlineUserBean.getLevel());
                            update = true;
                        }
                        if (bean.isRoseLove() != onlineUserBean.isRoseLove()) {
                            bean.setRoseLove(onlineUserBean.isRoseLove());
                            update = true;
                        }
                        // Runs for every matched channel, even when no field changed. Only changed
                        // beans are added to updateList and saved.
                        MessageExtKt.refreshChannelState(bean);
                        if (update) {
                            updateList.add(bean);
                        }
                    }
                }
                index = i2;
            }
        }
        // Only saves to the database when the runtime class's simple name is exactly
        // "MessageFragment". Other subclasses update memory only, and renaming that class stops
        // the saves.
        if (!updateList.isEmpty()) {
            // 仅 MessageFragment 写入数据库
            if (Intrinsics.areEqual(getClass().getSimpleName(), "MessageFragment")) {
                DestinyDataBase.Companion companion = DestinyDataBase.companion;
                companion.getInstance().getMsgChannelDao().updateAll(updateList);
            }
        }
        return originalList;
    }

    /**
     * Removes only the first channel with this account.
     */
    public void removeChannel(String account) {
        int index = -1;
        int size = getChannelAdapter().getData().size();
        if (size > 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                if (Intrinsics.areEqual(getChannelAdapter().getData().get(i).getAccount(), account)) {
                    index = i;
                    break;
                } else if (i2 >= size) {
                    break;
                } else {
                    i = i2;
                }
            }
        }
        if (index != -1) {
            getChannelAdapter().removeAt(index);
        }
        if (getChannelAdapter().getData().size() == 0) {
            // Once the last row is gone, the list is reset through setList(null) so the adapter
            // shows its empty state.
            getChannelAdapter().setList(null);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    protected final void notifyAdapterChanged() {
        getChannelAdapter().notifyDataSetChanged();
    }

    /**
     * Takes a data index and adds the header count to get the adapter position. With 1 header,
     * data index 2 redraws adapter row 3. Skipped when the data is empty.
     */
    protected final void notifyItemChangedAt(int index) {
        if (getChannelAdapter().getData().size() > 0) {
            getChannelAdapter().notifyItemChanged(index + getChannelAdapter().getHeaderLayoutCount());
        }
    }

    public void onDeleteChannelFinished() {
    }

    /**
     * Does not remove the row itself. The event, the presenter and onDeleteChannelFinished are
     * left to update the list.
     */
    private final void deleteChannel() {
        int i = longPressPosition;
        if (i != -1) {
            MsgChannelBean bean = getChannelAdapter().getData().get(i);
            // Must read the unread count before the channel is deleted so the total stays in step.
            setUnreadTotal(getUnreadTotal() - bean.getUnreadCount());
            RecentChannelPresenter recentChannelPresenter = (RecentChannelPresenter) getPresenter();
            if (recentChannelPresenter != null) {
                recentChannelPresenter.deleteChannel(bean);
            }
            // Records the account as deleted and broadcasts EVENT_DELETE_CHANNEL with that account
            // to bus listeners.
            DeletedAccountStore.INSTANCE.addDeletedAccount(bean.getAccount());
            BusUtils.post("EVENT_DELETE_CHANNEL", bean.getAccount());
            onDeleteChannelFinished();
        }
    }

    @BusUtils.Bus(tag = "EVENT_DELETE_CHANNEL")
    public final void onDeleteChannel(String changeId) {
        removeChannel(changeId);
    }

    @BusUtils.Bus(tag = "EVENT_NEW_CHANNEL_MESSAGE")
    public final void onNewMessageComing(ArrayList<MsgChannelBean> channelBean) {
        onNewMessages(channelBean);
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_ONLY_CHANNEL_DATA")
    public final void onRefreshChannelImmediately() {
        refreshNow();
    }

    @BusUtils.Bus(tag = "EVENT_CLEAR_DING")
    public final void onClearDing(String changeId) {
        clearDing(changeId);
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_USR_INFO")
    public final void onRefreshUserInfo(NimUserInfoBean userInfo) {
        updateUserInfo(userInfo);
    }

    @BusUtils.Bus(tag = "EVENT_CLEAR_UNREAD")
    public final void onClearUnread(String changeId) {
        clearUnread(changeId);
    }

    /**
     * Updates the channel only if its last message uuid equals this message's, meaning the row
     * still shows this message. It saves the server id and time but does not redraw.
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_MSG_STATUS")
    public final void onOnlyUpdateChannelMsg(IMMessage message) {
        MsgChannelBean item = null;
        List<MsgChannelBean> data = getChannelAdapter().getData();
        Iterator<MsgChannelBean> iterator = data.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                MsgChannelBean bean = (MsgChannelBean) next;
                if (Intrinsics.areEqual(bean.getAccount(), message.getSessionId())) {
                    item = (MsgChannelBean) next;
                    break;
                }
            } else {
                break;
            }
        }
        MsgChannelBean channelBean = item;
        if (channelBean != null && Intrinsics.areEqual(channelBean.getUuid(), message.getUuid())) {
            channelBean.setServerId(message.getServerId());
            channelBean.setPostTime(message.getTime());
            DestinyDataBase.Companion companion = DestinyDataBase.companion;
            companion.getInstance().getMsgChannelDao().update(channelBean);
        }
    }

    @BusUtils.Bus(tag = "EVENT_CHANNEL_MESSAGE_RECEIPT")
    public final void onReceptionMessageComing(List<String> receiptList) {
        markReceipts(receiptList);
    }

    @BusUtils.Bus(tag = "EVENT_SEND_MGS_SUCCESS")
    public final void onSendMsgSuccess(IMMessage message) {
        SessionFilter sessionFilter = SessionFilter.INSTANCE;
        String sessionId = message.getSessionId();
        // For ignored sessions, neither onMessageUpdated nor onMessageSent is called.
        if (!sessionFilter.isIgnored(sessionId)) {
            onMessageUpdated(message);
            onMessageSent(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the post in onResume so the delayed refresh cannot fire while paused.
        getRecyclerView().removeCallbacks(this.refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        getRecyclerView().postDelayed(this.refreshRunnable, 2000L);
    }

    public void initAdapter() {
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator and a fixed size, notifyDataSetChanged and notifyItemChanged
        // redraw without animation.
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setHasFixedSize(true);
        getChannelAdapter().bindToRecyclerView(getRecyclerView(), true);
        // Only P2P rows open the menu and consume the long press (return true). Other row types
        // return false.
        getChannelAdapter().setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
            MsgChannelBean msgChannelBean = getChannelAdapter().getData().get(position);
            int msgType = msgChannelBean.getMsgType();
            boolean show = false;
            if (msgType == MessageType.P2P.ordinal()) {
                longPressPosition = position;
                getChannelAdapter().setSelectedPosition(position);
                Activity activity = getHostActivity();
                Window window = activity == null ? null : activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        TBasePopupWindow menuPopup = getMenuPopup();
                        if (menuPopup != null) {
                            // The menu appears 60 dp left of and 20 dp above the touch point. At 3
                            // px per dp, a touch at (500, 900) px places it at (320, 840).
                            menuPopup.showAtLocation(decorView, 0, (int) getChannelAdapter().getTouchX() - AutoSizeUtils.dp2px(getActivity(), 60.0f), (int) getChannelAdapter().getTouchY() - AutoSizeUtils.dp2px(getActivity(), 20.0f));
                        }
                    }
                }
                show = true;
            }
            return show;
        });
        getChannelAdapter().setOnItemClickListener((baseQuickAdapter, view, position) -> {
            MsgChannelBean item = getChannelAdapter().getItem(position);
            int msgType = item.getMsgType();
            if (msgType == MessageType.P2P.ordinal()) {
                if (BaseMessageFragment.this.getContext() != null) {
                    String account = item.getAccount();
                    // The account prefix is removed before opening the chat.
                    RoomChatActivity.launcher.start(3, UserRepository.instance.removeKeyPrefix(account), null, null, null, null, null, null, null, null, false, false, false, false);
                }
            } else if (msgType == MessageType.GROUP.ordinal()) {
                String groupId = item.getGroupID();
                GroupInfo groupInfo = item.getGroupInfo();
                String teamID = groupInfo == null ? null : groupInfo.getTeamID();
                // A channel without group info opens the group with an empty team id.
                if (teamID == null) {
                    teamID = "";
                }
                GroupNavigator groupNavigator = GroupNavigator.INSTANCE;
                groupNavigator.openGroup(groupId, teamID, false, false, false, "");
            } else if (msgType == MessageType.SYSTEM_NOTICE.ordinal()) {
                Activity activity = BaseMessageFragment.this.getHostActivity();
                if (activity != null) {
                    NoticeDetailsActivity.Companion.start(activity, 2);
                }
            } else if (msgType == MessageType.INTERACTIVE_NOTICE.ordinal()) {
                Activity activity2 = BaseMessageFragment.this.getHostActivity();
                if (activity2 != null) {
                    NoticeDetailsActivity.Companion.start(activity2, 1);
                }
            } else if (msgType == MessageType.SISTER_GROUP_NOTICE.ordinal()) {
                GroupNoticeActivity.launcher.start();
            }
        });
        // Avatar taps are handled separately from row taps, by ChannelAvatarClickAction.
        getChannelAdapter().setOnItemClick(new ChannelAvatarClickAction());
    }
}
