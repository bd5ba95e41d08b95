/*
 * Shows the pending cover-face cancel requests, read from
 * VideoMeetingAndCoverListUtils.getActiveCoverUsers, and passes agree or refuse taps on each row
 * to CoverFacePresenter. initView keeps the screen on and calls initAdapter, which wires the row
 * listeners and does the first refreshList. Each refresh runs on the main thread: it fills the
 * adapter when users remain, and otherwise finishes the screen. The two bus events either refresh
 * or close the screen. onPause schedules a check that relaunches the screen through Launcher.start
 * while requests remain and another activity is in front.
 */
package com.sellelin.destiny.module.chat;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.adapter.CoverFaceApplyAdapter;
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.SoundPlayer;

import app.resources.ViewIds;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CancelCoverFaceApplyActivity extends BaseActivity<CoverFacePresenter> {
    public static final Launcher Companion = new Launcher(null);
    private CoverFaceApplyAdapter adapter;

    /**
     * Lets the anonymous listeners below reach the presenter; the result can be null, so every
     * caller checks it.
     */
    public static final CoverFacePresenter access$getPresenter$p(CancelCoverFaceApplyActivity cancelCoverFaceApplyActivity) {
        return cancelCoverFaceApplyActivity.getPresenter();
    }

    /**
     * Bit 0 of i means the caller left z at its default, so z becomes true; initAdapter passes i=1
     * with false, which ends up calling refreshList(true).
     */
    public static void refreshList$default(CancelCoverFaceApplyActivity cancelCoverFaceApplyActivity, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        cancelCoverFaceApplyActivity.refreshList(z);
    }

    private final void initAdapter() {
        RecyclerView listView = (RecyclerView) this.findViewById(ViewIds.rv_list);
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this));
        }

        // The adapter is created only once, so a repeated initAdapter reuses it and keeps its
        // current list.
        if (this.adapter == null) {
            this.adapter = new CoverFaceApplyAdapter();
        }

        CoverFaceApplyAdapter applyAdapter = this.adapter;
        if (applyAdapter != null) {
            // invoke casts the row item to RoomChatUserInfoBO, calls onClick, and returns Unit to
            // satisfy Function1.
            applyAdapter.setCancelAgreeListener(new Function1() {
                public final void onClick(RoomChatUserInfoBO item) {
                    CoverFacePresenter presenter = CancelCoverFaceApplyActivity.access$getPresenter$p(CancelCoverFaceApplyActivity.this);
                    if (presenter != null) {
                        presenter.agreeCoverFace(item);
                    }

                }

                @Override
                public Object invoke(Object value) {
                    this.onClick((RoomChatUserInfoBO) value);
                    return Unit.INSTANCE;
                }
            });
        }

        applyAdapter = this.adapter;
        if (applyAdapter != null) {
            // Same pattern as the agree listener, but the item goes to refuseCoverFace.
            applyAdapter.setCancelRefuseListener(new Function1() {
                public final void onLongClick(RoomChatUserInfoBO item) {
                    CoverFacePresenter presenter = CancelCoverFaceApplyActivity.access$getPresenter$p(CancelCoverFaceApplyActivity.this);
                    if (presenter != null) {
                        presenter.refuseCoverFace(item);
                    }

                }

                @Override
                public Object invoke(Object value) {
                    this.onLongClick((RoomChatUserInfoBO) value);
                    return Unit.INSTANCE;
                }
            });
        }

        // The adapter is attached only after both listeners are set, so rows never show without
        // handlers.
        RecyclerView adapterListView = (RecyclerView) this.findViewById(ViewIds.rv_list);
        if (adapterListView != null) {
            adapterListView.setAdapter(this.adapter);
        }

        refreshList$default(this, false, 1, null);
    }

    // Reopens this screen on top when cover-face requests are still pending but another activity is in front.
    private static final void checkIfTop(CancelCoverFaceApplyActivity activity) {
        ArrayList<RoomChatUserInfoBO> users = VideoMeetingAndCoverListUtils.INSTANCE.getActiveCoverUsers();
        // A null or empty list skips the relaunch, because reloadList already finishes the screen
        // in that case.
        if (users != null && users.size() > 0
                && !(ActivityUtils.getTopActivity() instanceof CancelCoverFaceApplyActivity)) {
            // Finishes this instance before starting a new one, so the old copy does not stay
            // behind the new one.
            activity.finish();
            Companion.start();
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).init();
    }

    public final void refreshList(boolean showFinishAnim) {
        CancelCoverFaceApplyActivity activity = this;
        // Posts to the main thread so the adapter update and finish run there, whichever thread
        // calls refreshList.
        MainThread.runOnMainThread(() -> reloadList(activity));
    }

    private static final void reloadList(CancelCoverFaceApplyActivity activity) {
        VideoMeetingAndCoverListUtils utils = VideoMeetingAndCoverListUtils.INSTANCE;
        ArrayList<RoomChatUserInfoBO> users = utils.getActiveCoverUsers();
        // A null or empty list ends the screen instead of showing an empty list.
        if (users != null && users.size() != 0) {
            BaseQuickAdapter listAdapter = activity.adapter;
            if (listAdapter != null) {
                listAdapter.setList(users);
            }
        } else {
            // Remove jobs are cleared only when no active video user is left, so a running video
            // session keeps its jobs.
            if (utils.findActiveVideoUser() == null) {
                utils.clearRemoveJobs();
            }

            activity.finish();
        }

    }

    @BusUtils.Bus(tag = "EVENT_CANCEL_COVER_FACE")
    public final void onSendMsgSuccess() {
        this.refreshList(false);
    }

    @Override
    protected void initView() {
        // Sets 128 (FLAG_KEEP_SCREEN_ON) so the display stays awake while requests wait.
        this.getWindow().addFlags(128);
        this.initAdapter();
    }

    /**
     * The empty body ignores Back, so the screen closes only when the list empties or the close
     * event arrives.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cannel_cover_face_apply_layout;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CancelCoverFaceApplyActivity activity = this;
        // The 100 ms delay gives the next activity time to become the top activity before
        // checkIfTop compares against it.
        MainThread.postDelayed(() -> checkIfTop(activity), 100L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any vibration and sound still playing when the screen is destroyed.
        VibrateUtils.cancel();
        SoundPlayer.INSTANCE.stop();
    }

    @BusUtils.Bus(tag = "EVENT_CLOSE_COVER_FACE")
    public final void onCloseActivity() {
        this.finish();
    }

    @Override
    protected CoverFacePresenter createPresenter() {
        return new CoverFacePresenter();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start() {
            MainApplication.Companion companion;
            Intent intent = new Intent((companion = MainApplication.Companion).getApplication(), CancelCoverFaceApplyActivity.class);
            // Required because the activity is started from the application context, which is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            companion.getApplication().startActivity(intent);
        }
    }
}
