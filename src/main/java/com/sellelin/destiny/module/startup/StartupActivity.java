/*
 * Runs as the launch screen and finishes itself once it has routed the user. initView first
 * ensures storage directories exist and drops duplicate launcher starts. It then caches the avatar
 * and runs the install check followed by wake-up handling. The install check sets installReady,
 * either at once from a stored flag or later from the OpenInstall callback. Wake-up handling polls
 * every 100 ms until installReady is set. It then launches the main screen, or, if other
 * activities are already alive, hands pending jumps to PushRouter.
 */
package com.sellelin.destiny.module.startup;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.StoragePaths;
import com.ixveno.baselibrary.common.TBaseActivity;

import app.helper.OpenInstallJump;
import app.helper.PushRouter;
import app.helper.UserRepository;
import app.download.filter.CodeSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

@Metadata
public final class StartupActivity extends BaseActivity<StartupPresenter> {
    /**
     * Gates handleWakeUp; set directly or through setInstallReady from the asynchronous install
     * callback.
     */
    private boolean installReady;

    private final void checkOpenInstall() {
        OpenInstallJump openInstallJump = OpenInstallJump.instance;
        // Clears any jump type left from an earlier run before new install data can arrive.
        openInstallJump.setJumpType("");
        // Install data is requested only while the stored flag is false; otherwise the activity
        // proceeds immediately.
        if (!MmkvStore.INSTANCE.getBoolean("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", false)) {
            OpenInstall.getInstall(new AppInstallListener() {
                @Override
                public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
                    OpenInstallJump.instance.initJumpData(appData);
                    StartupActivity.this.setInstallReady(true);
                }
            }, 2);
        } else {
            this.installReady = true;
        }
    }

    private final void handleWakeUp() {
        if (this.installReady) {
            // When getWakeUp returns false, the adapter is not relied on and the activity goes
            // straight to the main screen.
            if (!OpenInstall.getWakeUp(getIntent(), new AppWakeUpAdapter() {
                @Override
                public void onWakeUp(AppData appData) {
                    OpenInstallJump.instance.refreshJumpData(appData);
                    List<Activity> activityList = ActivityUtils.getActivityList();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : activityList) {
                        if (obj instanceof TBaseActivity) {
                            arrayList.add(obj);
                        }
                    }
                    // More than one live TBaseActivity means the app already has screens open, so
                    // this activity finishes and the existing screens receive the jump instead.
                    if (arrayList.size() > 1) {
                        StartupActivity.this.finish();
                        UserRepository userRepository = UserRepository.instance;
                        Boolean bool = null;
                        // If the user is ready, pending jumps are processed with false, but only
                        // when MainActivity is on top.
                        if (userRepository.isUserReady()) {
                            if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                                CodeSet.codes.addMinimalCodes();
                                PushRouter.instance.processPendingJumps(false);
                                return;
                            }
                            return;
                        }
                        UserBO user = userRepository.getUser();
                        // A null user leaves bool as null, which is not TRUE, so nothing is
                        // processed.
                        if (Boolean.TRUE.equals(user != null ? user.isEditInfo() : bool)) {
                            CodeSet.codes.addMinimalCodes();
                            PushRouter.instance.processPendingJumps(true);
                            return;
                        }
                        return;
                    }
                    if (StartupActivity.this.getIntent() != null) {
                        StartupActivity startupActivity = StartupActivity.this;
                        PushRouter pushRouter = PushRouter.instance;
                        Intent intent = startupActivity.getIntent();
                        pushRouter.launchMain(startupActivity, intent);
                    }
                    StartupActivity.this.finish();
                }
            })) {
                if (getIntent() != null) {
                    PushRouter pushRouter = PushRouter.instance;
                    Intent intent = getIntent();
                    pushRouter.launchMain(this, intent);
                }
                finish();
            }
        } else {
            // Retry until the install callback has marked the data as ready.
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    StartupActivity.handleWakeUpDelayed(StartupActivity.this);
                }
            }, 100L);
        }
    }

    private static final void handleWakeUpDelayed(StartupActivity startupActivity) {
        startupActivity.handleWakeUp();
    }

    private final void beginStartup() {
        runStartupSteps();
    }

    private final void runStartupSteps() {
        checkOpenInstall();
        handleWakeUp();
    }

    /**
     * Returns true to continue startup. It returns false, after finishing, only when this is not
     * the task root and the intent is a MAIN action with the LAUNCHER category.
     */
    private final boolean checkDuplicateLaunch() {
        if (isTaskRoot() || getIntent() == null) {
            return true;
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        if (!intent.hasCategory("android.intent.category.LAUNCHER") || !"android.intent.action.MAIN".equals(action)) {
            return true;
        }
        finish();
        return false;
    }

    @Override
    protected StartupPresenter createPresenter() {
        return new StartupPresenter();
    }

    @Override
    protected int getLayoutId() {
        // A layout ID of 0 means this screen inflates no layout of its own.
        return 0;
    }

    public final void setInstallReady(boolean installReady) {
        this.installReady = installReady;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        StoragePaths.ensureDirs();
        // The duplicate check runs before the avatar cache and startup, so a dropped launch does
        // neither.
        if (!checkDuplicateLaunch()) {
            return;
        }
        UserRepository.instance.cacheAvatar();
        beginStartup();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
