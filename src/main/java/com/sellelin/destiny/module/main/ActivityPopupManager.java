/*
 * Runs the main screen's startup popups, each keyed by a numeric code in the shared CodeSet queue.
 * Public entry points take server data and store it in fields. They then either report the code as
 * ready (setResult, or onAttached on a popup) or drop it with removeTag when nothing should show.
 * registerListener installs popupDispatcher as the queue callback, and dispatchPopupEvent then
 * shows the stored popup or starts the matching screen for the code it receives. H5 activities and
 * auth red packets are shown one at a time from lists. Each dismissal removes the shown entry and
 * shows the next, until an empty list removes the code.
 */
package com.sellelin.destiny.module.main;

import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.helper.bean.FriendRoomBO;
import com.sellelin.destiny.helper.bean.ShareEnterGroupBO;
import com.sellelin.destiny.module.main.activity.ShareEnterGroupActivity;
import com.sellelin.destiny.module.main.activity.ShareInviteActivity;
import com.sellelin.destiny.module.main.bean.ShareInviteBean;
import com.sellelin.destiny.module.main.widget.ActivityPopupWindow;
import com.sellelin.destiny.module.main.widget.AdPopupDialog;
import com.sellelin.destiny.module.main.widget.AuthRedPacketPopup;
import com.sellelin.destiny.module.main.widget.IpLocationPermissionDialog;
import com.sellelin.destiny.module.main.widget.NewUserRedPacketPopup;
import com.sellelin.destiny.module.main.widget.NotifyOpenPopup;
import com.sellelin.destiny.module.main.widget.ShareRoomPopup;
import com.sellelin.destiny.module.main.widget.WebUrlPopup;
import com.sellelin.destiny.module.message.bean.ActivityBean;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.ixveno.baselibrary.popup.DimmedPopupWindow;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import app.helper.UserRepository;
import app.download.filter.CodeSet;
import app.event.EventSortHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActivityPopupManager {

    /**
     * Reused for every H5 activity and created on the first non-empty list; code 1003 shows it. It
     * is also used as an AdPopupDialog, a CallbackDialog, a TBasePopupWindow and a
     * DimmedPopupWindow.
     */
    private WebUrlPopup activityPopup;
    /**
     * Set by onShareInviteReceived and read when code 1006 arrives; while it is null, 1006 starts
     * no invite screen.
     */
    private ShareInviteBean share;
    private ActivityPopupWindow h5Popup;
    private AuthRedPacketPopup redPacketPopup;
    /**
     * Passed to ShareEnterGroupActivity on code 1010, even if onEnterGroupReceived has not set it
     * yet.
     */
    private ShareEnterGroupBO enterGroup;
    private IpLocationPermissionDialog guidePopup;
    private ShareRoomPopup friendRoomPopup;
    private MainActivity activity;
    /**
     * Both lazies build their popup on first access, so each manager holds one instance of each.
     */
    private final Lazy<NotifyOpenPopup> sharePopupLazy;
    private final Lazy<NewUserRedPacketPopup> enterGroupPopupLazy;
    /**
     * Pending H5 activities, with index 0 the one on screen; onActivitiesLoaded replaces it in
     * non-restricted mode.
     */
    private List<ActivityBean> activities;
    /**
     * Handed to CodeSet in registerListener; it forwards the code to dispatchPopupEvent, which
     * ignores the data argument.
     */
    private Function2<? super Integer, Object, Unit> popupDispatcher;

    public ActivityPopupManager(MainActivity activity) {
        this.activity = activity;
        sharePopupLazy = LazyKt.lazy(() -> new NotifyOpenPopup(getActivity()));
        enterGroupPopupLazy = LazyKt.lazy(() -> new NewUserRedPacketPopup(getActivity()));
        activities = new ArrayList<>();
        popupDispatcher = (type, data) -> {
            dispatchPopupEvent(type, data);
            return Unit.INSTANCE;
        };
    }

    // 按弹窗序号依次展示对应的弹窗
    private void dispatchPopupEvent(int type, Object data) {
        // Codes without a case, such as 1005, fall to default and show nothing.
        switch (type) {
            case 1002:
                getSharePopup().showPopup();
                break;
            case 1003: {
                // The popup fields are only set by their show methods, so a code that arrives
                // before its data does nothing.
                DimmedPopupWindow popup = activityPopup;
                if (popup == null) {
                    break;
                }
                popup.showPopup();
                break;
            }
            case 1004:
                getEnterGroupPopup().showPopup();
                break;
            case 1006: {
                ShareInviteBean bean = share;
                if (bean != null) {
                    ShareInviteActivity.Companion.start(getActivity(), bean);
                }
                // The MMKV flag is written whether or not an invite bean was present.
                if (UserRepository.INSTANCE.isOpenInstallUser()) {
                    MmkvStore.INSTANCE.encode("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", true);
                }
                break;
            }
            case 1007: {
                DimmedPopupWindow popup = h5Popup;
                if (popup == null) {
                    break;
                }
                popup.showPopup();
                break;
            }
            case 1009: {
                DimmedPopupWindow popup = redPacketPopup;
                if (popup == null) {
                    break;
                }
                popup.showPopup();
                break;
            }
            case 1010:
                // The screen is started only when ActivityUtils.isActivityExistsInStack returns false for this class.
                if (!com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(ShareEnterGroupActivity.class)) {
                    ShareEnterGroupActivity.companion.start(getActivity(), enterGroup);
                }
                if (UserRepository.INSTANCE.isOpenInstallUser()) {
                    MmkvStore.INSTANCE.encode("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", true);
                }
                break;
            case 1011:
                // Waits 300 ms on the main thread and reads guidePopup only when the task runs, so
                // it uses whatever showGuidePopup has assigned by then.
                MainThread.postDelayed(() -> {
                    IpLocationPermissionDialog dialog = guidePopup;
                    if (dialog != null) {
                        dialog.showPopup();
                    }
                }, 300L);
                break;
            case 1012: {
                ShareRoomPopup popup = friendRoomPopup;
                if (popup != null) {
                    popup.showPopup();
                }
                if (UserRepository.INSTANCE.isOpenInstallUser()) {
                    MmkvStore.INSTANCE.encode("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the head of activities. The second callback passed to show and the dismiss listener
     * each remove the shown bean (by getAdBean) and call this method again. When the list is found
     * null or empty, code 1003 is removed.
     */
    private void showNextActivityPopup() {
        List<ActivityBean> list = activities;
        if (list != null && !list.isEmpty()) {
            if (activityPopup == null) {
                activityPopup = new WebUrlPopup(activity);
            }
            // The head stays in the list while on screen, so the removal paths can find it through
            // getAdBean.
            ActivityBean bean = activities.get(0);
            AdPopupDialog popup = activityPopup;
            if (popup != null) {
                popup.show(bean, () -> {
                    CallbackDialog dialog = activityPopup;
                    if (dialog != null) {
                        dialog.onAttached();
                    }
                    return Unit.INSTANCE;
                }, () -> {
                    List<ActivityBean> current = activities;
                    AdPopupDialog shown = activityPopup;
                    // If the popup field is null this removes a null element, which leaves a list
                    // without nulls unchanged.
                    current.remove(shown == null ? null : shown.getAdBean());
                    showNextActivityPopup();
                    return Unit.INSTANCE;
                });
            }
            CallbackDialog dialog = activityPopup;
            if (dialog != null) {
                // 活动列表为空时即为最后一个活动弹窗
                final class ActivitiesEmptyCondition implements kotlin.Function<Boolean>, Function0<Boolean> {
                    @Override
                    public Boolean invoke() {
                        List<ActivityBean> current = activities;
                        return current == null || current.isEmpty();
                    }
                }
                dialog.setDismissCallback(new ActivitiesEmptyCondition());
            }
            TBasePopupWindow window = activityPopup;
            if (window != null) {
                window.setOnDismissListener(() -> onActivityPopupDismiss(this));
            }
        } else {
            // Dropping 1003 here lets the queue move on when no H5 activity remains.
            CodeSet.codes.getCodes().removeTag(1003, true);
        }
    }

    /**
     * The dismiss listener's path; its steps match the second show callback: drop the shown bean,
     * then show the next one.
     */
    private static void onActivityPopupDismiss(ActivityPopupManager manager) {
        List<ActivityBean> list = manager.activities;
        AdPopupDialog popup = manager.activityPopup;
        list.remove(popup == null ? null : popup.getAdBean());
        manager.showNextActivityPopup();
    }

    /**
     * The list argument is ignored; code 1005 is removed on every call.
     */
    private void requestGuidePopup(List<ActivityBean> list) {
        CodeSet.codes.getCodes().removeTag(1005, true);
    }

    /**
     * Only the first red-packet bean is shown. PopupMessageAction, the third argument, removes
     * 1004 when invoked, and an empty list removes 1004 at once.
     */
    private void showRedPacketActivities(List<ActivityBean> list) {
        if (list.isEmpty()) {
            CodeSet.codes.getCodes().removeTag(1004, true);
        } else {
            getEnterGroupPopup().show(list.get(0), () -> {
                getEnterGroupPopup().onAttached();
                return Unit.INSTANCE;
            }, PopupMessageAction.INSTANCE);
        }
    }

    /**
     * Posting to the decor view defers the check until the main thread's queued work has run.
     */
    private void scheduleShowPopup() {
        activity.getWindow().getDecorView().post(() -> showNotifyPopupIfNeeded(this));
    }

    /**
     * If NotifyOpenPopup.helper.canShow() is true, onAttached is called on the lazily built popup;
     * otherwise code 1002 is dropped.
     */
    private static void showNotifyPopupIfNeeded(ActivityPopupManager manager) {
        if (NotifyOpenPopup.helper.canShow()) {
            manager.getSharePopup().onAttached();
        } else {
            CodeSet.codes.getCodes().removeTag(1002, true);
        }
    }

    /**
     * Receives the list of beans not yet shown, so the queue resumes from the next auth red
     * packet.
     */
    private static void onRedPacketPopupDismiss(ActivityPopupManager manager, List<ActivityBean> list) {
        manager.showRedPacketQueue(list);
    }

    /**
     * Example: [A (H5), B, C (H5)] gives [A, C].
     */
    private List<ActivityBean> filterH5Activities(List<ActivityBean> list) {
        Collection<ActivityBean> collection = new ArrayList<>();
        for (ActivityBean bean : list) {
            if (bean.isH5Activity()) {
                collection.add(bean);
            }
        }
        // The filter keeps the input order, so index 0 stays the first matching activity. Mutable:
        // each shown activity is removed from it.
        return kotlin.collections.CollectionsKt.toMutableList(collection);
    }

    private NewUserRedPacketPopup getEnterGroupPopup() {
        return enterGroupPopupLazy.getValue();
    }

    private NotifyOpenPopup getSharePopup() {
        return sharePopupLazy.getValue();
    }

    /**
     * The result only reaches requestGuidePopup, which does not read it.
     */
    private List<ActivityBean> filterNewUserGuides(List<ActivityBean> list) {
        Collection<ActivityBean> collection = new ArrayList<>();
        for (ActivityBean bean : list) {
            if (bean.isNewUserGuide()) {
                collection.add(bean);
            }
        }
        return kotlin.collections.CollectionsKt.toList(collection);
    }

    private List<ActivityBean> filterRedPackets(List<ActivityBean> list) {
        Collection<ActivityBean> collection = new ArrayList<>();
        for (ActivityBean bean : list) {
            if (bean.isRedPacket()) {
                collection.add(bean);
            }
        }
        return kotlin.collections.CollectionsKt.toList(collection);
    }

    /**
     * Builds a new dialog on every call, replacing the earlier one; code 1011 shows it 300 ms
     * after dispatch.
     */
    public final void showGuidePopup() {
        guidePopup = new IpLocationPermissionDialog(activity);
        if (guidePopup != null) {
            guidePopup.onAttached();
        }
    }

    /**
     * 展示H5弹窗
     */
    public final void showH5Popup(boolean isFromRegister, ActivityBean activityBean) {
        // If the call comes from registration or has no bean, 1007 is dropped. Otherwise the
        // red-packet flag is set and the popup is built from the bean's id, name and type.
        if (!isFromRegister && activityBean != null) {
            MainActivity.setRedPacketFlag(true);
            ActivityPopupWindow popup = new ActivityPopupWindow(activityBean.getActivityID(), activityBean.getActivityName(),
                    activityBean.getType(), activity);
            h5Popup = popup;
            if (popup != null) {
                popup.onAttached();
            }
        } else {
            CodeSet.codes.getCodes().removeTag(1007, true);
        }
    }

    /**
     * Stores the data before marking 1010 ready, so the dispatcher reads the new value.
     */
    public final void onEnterGroupReceived(ShareEnterGroupBO data) {
        enterGroup = data;
        CodeSet.codes.getCodes().setResult(1010, Boolean.TRUE);
    }

    /**
     * Each call replaces friendRoomPopup, and code 1012 shows the latest one.
     */
    public final void showFriendRoomPopup(FriendRoomBO data) {
        ShareRoomPopup popup = new ShareRoomPopup(activity);
        friendRoomPopup = popup;
        if (popup != null) {
            popup.setRoomInfo(data);
        }
        CallbackDialog dialog = friendRoomPopup;
        if (dialog != null) {
            dialog.onAttached();
        }
    }

    /**
     * 注册弹窗监听器
     */
    public final void registerListener() {
        // The callback is installed before the notification check is posted, so the dispatcher is
        // in place when that check runs.
        CodeSet.codes.getCodes().setCallback(popupDispatcher);
        scheduleShowPopup();
    }

    public final MainActivity getActivity() {
        return activity;
    }

    /**
     * 跳过所有活动弹窗
     */
    public final void rejectAllActivityPopups() {
        // Drops 1004, 1003 and 1005 only; codes 1002, 1006, 1007, 1009 and 1010 are left alone.
        CodeSet codeSet = CodeSet.codes;
        codeSet.getCodes().removeTag(1004, true);
        codeSet.getCodes().removeTag(1003, true);
        codeSet.getCodes().removeTag(1005, true);
    }

    public final void onActivitiesLoaded(List<ActivityBean> bean) {
        // In restricted mode the H5 list is not replaced and 1003 is dropped, but red packets and
        // guides are still processed.
        if (UserRepository.INSTANCE.isRestrictedMode()) {
            CodeSet.codes.getCodes().removeTag(1003, true);
            showRedPacketActivities(filterRedPackets(bean));
            requestGuidePopup(filterNewUserGuides(bean));
            return;
        }
        // H5 activities go first, then red packets, then the guide code.
        activities = filterH5Activities(bean);
        showNextActivityPopup();
        showRedPacketActivities(filterRedPackets(bean));
        requestGuidePopup(filterNewUserGuides(bean));
    }

    public final void skipAuthRedPacket() {
        CodeSet.codes.getCodes().removeTag(1009, true);
    }

    /**
     * 显示授权红包弹窗
     */
    public final void showRedPacketQueue(List<ActivityBean> authRedPacketList) {
        // Maps type 2 to auth type 1, type 3 to 6 and any other type to null. updateAuthType is
        // called once per bean in order, so the last bean makes the final call. Each dismissal
        // repeats this for the remaining beans.
        for (ActivityBean bean : authRedPacketList) {
            Integer authType = null;
            UserRepository repository = UserRepository.INSTANCE;
            int type = bean.getType();
            if (type != 2) {
                if (type == 3) {
                    authType = 6;
                }
            } else {
                authType = 1;
            }
            repository.updateAuthType(authType);
        }
        // Keeps beans whose type has not been marked shown. Example: [type 2, type 3] shows type 2
        // and leaves [type 3]; dismissal shows type 3 and leaves []; the next dismissal finds the
        // list empty and drops 1009.
        Collection<ActivityBean> collection = new ArrayList<>();
        for (ActivityBean bean : authRedPacketList) {
            if (!AuthRedPacketPopup.Companion.hasShown(bean.getType())) {
                collection.add(bean);
            }
        }
        // The collection is an ArrayList, so the cast holds and remove works.
        List<ActivityBean> list = (List<ActivityBean>) collection;
        if (list.isEmpty()) {
            CodeSet.codes.getCodes().removeTag(1009, true);
        } else {
            ActivityBean bean = list.get(0);
            // Removing the head before showing means the list holds only unshown beans, so
            // EmptyListCondition reports true for the last popup.
            list.remove(bean);
            (redPacketPopup = new AuthRedPacketPopup(bean.getActivityID(), bean.getActivityName(), bean.getType(),
                    activity)).onAttached();
            // Marking is per type, so a later bean of the same type is filtered out on the next
            // pass.
            AuthRedPacketPopup.Companion.markShown(bean.getType());
            CallbackDialog dialog = redPacketPopup;
            if (dialog != null) {
                dialog.setDismissCallback(new EmptyListCondition(list));
            }
            TBasePopupWindow window = redPacketPopup;
            if (window != null) {
                // 关闭后继续展示剩余的授权红包
                window.setOnDismissListener(() -> onRedPacketPopupDismiss(this, list));
            }
        }
    }

    public final void skipShareInvite() {
        CodeSet.codes.getCodes().removeTag(1006, true);
    }

    public final void onShareInviteReceived(ShareInviteBean shareInviteBean) {
        share = shareInviteBean;
        // share is stored in both branches; only showAction decides whether 1006 is marked ready
        // or dropped.
        if (shareInviteBean.getShowAction()) {
            CodeSet.codes.getCodes().setResult(1006, Boolean.TRUE);
        } else {
            CodeSet.codes.getCodes().removeTag(1006, true);
        }
    }
}
