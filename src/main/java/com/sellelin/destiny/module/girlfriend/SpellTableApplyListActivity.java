/*
 * Shows a screen of incoming table-join requests that the user accepts or rejects. Requests arrive
 * as an ArrayList under "member_info" and handleIntent merges them into the adapter, from initData
 * and again from onNewIntent. A repeating CountdownTimer tick starts pending alert fades and
 * removes expired requests. Close rejects with status 0; agree accepts with status 1 once
 * microphone permission is held. selectedItem marks the request whose answer was last sent, and
 * removing its row hides the loading state. The screen finishes when its last row goes, and the
 * exiting flag stops onPause from relaunching it.
 */
package com.sellelin.destiny.module.girlfriend;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper;
import com.sellelin.destiny.push.MTUserReceiver;
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO;
import com.sellelin.destiny.utils.CountdownManager;
import com.sellelin.destiny.utils.CountdownTimer;
import com.sellelin.destiny.utils.MainThread;

import app.resources.ViewIds;
import app.userhome.download.MessageNoticeUtils;
import ui.recycler.widget.anim.ListItemAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpellTableApplyListActivity extends BaseActivity<SpellTableApplyPresenter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Set before each deliberate finish so that onPause does not schedule checkAndFinish, which
     * could relaunch the screen.
     */
    private boolean exiting;
    /**
     * The request most recently sent to the presenter; removeItem compares rows against it to
     * decide whether to hide the loading state.
     */
    private RoomChatUserInfoBO selectedItem;

    /**
     * Registered with CountdownManager in initData and unregistered in onDestroy; each tick runs
     * InvitationDismissCallback.
     */
    private final CountdownTimer countdownTimer = new CountdownTimer(1000L, 0L, 0L, 0, false, false, false, 0L, 0, 510, null);

    private final RoomApplyListAdapter adapter = new RoomApplyListAdapter();

    private MediaPlayer player;

    private boolean soundEnable = true;

    /**
     * MediaPlayer.create can return null, and any exception is only printed, so player may stay
     * null; every later use checks for null and the screen then stays silent.
     */
    private final void initPlayer() {
        try {
            MainApplication.Companion companion = MainApplication.companion;
            this.player = MediaPlayer.create(companion.getInstance(), R.raw.room_apply_sound_file);
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close sends a reject (status 0), cancels the notification keyed by inviteID, and removes the
     * row at once. Because selectedItem now equals that row, removeItem also hides the loading
     * state and clears selectedItem.
     */
    private static final void handleItemChildClick(SpellTableApplyListActivity spellTableApplyListActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            RoomChatUserInfoBO item = spellTableApplyListActivity.adapter.getItem(position);
            spellTableApplyListActivity.selectedItem = item;
            if (item != null) {
                int inviteID = item.getInviteID();
                SpellTableApplyPresenter presenter = spellTableApplyListActivity.getPresenter();
                if (presenter != null) {
                    presenter.dealTableApply(inviteID, 0);
                }
                MTUserReceiver.Companion.cancelNotification(inviteID);
            }
            spellTableApplyListActivity.removeItem(position);
        } else if (id == R.id.tv_agree) {
            spellTableApplyListActivity.handleAgree(position);
        }
    }

    /**
     * This is skipped while the top activity is UtilsTransActivity, the screen PermissionUtils
     * uses for requests, so a permission prompt opened from handleAgree does not cause a relaunch.
     */
    private static final void checkAndFinish(SpellTableApplyListActivity activity) {
        if (ActivityUtils.getTopActivity() instanceof UtilsTransActivity) {
            return;
        }
        Collection data = activity.adapter.getData();
        // Reopen the list on top when another screen covered it while requests are still pending
        if (data != null && !data.isEmpty()
                && !(ActivityUtils.getTopActivity() instanceof SpellTableApplyListActivity)) {
            // exiting is set before finish so this instance's own onPause does not schedule
            // another check. A new instance is then started with the current list.
            activity.setExiting(true);
            activity.finish();
            Companion.start((ArrayList) data);
        }
    }

    /**
     * The accepted row stays in the list here. Without the permission, the accept is sent only
     * from onGranted, and a denial shows the microphone permission dialog instead.
     */
    private final void handleAgree(int position) {
        if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            RoomChatUserInfoBO item = this.adapter.getItem(position);
            this.selectedItem = item;
            if (item != null) {
                int inviteID = item.getInviteID();
                SpellTableApplyPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.dealTableApply(inviteID, 1);
                }
            }
        } else {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission.RECORD_AUDIO");
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    agreeApply(SpellTableApplyListActivity.this, position);
                }

                @Override
                public void onDenied() {
                    showPermissionDenied(SpellTableApplyListActivity.this);
                }
            });
            permissionUtils.request();
        }
    }

    private static final void agreeApply(SpellTableApplyListActivity spellTableApplyListActivity, int position) {
        // The item is looked up again by position when the permission callback runs, not captured
        // when the button was tapped.
        spellTableApplyListActivity.selectedItem = spellTableApplyListActivity.adapter.getItem(position);
        RoomChatUserInfoBO roomChatUserInfoBO = spellTableApplyListActivity.selectedItem;
        if (roomChatUserInfoBO != null) {
            int inviteID = roomChatUserInfoBO.getInviteID();
            SpellTableApplyPresenter presenter = spellTableApplyListActivity.getPresenter();
            if (presenter != null) {
                presenter.dealTableApply(inviteID, 1);
            }
        }
    }

    private static final void showPermissionDenied(SpellTableApplyListActivity spellTableApplyListActivity) {
        SpellTableHelper.Companion.showPermissionDialog(spellTableApplyListActivity, spellTableApplyListActivity.getString(R.string.str_microphone));
    }

    private final void resetWindowAlpha() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1.0f;
        // Flag 2 is FLAG_DIM_BEHIND; clearing it together with alpha 1 shows the window fully
        // opaque with nothing dimmed behind it.
        getWindow().clearFlags(2);
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spell_table_apply_layout;
    }

    @Override
    protected SpellTableApplyPresenter createPresenter() {
        return new SpellTableApplyPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable serializableExtra = intent.getSerializableExtra("member_info");
        // A missing extra or one that is not an ArrayList makes the whole intent a no-op.
        if (!(serializableExtra instanceof ArrayList)) {
            serializableExtra = null;
        }
        ArrayList arrayList = (ArrayList) serializableExtra;
        if (arrayList == null) {
            return;
        }
        int needPlaySound = 0;
        boolean notificationEnabled = MessageNoticeUtils.isNotificationEnabled(MainApplication.companion.getInstance());
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((RoomChatUserInfoBO) it.next()).getNeedPlaySound()) {
                needPlaySound = 1;
                break;
            }
        }
        // Alerts at most once per intent, however many items ask for sound, and only when the app
        // is in the foreground or notifications are off.
        if ((com.blankj.utilcode.util.AppUtils.isAppForeground() || !notificationEnabled) && needPlaySound != 0) {
            // The pattern waits 0 ms, then vibrates 300 ms, pauses 200 ms and repeats that twice;
            // -1 means the pattern does not loop.
            VibrateUtils.vibrate(new long[]{0, 300, 200, 300, 200, 300}, -1);
            MediaPlayer mediaPlayer = this.player;
            // A sound that is already playing is paused and rewound to 0, so start replays it from
            // the beginning.
            if (Intrinsics.areEqual(mediaPlayer == null ? null : Boolean.valueOf(mediaPlayer.isPlaying()), Boolean.TRUE)) {
                MediaPlayer pausePlayer = this.player;
                if (pausePlayer != null) {
                    pausePlayer.pause();
                }
                MediaPlayer seekPlayer = this.player;
                if (seekPlayer != null) {
                    seekPlayer.seekTo(0);
                }
            }
            MediaPlayer startPlayer = this.player;
            if (startPlayer != null) {
                startPlayer.start();
            }
        }
        // Requests still within their time limit update a matching user's entry or are appended
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            RoomChatUserInfoBO roomChatUserInfoBO = (RoomChatUserInfoBO) it2.next();
            // surplusTime is in seconds. For example, 30 gives 30000 ms, so a request that started
            // 10 s ago is kept. A value of 0 or less falls back to the helper's invite timeout,
            // and requests already past their limit are dropped silently.
            long surplusTime = roomChatUserInfoBO.getSurplusTime() > 0 ? roomChatUserInfoBO.getSurplusTime() * 1000 : SpellTableHelper.Companion.getInviteTimeoutMillis();
            if (System.currentTimeMillis() - roomChatUserInfoBO.getLocalStartTime() < surplusTime) {
                boolean found = false;
                // Matching is by userID. A match gets the new start time and inviteID, which
                // restarts its expiry and points later close or agree at the new invite. Every
                // matching entry is updated, and only unmatched requests are appended.
                for (RoomChatUserInfoBO existing : this.adapter.getData()) {
                    if (Intrinsics.areEqual(existing.getUserID(), roomChatUserInfoBO.getUserID())) {
                        existing.setLocalStartTime(roomChatUserInfoBO.getLocalStartTime());
                        existing.setInviteID(roomChatUserInfoBO.getInviteID());
                        found = true;
                    }
                }
                if (!found) {
                    RoomApplyListAdapter roomApplyListAdapter = this.adapter;
                    roomApplyListAdapter.addData(roomChatUserInfoBO);
                }
            }
        }
    }

    public final boolean getSoundEnable() {
        return this.soundEnable;
    }

    @Override
    protected void initData() {
        // The intent is merged before the timer is registered, so the first tick already sees the
        // initial list.
        handleIntent(getIntent());
        CountdownManager.INSTANCE.register(this.countdownTimer, new InvitationDismissCallback());
    }

    @Override
    protected void initView() {
        resetWindowAlpha();
        initPlayer();
        SpellTableApplyListActivity activity = this;
        this.adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> handleItemChildClick(activity, baseQuickAdapter, view, position));
        int recyclerView = ViewIds.recycler_view;
        ((RecyclerView) findViewById(recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(recyclerView)).setItemAnimator(new ListItemAnimator());
        ((RecyclerView) findViewById(recyclerView)).setAdapter(this.adapter);
    }

    public final void removeByInviteId(int inviteId) {
        // Only the first row with this inviteID is removed; if it is the last row, removeItem
        // finishes the screen instead.
        for (IndexedValue<RoomChatUserInfoBO> indexedValue : CollectionsKt.withIndex(this.adapter.getData())) {
            if (indexedValue.getValue().getInviteID() == inviteId) {
                removeItem(indexedValue.getIndex());
                break;
            }
        }
    }

    /**
     * Back presses are ignored, so the screen closes only when requests are answered, cancelled or
     * expire.
     */
    @Override
    public void onBackPressed() {
    }

    public final void onUserCancelApply(int inviteId) {
        removeByInviteId(inviteId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountdownManager.INSTANCE.unregister(this.countdownTimer);
        MediaPlayer mediaPlayer = this.player;
        // The player is stopped and then released; both calls are skipped if creation failed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        MediaPlayer releasePlayer = this.player;
        if (releasePlayer != null) {
            releasePlayer.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check runs 100 ms later rather than at once, so getTopActivity can report the screen
        // that covered this one.
        if (!this.exiting) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    checkAndFinish(SpellTableApplyListActivity.this);
                }
            }, 100L);
        }
    }

    public final void removeItem(int position) {
        // Rows are compared with equals. Removing the pending request's row ends its loading
        // state.
        if (Intrinsics.areEqual(this.selectedItem, this.adapter.getItem(position))) {
            hideLoading();
            this.selectedItem = null;
        }
        // The last row is not taken out of the adapter; the screen finishes instead, with exiting
        // set so onPause does not relaunch it.
        if (this.adapter.getItemCount() == 1) {
            this.exiting = true;
            finish();
            return;
        }
        this.adapter.removeAt(position);
    }

    public final void setSoundEnabled(boolean enabled) {
        this.soundEnable = enabled;
    }

    /**
     * Finishes the screen after the accepted user is online, hiding the loading state first.
     */
    public final void onUserOnlineSuccess(String userId) {
        hideLoading();
        this.exiting = true;
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(ArrayList<RoomChatUserInfoBO> memberInfo) {
            Intent intent = new Intent(MainApplication.companion.getInstance(), SpellTableApplyListActivity.class);
            intent.putExtra("member_info", memberInfo);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.companion.getInstance().startActivity(intent);
        }
    }

    /**
     * Run by countdownTimer on each tick as a Kotlin Function1; invoke forwards to onTick.
     */
    private final class InvitationDismissCallback extends Lambda<Unit> implements Function1<CountdownTimer, Unit> {
        InvitationDismissCallback() {
            super(1);
        }

        // Runs on every tick: closes an empty list, refreshes items whose alert should fade, removes expired requests
        public final void onTick(CountdownTimer countdownTimer) {
            Collection data = SpellTableApplyListActivity.this.adapter.getData();
            // An empty list finishes the screen; the loop below then does nothing.
            if (data == null || data.isEmpty()) {
                SpellTableApplyListActivity.this.setExiting(true);
                SpellTableApplyListActivity.this.finish();
            }
            Iterable<IndexedValue<RoomChatUserInfoBO>> indexedItems = CollectionsKt.withIndex(SpellTableApplyListActivity.this.adapter.getData());
            SpellTableApplyListActivity spellTableApplyListActivity = SpellTableApplyListActivity.this;
            List<RoomChatUserInfoBO> arrayList = null;
            for (IndexedValue<RoomChatUserInfoBO> indexedValue : indexedItems) {
                if (!indexedValue.getValue().getApplyItemInfoShowIng()) {
                    // A row older than 1500 ms whose fade has not begun is rebound, so convert
                    // schedules the fade again, for example when its earlier delayed callback was
                    // skipped after a rebind.
                    if (System.currentTimeMillis() - indexedValue.getValue().getLocalStartTime() > 1500) {
                        spellTableApplyListActivity.adapter.notifyItemChanged(indexedValue.getIndex());
                    }
                }
                long surplusTime = indexedValue.getValue().getSurplusTime() > 0 ? indexedValue.getValue().getSurplusTime() * 1000 : SpellTableHelper.Companion.getInviteTimeoutMillis();
                // Expired rows are collected first and removed after the loop, so the adapter's
                // list is not changed while it is being walked.
                if (!(System.currentTimeMillis() - indexedValue.getValue().getLocalStartTime() < surplusTime)) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(indexedValue.getValue());
                }
            }
            if (arrayList != null) {
                SpellTableApplyListActivity activity = SpellTableApplyListActivity.this;
                Iterator<RoomChatUserInfoBO> it = arrayList.iterator();
                while (it.hasNext()) {
                    // Positions come from indexOf at removal time because each removal shifts
                    // later rows. For example, with expired rows at 1 and 3, the second one is at
                    // 2 by the time it is removed.
                    activity.removeItem(activity.adapter.getData().indexOf(it.next()));
                }
            }
        }

        @Override
        public Unit invoke(CountdownTimer countdownTimer) {
            onTick(countdownTimer);
            return Unit.INSTANCE;
        }
    }

    public final void setExiting(boolean exiting) {
        // Lets the tick callback and checkAndFinish mark a deliberate finish.
        this.exiting = exiting;
    }
}
