/*
 * Hosts the home screen: the bottom tab bar drives switchTab, which shows one of five fragments in
 * fl_container. Each fragment is created on first use and tagged with its tab name, so
 * bindFragments can reattach it after the activity is recreated. initView wires the bar, the
 * install receiver and push routing. initData loads tab info, billing, popups and a user match
 * through MainPresenter and the popup work through presenter2. An app-status listener, registered
 * in onCreate and removed in onDestroy, reacts to foreground and background moves, and a flexible
 * in-app update check runs one second after initData.
 */
package com.sellelin.destiny.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.FriendRoomBO;
import com.sellelin.destiny.helper.bean.PersonCardBO;
import com.sellelin.destiny.helper.bean.ShareEnterGroupBO;
import com.sellelin.destiny.module.chat.AutoCallbackFloat;
import com.sellelin.destiny.module.chat.DatingApplyManager;
import com.sellelin.destiny.module.chat.FloatingWindowManager;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.RoomDatingApplyActivity;
import com.sellelin.destiny.module.chat.bean.RetryEnterBean;
import com.sellelin.destiny.module.chat.bean.TabInfoBean;
import com.sellelin.destiny.module.chat.bean.TabSwitchBO;
import com.sellelin.destiny.module.chat.effect.MainTabHelper;
import com.sellelin.destiny.module.dance.MainDanceFragment;
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow;
import com.sellelin.destiny.module.girlfriend.SpellTableApplyListActivity;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.main.bean.ShareInviteBean;
import com.sellelin.destiny.module.main.presenter.MainPresenter;
import com.sellelin.destiny.module.message.bean.ActivityBean;
import com.sellelin.destiny.module.message.fragment.MessageFragment;
import com.sellelin.destiny.module.mine.fragement.MainMenuFragment;
import com.sellelin.destiny.module.mine.utils.BillingClientWrapper;
import com.sellelin.destiny.module.tabmain.fragment.MainTabFragment;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.module.task.activity.TaskFragment;
import com.sellelin.destiny.push.JpushAliasHelper;
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO;
import com.sellelin.destiny.service.TableCollageService;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.LoadingView;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.im.event.LoginStatusManager;
import app.analytics.event.TabEvents;
import app.helper.AppBackgroundTimer;
import app.common.core.helper.AppFlags;
import app.helper.AppUpdater;
import app.helper.ConfigHelper;
import app.helper.PushRouter;
import app.helper.RewardAds;
import app.helper.UserRepository;
import app.download.filter.CodeSet;
import app.common.core.media.resource.ResourcePreloader;
import app.event.EventSortHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Metadata
public final class MainActivity extends BaseActivity<MainPresenter> implements LoadingView {

    /**
     * Process-wide nullable flag reached through getPendingFlag, setPendingFlag and the Companion;
     * this class only stores and returns it.
     */
    private static Boolean sPendingFlag = null;
    /** RecyclerViewVideo clears it when its list starts a player. */
    public static boolean isVideoPlaying;
    /**
     * Shared launcher; the static start and open methods forward to its start.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Tag of the fragment switchTab last showed. It starts empty, so the first switchTab never
     * takes the early return. onPause, onResume and isMainTabShowing compare it with the tag
     * strings.
     */
    private String currentTab = "";

    /**
     * Each tab fragment stays null until switchTab creates it or bindFragments finds it;
     * hideAllFragments skips the null ones.
     */
    private MainTabFragment mainTabFragment;
    private MessageFragment messageFragment;
    private MainMenuFragment menuFragment;
    private MainDanceFragment danceFragment;
    /**
     * Bundle key under which fromRegister is saved in onSaveInstanceState and read back in
     * onCreate and onRestoreInstanceState.
     */
    private final String redPacketKey = "KEY_HAS_SHOW_GIRL_RED_PACKET";
    private TaskFragment taskFragment;

    /**
     * Time of the last back press that showed the toast; 0 means no press is pending.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only by checkAppUpdate. It stays null while the update tip flag is off, which is why the
     * dialog confirm and onDestroy check it for null.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Restored from saved state and passed to showH5Popup. This is separate from fromRegisterLazy,
     * which reads the launch intent extra.
     */
    private boolean fromRegister;
    /**
     * Computed on first access and cached after that; a missing intent or extra gives false.
     */
    private final Lazy fromRegisterLazy = LazyKt.lazy(() -> {
        Intent intent = getIntent();
        return intent != null ? intent.getBooleanExtra("KEY_IS_FROM_REGISTER", false) : false;
    });

    /**
     * The Runnable is built once, so requestMatch can remove the same instance it posted before
     * posting it again. When it runs it calls matchUser(4) on the presenter, if there is one.
     */
    private final Lazy matchTimeoutTask = LazyKt.lazy(() -> {
        MainActivity activity = this;
        return (Runnable) () -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                MainPresenter presenter = MainActivity.getBasePresenter(activity);
                if (presenter != null) {
                    presenter.matchUser(4);
                }
        };
    });

    /**
     * Handles the popup, red-packet, share and guide work; most of the public display methods
     * below forward to it.
     */
    private ActivityPopupManager presenter2 = new ActivityPopupManager(this);

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private final InstallReceiver installReceiver = new InstallReceiver();

    /**
     * Kept in a field so that the listener checkAppUpdate registers is the same instance onDestroy
     * unregisters.
     */
    private final InstallStateUpdatedListener installStateListener = state -> onInstallStateChanged(this, state);

    private final Utils.OnAppStatusChangedListener activityLifecycleCallbacks = new Utils.OnAppStatusChangedListener() {
        // Restores the dating applies. When recent spell users exist, it opens the apply list and
        // clears that list so the same users are not shown again on the next foreground.
        private void showPendingApplies() {
            DatingApplyManager.INSTANCE.restore();
            SpellTableHelper.Companion helper = SpellTableHelper.Companion;
            ArrayList<RoomChatUserInfoBO> list = helper.getRecentSpellUsers();
            if (list != null && list.size() > 0) {
                SpellTableApplyListActivity.Companion.start(list);
                helper.clearSpellUserList();
            }
        }

        @Override
        public void onForeground(Activity activity) {
            // Reports and restarts the background timer, defers the pending applies to the main
            // thread, and stops the collage service that onBackground may have started.
            AppBackgroundTimer timer = AppBackgroundTimer.instance;
            timer.report(2, 1);
            timer.start();
            MainThread.post(() -> showPendingApplies());
            TableCollageService.stop(MainActivity.this);
        }

        @Override
        public void onBackground(Activity activity) {
            // Turns off auto callback and destroys the floating window before the timer is stopped
            // and reported.
            AutoCallbackFloat.INSTANCE.setCallbackEnabled(false);
            FloatingWindowManager manager = FloatingWindowManager.INSTANCE;
            manager.destroy();
            AppBackgroundTimer timer = AppBackgroundTimer.instance;
            timer.stop();
            timer.report(1, 1);
            // The header event is sent only when the window is gone after destroy (a locked one stays).
            if (manager.getFloatingWindow() == null) {
                BusUtils.post("EVENT_SHOW_CALLBACK_HEADER");
            }
            // The collage service starts only while the app flag is on and a user is logged in.
            if (AppFlags.INSTANCE.isEnabled() && UserRepository.instance.isLogin()) {
                TableCollageService.start(MainActivity.this);
            }
            // Suspends the dating applies only when the apply screen is on top; onForeground
            // restores them.
            if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof RoomDatingApplyActivity) {
                DatingApplyManager.INSTANCE.suspend();
            }
        }
    };

    /**
     * Set on fl_container in initBottomBar; it does nothing beyond its null check.
     */
    private final Function1<View, Unit> viewClickListener = EmptyViewClickListener.INSTANCE;

    /** Companion.start for Kotlin callers, which reach this class's statics only. */
    public static void start(Context context) {
        Companion.start(context, null, false);
    }

    /**
     * Same as start, but with an activity bean and the register flag passed through to the intent.
     */
    public static void open(Context context, ActivityBean bean, boolean fromRegister) {
        Companion.start(context, bean, fromRegister);
    }

    public static final Boolean getPendingFlag() {
        return sPendingFlag;
    }

    public static final void setPendingFlag(Boolean flag) {
        sPendingFlag = flag;
    }

    public static final void setRedPacketFlag(boolean flag) {
        // No-op.
    }

    /**
     * Static bridge that lets inner callbacks and TabSelectionAction reach the private switchTab.
     */
    public static final void switchTabOf(MainActivity activity, String tabTag) {
        activity.switchTab(tabTag);
    }

    public final void setTabBadge(int position, int count) {
        ((MainBottomTabBar) findViewById(ViewIds.bottom_bar)).setBadge(position, count);
    }

    public final void setTabBarEnabled(boolean enabled) {
        ((MainBottomTabBar) findViewById(ViewIds.bottom_bar)).setTabsEnabled(enabled);
    }

    /**
     * Runs only when the stored update tip flag is true. Each call creates a new manager,
     * registers the install listener on it and requests the update info; a successful result goes
     * to startUpdateIfAvailable.
     */
    public final void checkAppUpdate() {
        if (!MmkvStore.INSTANCE.getBoolean("MMKV_IS_UPDATE_TIP", "MMKV_IS_UPDATE_TIP", false)) return;

        // 创建实例
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        appUpdateManager = manager;
        // The listener is registered before the flow starts, so the DOWNLOADED state of a download
        // started below reaches onInstallStateChanged.
        if (manager != null) {
            manager.registerListener(installStateListener);
        }
        // 检查是否有可用更新
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager != null ? appUpdateManager.getAppUpdateInfo() : null;
        if (appUpdateInfoTask != null) {
            MainActivity activity = this;
            // Only success is handled, so a failed info task starts no flow.
            appUpdateInfoTask.addOnSuccessListener((OnSuccessListener<AppUpdateInfo>) info -> startUpdateIfAvailable(activity, info));
        }
    }

    /**
     * Starts the flexible update flow, with request code 1001, only when an update is available
     * and the flexible type is allowed; otherwise no flow starts. Any throwable is rethrown
     * unchecked through sneakyThrow.
     */
    private static final void startUpdateIfAvailable(MainActivity activity, AppUpdateInfo info) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
            int updateType = AppUpdateType.FLEXIBLE;
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(updateType)) {
                // 启动异步下载
                AppUpdateManager manager = activity.appUpdateManager;
                if (manager != null) {
                    manager.startUpdateFlowForResult(info, updateType, activity, 1001);
                }
            } else {
                info.installStatus();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final Runnable getMatchTimeoutTask() {
        return (Runnable) this.matchTimeoutTask.getValue();
    }

    /**
     * True only when the main tab fragment exists, its dance tab is selected and it is the current
     * tab. For example, a current tab of MessageTabFragment gives false whatever the dance
     * selection is.
     */
    private boolean isMainTabShowing() {
        MainTabFragment tabFragment = mainTabFragment;
        return (tabFragment == null ? false : tabFragment.isDanceTabSelected()) && kotlin.jvm.internal.Intrinsics.areEqual(currentTab, "MainTabFragment");
    }

    /**
     * Body of the install-state listener. Only the DOWNLOADED status opens the confirm dialog;
     * every other status is ignored.
     */
    private static final void onInstallStateChanged(MainActivity activity, InstallState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // 安装确认对话框
            activity.showUpdateDownloadedDialog();
        }
    }

    /**
     * Shows the dialog on the activity returned by Function0.h(), which can differ from this one. A null
     * result shows nothing. Confirming calls completeUpdate on the stored manager.
     */
    private final void showUpdateDownloadedDialog() {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity == null) return;

        // 创建并显示对话框
        MainApplication.Companion application = MainApplication.companion;
        // The message, cancel and confirm texts come from the application's string resources, and
        // the confirm action is the Function0 below.
        new ConfirmPopup(activity, false,
                null, null, null
                , null,
                application.getInstance().getString(R.string.str_update_patch_downloaded),
                null, null, null, null,
                application.getInstance().getString(R.string.str_cancel),
                null, null, null, false, null,
                application.getInstance().getString(R.string.str_tip_to_confirm),
                null, null, null, false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The manager is read when the user confirms, so a null manager (no update check
                // was made) makes confirming do nothing.
                AppUpdateManager manager = MainActivity.getAppUpdateManager(MainActivity.this);
                if (manager != null) {
                    manager.completeUpdate();
                }
                return Unit.INSTANCE;
            }
        }, null, null, 29226940, null).showAtCenter();
    }

    /**
     * Adds the mine fragment once, in its own committed transaction and with the tag bindFragments
     * looks up. Later calls do nothing while the field is set.
     */
    private final void ensureMineFragment() {
        if (menuFragment == null) {
            menuFragment = new MainMenuFragment();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MainMenuFragment fragment = menuFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
            transaction.add(R.id.fl_container, fragment, "MineTabFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Works like ensureMineFragment, for the message fragment. switchTab calls it on every change,
     * so the message fragment is added before any tab is shown.
     */
    private final void ensureMessageFragment() {
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MessageFragment fragment = messageFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
            transaction.add(R.id.fl_container, fragment, "MessageTabFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the fragment with the tag, or null when none has it. The cast to T is unchecked, so
     * a fragment of another type under the tag fails at the caller's cast.
     */
    private final <T extends Fragment> T findFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return !(fragment instanceof Fragment) ? null : (T) fragment;
    }

    /**
     * Binds the fields to the fragments the manager restored. Without saved state every lookup is
     * null and switchTab creates the fragments. The task fragment is looked up only for a user
     * whose isFeMale is true; for a null user or any other user the field keeps its value.
     */
    private final void bindFragments() {
        mainTabFragment = (MainTabFragment) findFragment("MainTabFragment");
        messageFragment = (MessageFragment) findFragment("MessageTabFragment");
        menuFragment = (MainMenuFragment) findFragment("MineTabFragment");
        danceFragment = (MainDanceFragment) findFragment("MainDanceFragment");
        UserBO bo = UserRepository.instance.getUser();

        if (kotlin.jvm.internal.Intrinsics.areEqual(bo == null ? null : Boolean.valueOf(bo.isFeMale()), Boolean.TRUE)) {
            taskFragment = (TaskFragment) findFragment("TaskFragment");
        }
    }

    /**
     * Shows the fragment for tabTag and hides the others, creating the target on first use. A call
     * with the current tag returns at once. An unknown tag hides every fragment and still becomes
     * currentTab.
     */
    private final void switchTab(String tabTag) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(currentTab, tabTag)) return;
        // This transaction is used only for the target fragment; the ensure and hide helpers
        // commit their own transactions.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        ensureMessageFragment();
        // When ensureLoggedIn returns true, the mine fragment is not added here; it is created the
        // first time its tab is selected.
        if (!UserRepository.instance.ensureLoggedIn()) {
            ensureMineFragment();
        }

        // Every existing fragment is hidden before the target is shown, so at most one stays
        // visible.
        hideAllFragments();

        switch (tabTag) {
            case "MainTabFragment": {
                MainTabFragment mainTab = mainTabFragment;
                // On the first visit the fragment is added and committed, and the break skips the
                // visibility update, which runs only for an existing fragment.
                if (mainTab == null) {
                    mainTabFragment = new MainTabFragment();
                    MainTabFragment fragment = mainTabFragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
                    transaction.add(R.id.fl_container, fragment, tabTag);
                    transaction.commitAllowingStateLoss();
                    break;
                }

                kotlin.jvm.internal.Intrinsics.checkNotNull(mainTab);
                transaction.show(mainTab);
                transaction.commitAllowingStateLoss();
                mainTab = mainTabFragment;
                if (mainTab != null) {
                    // When the main tab comes back, its room list visibility follows its dance-tab
                    // selection.
                    mainTab.notifyRoomListVisibility(mainTab != null ? mainTab.isDanceTabSelected() : false);
                }
                break;
            }
            case "MineTabFragment": {
                // Leaving for any other tab tells the main tab that its room list is hidden.
                MainTabFragment mainTab = mainTabFragment;
                if (mainTab != null) {
                    mainTab.notifyRoomListVisibility(false);
                }
                MainMenuFragment mineTab = menuFragment;
                if (mineTab == null) {
                    menuFragment = new MainMenuFragment();
                    MainMenuFragment fragment = menuFragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
                    transaction.add(R.id.fl_container, fragment, tabTag);
                    transaction.commitAllowingStateLoss();
                    break;
                }

                kotlin.jvm.internal.Intrinsics.checkNotNull(mineTab);
                transaction.show(mineTab);
                transaction.commitAllowingStateLoss();
                break;
            }
            case "MessageTabFragment": {
                MainTabFragment mainTab = mainTabFragment;
                if (mainTab != null) {
                    mainTab.notifyRoomListVisibility(false);
                }
                MessageFragment messageTab = messageFragment;
                if (messageTab == null) {
                    messageFragment = new MessageFragment();
                    MessageFragment fragment = messageFragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
                    transaction.add(R.id.fl_container, fragment, tabTag);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(messageTab);
                transaction.show(messageTab);
                transaction.commitAllowingStateLoss();
                break;
            }
            case "TaskFragment": {
                MainTabFragment mainTab = mainTabFragment;
                if (mainTab != null) {
                    mainTab.notifyRoomListVisibility(false);
                }
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    TaskFragment fragment2 = taskFragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragment2);
                    transaction.add(R.id.fl_container, fragment2, tabTag);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                // Only an existing task fragment is asked over the bus to refresh before it is
                // shown; a new one is not.
                BusUtils.post("EVENT_REFRESH_TASKFRAGMENT");

                TaskFragment taskTab = taskFragment;
                kotlin.jvm.internal.Intrinsics.checkNotNull(taskTab);
                transaction.show(taskTab);
                transaction.commitAllowingStateLoss();
                break;
            }
            case "MainDanceFragment": {
                MainTabFragment mainTab = mainTabFragment;
                if (mainTab != null) {
                    mainTab.notifyRoomListVisibility(false);
                }
                MainDanceFragment danceTab = danceFragment;
                if (danceTab == null) {
                    danceFragment = new MainDanceFragment();
                    MainDanceFragment fragment = danceFragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
                    transaction.add(R.id.fl_container, fragment, tabTag);
                    transaction.commitAllowingStateLoss();
                    break;
                }

                kotlin.jvm.internal.Intrinsics.checkNotNull(danceTab);
                transaction.show(danceTab);
                transaction.commitAllowingStateLoss();
                break;
            }
            default:
                break;
        }

        // Runs on every tab change: onResumeFragment when the dance tag is the target,
        // onPauseFragment otherwise.
        if (kotlin.jvm.internal.Intrinsics.areEqual(tabTag, "MainDanceFragment")) {
            MainDanceFragment danceTab = danceFragment;
            if (danceTab != null) {
                danceTab.onResumeFragment();
            }
        } else {
            MainDanceFragment danceTab = danceFragment;
            if (danceTab != null) {
                danceTab.onPauseFragment();
            }
        }

        // Set last, after the transactions, so the early return compares against the tab that was
        // actually shown.
        this.currentTab = tabTag;
    }

    private final void hideAllFragments() {
        this.hideFragment(mainTabFragment);
        this.hideFragment(messageFragment);
        this.hideFragment(menuFragment);
        this.hideFragment(danceFragment);
        this.hideFragment(taskFragment);
    }

    /**
     * Hides a non-null fragment in its own transaction; a null fragment is skipped.
     */
    private final void hideFragment(Fragment fragment) {
        if (fragment != null) {
            fragment.isAdded();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Registers presenter2's listener, then reloads the home activities and the auth red packet.
     * It runs from initData and again for each new intent.
     */
    private void refreshData() {
        presenter2.registerListener();
        MainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadHomeActivity();
        }

        presenter = getPresenter();
        if (presenter != null) {
            presenter.loadAuthRedPacket();
        }
    }

    /**
     * Dark status-bar icons with a white navigation bar.
     */
    @Override
    protected void initEnv() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * Register flag from the launch intent, through the cached lazy value.
     */
    public final boolean isFromRegister() {
        return (Boolean) this.fromRegisterLazy.getValue();
    }

    public final void removeTaskTab() {
        ((MainBottomTabBar) findViewById(ViewIds.bottom_bar)).removeTaskTab();
    }

    /**
     * Closes every other activity, builds the tabs and starts on the dance tab. The bar selection
     * and the switchTab call both happen before initBottomBar attaches the tab callback.
     */
    @Override
    protected void initView() {
        com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(MainActivity.class);
        int bottomBarId = ViewIds.bottom_bar;
        MainBottomTabBar bottomTabBar = (MainBottomTabBar) findViewById(bottomBarId);
        if (bottomTabBar != null) {
            bottomTabBar.initTabs();
        }

        // Has to run before switchTab so restored fragments are reused rather than added a second
        // time.
        bindFragments();
        ((MainBottomTabBar) findViewById(bottomBarId)).selectTab(MainBottomTabBar.Companion.getDatingTab(), false);
        switchTab("MainDanceFragment");
        initBottomBar();
        // 注册广播
        InstallReceiver receiver = installReceiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_INSTALL_NEW_VERSION");
        filter.addAction(TableCollageService.ACTION_LOCK_FLOAT_WINDOW);
        // Not exported, so broadcasts from other apps do not reach the receiver; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        PushRouter router = PushRouter.instance;
        Intent intent = getIntent();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // Routes the push payload of the launch intent; onNewIntent does the same for later
        // intents.
        router.handleIntent(intent);
    }

    /**
     * Attaches the callback that maps bar tab names to fragment tags, and sets the empty click
     * handler on the container.
     */
    private final void initBottomBar() {
        MainBottomTabBar bottomTabBar = (MainBottomTabBar) findViewById(ViewIds.bottom_bar);

        MainBottomTabBar.TabSwitchCallback callback = new MainBottomTabBar.TabSwitchCallback() {
            @Override
            public boolean onTabSelected(String name, boolean bySelf) {

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                MainBottomTabBar.Companion tabNames = MainBottomTabBar.Companion;
                if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getHomeTab())) {
                    if (bySelf) {
                        TabEvents.instance.clickTabButton("首页");
                    }

                    MainActivity.switchTabOf(MainActivity.this, "MainTabFragment");
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getMessageTab())) {
                    if (bySelf) {
                        TabEvents.instance.clickTabButton("消息");
                    }

                    MainActivity.switchTabOf(MainActivity.this, "MessageTabFragment");
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getMineTab())) {
                    if (bySelf) {
                        TabEvents.instance.clickTabButton("我的");
                    }

                    MainActivity.switchTabOf(MainActivity.this, "MineTabFragment");
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getDatingTab())) {
                    if (bySelf) {
                        TabEvents.instance.clickTabButton("约会");
                    }

                    MainActivity.switchTabOf(MainActivity.this, "MainDanceFragment");
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getTaskTab())) {
                    if (bySelf) {
                        TabEvents.instance.clickTabButton("任务");
                    }

                    MainActivity.switchTabOf(MainActivity.this, "TaskFragment");
                }

                return false;
            }

            @Override
            public void onTabUnselected(String name) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
            }

            // Reselecting the home or dating tab refreshes that fragment; reselecting any other
            // tab does nothing.
            @Override
            public void onTabReselected(String name) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                MainBottomTabBar.Companion tabNames = MainBottomTabBar.Companion;
                if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getHomeTab())) {
                    MainTabFragment fragment = MainActivity.getMainTabFragment(MainActivity.this);
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, tabNames.getDatingTab())) {
                    MainDanceFragment fragment = MainActivity.getDanceFragment(MainActivity.this);
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                }
            }
        };

        bottomTabBar.setAction(callback);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        FrameLayout container = (FrameLayout) findViewById(ViewIds.fl_container);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(container, "fl_container");
        clickUtils.setOnClick(container, viewClickListener);
    }

    /**
     * Reverse of the callback mapping, from fragment tag to bar tab name; an unknown tag gives an
     * empty string.
     */
    private final String getTabBarName(String tag) {
        switch (tag) {
            case "MainTabFragment":
                return MainBottomTabBar.Companion.getHomeTab();
            case "MineTabFragment":
                return MainBottomTabBar.Companion.getMineTab();
            case "MessageTabFragment":
                return MainBottomTabBar.Companion.getMessageTab();
            case "TaskFragment":
                return MainBottomTabBar.Companion.getTaskTab();
            case "MainDanceFragment":
                return MainBottomTabBar.Companion.getDatingTab();
            default:
                break;
        }

        return "";
    }

    /**
     * Bus handler that selects the named tab on the bar with false; it does not call switchTab
     * itself.
     */
    @BusUtils.Bus(tag = "EVENT_MAIN_SWITCH_FRAGMENT")
    public final void onEventSwitchFragment(String tag) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tag, "tag");
        MainBottomTabBar bottomTabBar = (MainBottomTabBar) findViewById(ViewIds.bottom_bar);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bottomTabBar, "bottom_bar");
        bottomTabBar.selectTab(this.getTabBarName(tag), false);
    }

    @Override
    protected void initData() {
        // The tab info arrives through a callback. The bar is set up with it and with a
        // TabSelectionAction, which picks the dance or task tab.
        MainTabHelper.INSTANCE.getTabInfo(new Function1<TabInfoBean, Unit>() {
            @Override
            public Unit invoke(TabInfoBean tabInfo) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabInfo, "tabInfo");
                ((MainBottomTabBar) MainActivity.this.findViewById(ViewIds.bottom_bar)).setupTabs(tabInfo, new TabSelectionAction(tabInfo, MainActivity.this));
                return Unit.INSTANCE;
            }
        });

        // Billing is set up here and destroyed in onDestroy through the same obtain call.
        BillingClientWrapper wrapper = BillingClientWrapper.Companion.obtain();
        if (wrapper != null) {
            wrapper.initBilling(this);
        }

        // Marks the activity as alive for the login status listener; onDestroy clears the mark.
        LoginStatusManager.loginStatusChangeListener.setMainActivityAlive(true);
        AppUpdater.INSTANCE.checkUpdate(null);
        ResourcePreloader.Companion.getInstance().preload();
        MainActivity activity = this;
        // One second later, the retry-enter info is loaded and the in-app update check runs.
        MainThread.postDelayed(() -> checkUpdateDelayed(activity), 1000L);
        MainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadAllDecoration();
        }

        refreshData();
        handleExtraActivityBean();
        checkIpLocation();
        AppBackgroundTimer.instance.start();
        ConfigHelper.instance.onlineStatus();
        // matchUser gets 1 when the launch intent came from registration and 2 otherwise.
        if (isFromRegister()) {
            MainPresenter registerPresenter = getPresenter();
            if (registerPresenter != null) {
                registerPresenter.matchUser(1);
            }
        } else {
            MainPresenter registerPresenter = getPresenter();
            if (registerPresenter != null) {
                registerPresenter.matchUser(2);
            }
        }
    }

    /**
     * Re-enters a room for retry-enter data. The other party is whichever of payer and earner is
     * not the current user; for example, if the current id equals the payer id, the earner id is
     * used. Room info launches with 2, dating room info launches with 4 and the start time, and a
     * friend room with a non-empty id shows the not-open floating window. When none of these is
     * present, nothing happens.
     */
    public final void handleRetryEnter(RetryEnterBean data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        String curUserId = UserRepository.instance.getUserId();

        String anotherUserId = kotlin.jvm.internal.Intrinsics.areEqual(curUserId, data.getPayUserID()) ?
                data.getIncomeUserID() : data.getPayUserID();

        if (data.getRoomInfo() != null) {
            RoomChatActivity.launcher.launch(2, anotherUserId == null ? "" : anotherUserId, null, null, data
                    , null, null, null, null, null, false, false, false, false);

        } else if (data.getDatingRoomInfo() != null) {
            RoomChatActivity.launcher.launch(4, anotherUserId == null ? "" : anotherUserId, null, null, null
                    , data.getDatingStartTime(), null, null, null, null, false, false, false, false);

        } else if (data.getFriendRoomInfo() != null) {
            FriendRoomInfoBO friendRoomInfo = data.getFriendRoomInfo();
            CharSequence seq = friendRoomInfo != null ? friendRoomInfo.getFriendRoomID() : null;

            if (seq != null && seq.length() != 0) {
                RoomFloatingWindow floatingWindow = RoomFloatingWindow.INSTANCE;
                friendRoomInfo = data.getFriendRoomInfo();
                String friendRoomID = friendRoomInfo != null ? friendRoomInfo.getFriendRoomID() : null;
                if (friendRoomID == null) {
                    friendRoomID = "";
                }

                floatingWindow.showRoomNotOpen(friendRoomID, false, null, null, "断线重连", false,
                        false, null, false, 0);
            }
        }
    }

    private static final void checkUpdateDelayed(MainActivity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        MainPresenter presenter = activity.getPresenter();
        if (presenter != null) {
            presenter.loadRetryEnter();
        }

        activity.checkAppUpdate();
    }

    /**
     * Shows the guide popup until "MMKV_IS_SHOW_IP_LOCATION" is true. After that it skips code 1011
     * instead.
     */
    private final void checkIpLocation() {
        boolean shown = MmkvStore.INSTANCE.getBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", false);
        if (!shown) {
            presenter2.showGuidePopup();
        } else {
            CodeSet.codes.getCodes().removeTag(1011, true);
        }
    }

    /**
     * Passes the fromRegister field (the saved-state value, not the intent extra) and the intent's
     * activity bean to showH5Popup. The bean is null when the extra is missing or is another type.
     */
    private final void handleExtraActivityBean() {
        ActivityPopupManager popupManager = presenter2;
        boolean flag = this.fromRegister;
        Serializable extra = this.getIntent().getSerializableExtra("KEY_EXT_ACTIVITY_BEAN");
        ActivityBean activityBean;
        if (extra instanceof ActivityBean) {
            activityBean = (ActivityBean) extra;
        } else {
            activityBean = null;
        }

        popupManager.showH5Popup(flag, activityBean);
    }

    /**
     * Reads the per-user new-user flag, whose key is the prefix followed by the user id, and asks
     * the presenter for share info; a null channel becomes empty.
     */
    @BusUtils.Bus(tag = "EVENT_SHOW_PERSONAL_CARD")
    public final void onShowPersonCard(PersonCardBO personCardBO) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(personCardBO, "personCardBO");
        boolean isNewUser = MmkvStore.INSTANCE.getBoolean("MMKV_USER_IS_NEW",
                kotlin.jvm.internal.Intrinsics.stringPlus("MMKV_USER_IS_NEW", UserRepository.instance.getUserId()), false);
        MainPresenter presenter = getPresenter();
        if (presenter != null) {
            int shareUserID = personCardBO.getShareUserID();
            int sharedUserID = personCardBO.getSharedUserID();
            String channel = personCardBO.getChannel();
            if (channel == null) {
                channel = "";
            }

            presenter.loadShareInfo(shareUserID, sharedUserID, channel, isNewUser);
        }
    }

    public final void showRedPacketList(List<ActivityBean> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        presenter2.showRedPacketQueue(list);
    }

    public final void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    /**
     * Bus handler that adds the tab described by the event data to the bar.
     */
    @BusUtils.Bus(tag = "EVENT_MAIN_ADD_NEW_TAB")
    public final void addNewTab(TabSwitchBO data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        ((MainBottomTabBar) findViewById(ViewIds.bottom_bar)).addTab(data);
    }

    /**
     * An empty list rejects every pending activity popup instead of queuing nothing.
     */
    public final void showActivityList(List<ActivityBean> bean) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bean, "bean");
        if (bean.isEmpty()) {
            clearActivityList();
        } else {
            presenter2.onActivitiesLoaded(bean);
        }
    }

    /**
     * Skips the auth red packet popup through presenter2.
     */
    public final void hidePopups() {
        presenter2.skipAuthRedPacket();
    }

    /**
     * This handler and initShareRoom are bus handlers that pass share data to presenter2 for its
     * popups.
     */
    @BusUtils.Bus(tag = "EVENT_SHARE_ENTER_GROUP")
    public final void initShareEnterGroup(ShareEnterGroupBO data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        presenter2.onEnterGroupReceived(data);
    }

    @BusUtils.Bus(tag = "EVENT_SHARE_GIRL_FRIEND_ROOM_POP")
    public final void initShareRoom(FriendRoomBO data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        presenter2.showFriendRoomPopup(data);
    }

    public final void clearActivityList() {
        presenter2.rejectAllActivityPopups();
    }

    /**
     * Press back twice to leave. A press more than 1500 ms after the stored time shows a toast and
     * stores the new time. A press within 1500 ms moves the task to the back without finishing the
     * activity and resets the time. For example, presses at t and t+1000 send the app to the
     * background, while presses at t and t+2000 only toast twice.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_tap_again_to_return_to_desktop));
        } else {
            lastBackPressTime = 0;
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads fromRegister from saved state before super.onCreate; a missing key gives false.
        if (savedInstanceState != null) {
            String key = this.redPacketKey;
            savedInstanceState.containsKey(key);
            this.setFromRegister(savedInstanceState.getBoolean(key));
        }

        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(this.activityLifecycleCallbacks);
        // Preloads a rewarded ad with a callback that ignores its events.
        RewardAds.INSTANCE.loadAd(this, new FullScreenAdCallback(), null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate, initView, initData and checkAppUpdate. The install
        // listener is unregistered only if checkAppUpdate created a manager.
        com.blankj.utilcode.util.AppUtils.unregisterAppStatusChangedListener(this.activityLifecycleCallbacks);
        unregisterReceiver(installReceiver);
        LoginStatusManager.loginStatusChangeListener.setMainActivityAlive(false);
        BillingClientWrapper wrapper = BillingClientWrapper.Companion.obtain();
        if (wrapper != null) {
            wrapper.destroy();
        }

        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            manager.unregisterListener(installStateListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Routes the new intent's push payload and reloads data. getIntent is not replaced, so
        // fromRegisterLazy and handleExtraActivityBean still see the launch intent.
        PushRouter.instance.handleIntent(intent);
        this.refreshData();
    }

    /**
     * Hides the room list. If the dance tab is current, it gets onPauseFragment, the same call
     * switchTab makes when leaving it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainTabFragment tabFragment = mainTabFragment;
        if (tabFragment != null) {
            tabFragment.notifyRoomListVisibility(false);
        }

        if (kotlin.jvm.internal.Intrinsics.areEqual(currentTab, "MainDanceFragment")) {
            MainDanceFragment dance = danceFragment;
            if (dance != null) {
                dance.onPauseFragment();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites fromRegister with the value onCreate already read from the same bundle key.
        this.fromRegister = savedInstanceState.getBoolean(redPacketKey);
    }

    /**
     * Restores room list visibility from isMainTabShowing and calls onResumeFragment on the dance
     * tab when it is current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JpushAliasHelper.instance.bindAlias(false);

        MainTabFragment fragment = mainTabFragment;
        if (fragment != null) {
            fragment.notifyRoomListVisibility(isMainTabShowing());
        }

        if (kotlin.jvm.internal.Intrinsics.areEqual(currentTab, "MainDanceFragment")) {
            MainDanceFragment danceFragment = this.danceFragment;
            if (danceFragment != null) {
                danceFragment.onResumeFragment();
            }
        }

        // Unlocks the floating window each time this screen resumes.
        FloatingWindowManager.INSTANCE.setLocked(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Saves fromRegister so onCreate and onRestoreInstanceState can restore it.
        outState.putBoolean(redPacketKey, this.fromRegister);
    }

    /**
     * Restarts a 15-second timeout: the pending task is removed and then posted again. Repeated
     * requests therefore push the matchUser(4) call back; for example, requests at 0 s and 10 s
     * make it run at 25 s.
     */
    @BusUtils.Bus(tag = "EVENT_REQUEST_MATCH")
    public final void requestMatch() {
        MainThread.removeCallbacks(getMatchTimeoutTask());
        MainThread.postDelayed(getMatchTimeoutTask(), 15000L);
    }

    /**
     * Skips the share invite through presenter2; the match timeout task stays posted.
     */
    public final void stopMatching() {
        presenter2.skipShareInvite();
    }

    /**
     * Bus handler that passes the tab index to the presenter's expiry check.
     */
    @BusUtils.Bus(tag = "EVENT_SPELL_TABLE_IS_EXPIRED")
    public final void spellTableExpired(int tabIndex) {
        MainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.checkSpellTableExpired(tabIndex);
        }
    }

    /**
     * Clears the per-user new-user flag before passing the invite to presenter2, so later person
     * cards load share info with isNewUser false.
     */
    public final void handleShareInvite(ShareInviteBean shareInviteBean) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shareInviteBean, "shareInviteBean");
        MmkvStore.INSTANCE.putBoolean("MMKV_USER_IS_NEW",
                kotlin.jvm.internal.Intrinsics.stringPlus("MMKV_USER_IS_NEW", UserRepository.instance.getUserId()), false);
        presenter2.onShareInviteReceived(shareInviteBean);
    }

    /**
     * Static accessors that lambdas and inner classes use to reach the presenter, the update
     * manager and the fragments.
     */
    public static final MainPresenter getBasePresenter(MainActivity activity) {
        return activity.getPresenter();
    }

    public static final AppUpdateManager getAppUpdateManager(MainActivity activity) {
        return activity.appUpdateManager;
    }

    public static final MainTabFragment getMainTabFragment(MainActivity activity) {
        return activity.mainTabFragment;
    }

    public static final MainDanceFragment getDanceFragment(MainActivity activity) {
        return activity.danceFragment;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * Applies default arguments from a bit mask: bit 2 resets bean to null and bit 4 resets
         * fromRegister to false. For example, mask 6 resets both. marker is ignored.
         */
        public static void startWithDefaults(MainActivity.Companion companion, Context context, ActivityBean bean, boolean fromRegister, int mask, Object marker) {
            if ((mask & 2) != 0) {
                bean = null;
            }

            if ((mask & 4) != 0) {
                fromRegister = false;
            }

            companion.start(context, bean, fromRegister);
        }

        public final Boolean getPendingFlag() {
            return MainActivity.getPendingFlag();
        }

        public final void setPendingFlag(Boolean pendingFlag) {
            MainActivity.setPendingFlag(pendingFlag);
        }

        public final void setRedPacketFlag(boolean flag) {
            MainActivity.setRedPacketFlag(flag);
        }

        /**
         * Builds the launch intent. The bean extra is added only when bean is non-null, while the
         * register flag is always added; fromRegisterLazy reads the flag back.
         */
        public final void start(Context context, ActivityBean bean, boolean fromRegister) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, MainActivity.class);
            if (bean != null) {
                intent.putExtra("KEY_EXT_ACTIVITY_BEAN", bean);
            }

            intent.putExtra("KEY_IS_FROM_REGISTER", fromRegister);
            context.startActivity(intent);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
