/*
 * Shows a group chat as a panel that slides up over a fading background, and closes by reversing
 * those animations before finishing. Companion.start launches it with a group id, a team id and an
 * EnterGroupBean as intent extras. Lazy fields read these back on first use and hand them to the
 * GroupChatMessageView in initView. Taps on the root area or the back icon go through
 * onBackPressed to the exit animation, and the message view's audio-recording callback turns those
 * two controls on or off. A bus event for a removed team closes the screen when its id matches,
 * and lifecycle calls are forwarded to the message view.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BusUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView;
import com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean;
import com.sellelin.destiny.module.groupChat.bean.EnterGroupBean;
import com.sellelin.destiny.module.groupChat.view.GroupChatMessageView;
import com.sellelin.destiny.utils.TouchHitTester;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.groupchat.presenter.GroupChatPresenter;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class GroupInteriorChatActivity extends BaseActivity<GroupChatPresenter> {
    public static final Companion companion = new Companion(null);
    /**
     * Each of these three values is computed once, on first access, from the launching intent
     * rather than in the constructor, so the intent is read only after the activity has started.
     */
    private final Lazy groupId;
    private final Lazy teamId;
    private final Lazy enterGroupBean;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The intent is started from the application instance rather than an Activity, and
         * starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The extra
         * keys must match the ones the lazy providers read.
         */
        public final void start(String groupID, String TeamID, EnterGroupBean enterGroupBean) {
            MainApplication.Companion companion = MainApplication.companion;
            Intent intent = new Intent(companion.getInstance(), GroupInteriorChatActivity.class);
            intent.putExtra("KET_GROUP_ID", groupID);
            intent.putExtra("KET_GROUP_TEAM_ID", TeamID);
            intent.putExtra("KET_GROUP_ENTER_BEAN", enterGroupBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            companion.getInstance().startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_internal_chat;
    }

    @Override
    protected GroupChatPresenter createPresenter() {
        return new GroupChatPresenter();
    }

    public GroupInteriorChatActivity() {
        final class GroupIdProvider extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                String stringExtra = GroupInteriorChatActivity.this.getIntent().getStringExtra("KET_GROUP_ID");
                // A missing extra becomes the empty string, so getGroupId never returns null.
                return stringExtra != null ? stringExtra : "";
            }

            GroupIdProvider() {
                super(0);
            }
        }

        this.groupId = LazyKt.lazy(new GroupIdProvider());
        final class TeamIdProvider extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                String stringExtra = GroupInteriorChatActivity.this.getIntent().getStringExtra("KET_GROUP_TEAM_ID");
                // The same fallback applies here, so an empty team id matches only an
                // EVENT_TEAM_REMOVE posted with an empty string.
                return stringExtra != null ? stringExtra : "";
            }

            TeamIdProvider() {
                super(0);
            }
        }

        this.teamId = LazyKt.lazy(new TeamIdProvider());
        final class EnterGroupBeanProvider extends Lambda<EnterGroupBean> implements Function0<EnterGroupBean> {
            @Override
            public final EnterGroupBean invoke() {
                Serializable serializableExtra = GroupInteriorChatActivity.this.getIntent().getSerializableExtra("KET_GROUP_ENTER_BEAN");
                // The result is null both when the extra is absent and when it holds some other
                // Serializable type, so callers of getEnterGroupBean must allow null.
                if (serializableExtra instanceof EnterGroupBean) {
                    return (EnterGroupBean) serializableExtra;
                }
                return null;
            }

            EnterGroupBeanProvider() {
                super(0);
            }
        }

        this.enterGroupBean = LazyKt.lazy(new EnterGroupBeanProvider());
    }

    public final String getGroupId() {
        return (String) this.groupId.getValue();
    }

    private final String getTeamId() {
        return (String) this.teamId.getValue();
    }

    public final EnterGroupBean getEnterGroupBean() {
        return (EnterGroupBean) this.enterGroupBean.getValue();
    }

    @Override
    protected void initView() {
        // Registering lets onTeamRemove receive EVENT_TEAM_REMOVE; onDestroy undoes it.
        BusUtils.register(this);
        // This gives no enter animation and plays activity_top_stay on the screen being covered,
        // because showContentWithAnimation animates the panel itself.
        overridePendingTransition(0, R.anim.activity_top_stay);
        showContentWithAnimation();
        int messageViewId = ViewIds.interior_group_message_view;
        GroupChatMessageView messageView = (GroupChatMessageView) findViewById(messageViewId);
        if (messageView != null) {
            messageView.setupWithGroupId(this, getGroupId(), getTeamId(), true, null, null, null);
        }
        // The view is looked up a second time and null-checked separately from the setupWithGroupId call.
        GroupChatMessageView groupDataView = (GroupChatMessageView) findViewById(messageViewId);
        if (groupDataView != null) {
            // The bean is null when the screen was started without one.
            groupDataView.setGroupData(getEnterGroupBean());
        }
    }

    private final void showContentWithAnimation() {
        // Both views are made visible before their animations start, so the fade and the slide in
        // from the bottom show from their first frame.
        int contentId = ViewIds.ll_content;
        ((ConstraintLayout) findViewById(contentId)).setVisibility(View.VISIBLE);
        int backgroundId = ViewIds.view_bg;
        findViewById(backgroundId).setVisibility(View.VISIBLE);
        MainApplication.Companion companion = MainApplication.companion;
        Animation loadAnimation = AnimationUtils.loadAnimation(companion.getInstance(), R.anim.alpha_in_300);
        findViewById(backgroundId).startAnimation(loadAnimation);
        ((ConstraintLayout) findViewById(contentId)).startAnimation(AnimationUtils.loadAnimation(companion.getInstance(), R.anim.bottom_in));
    }

    private final void hideContentWithAnimation() {
        MainApplication.Companion companion = MainApplication.companion;
        Animation loadAnimation = AnimationUtils.loadAnimation(companion.getInstance(), R.anim.alpha_out_300);
        // Fill-after holds the background and panel in their faded and slid-out end state until
        // finish runs, so they do not snap back into view when the animations end.
        loadAnimation.setFillAfter(true);
        findViewById(ViewIds.view_bg).startAnimation(loadAnimation);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(companion.getInstance(), R.anim.bottom_out);
        loadAnimation2.setFillAfter(true);
        ((ConstraintLayout) findViewById(ViewIds.ll_content)).startAnimation(loadAnimation2);
        // finish once the exit animation has played
        GroupInteriorChatActivity activity = this;
        // The 350 ms delay is a fixed number, separate from the animation resources. The Handler
        // binds to the calling thread's looper, here the main thread.
        new Handler().postDelayed(() -> finishAfterAnimation(activity), 350);
    }

    private static final void finishAfterAnimation(GroupInteriorChatActivity groupInteriorChatActivity) {
        groupInteriorChatActivity.finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        // The status bar becomes transparent with dark icons, so the faded background shows behind
        // it.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().init();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(ViewIds.ll_content);
        // The content panel gets a listener that does nothing, so a tap on the panel is handled
        // there and is not taken as a tap on the root area, whose listener below closes the
        // screen.
        clickUtils.setClickListener(constraintLayout, NoOpClickListener.INSTANCE);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewById(ViewIds.ll_root_content);
        final class RootContentClick extends Lambda implements Function1 {
            public final void handleClick(View view) {
                GroupInteriorChatActivity.this.onBackPressed();
            }

            @Override
            public Object invoke(Object obj) {
                handleClick((View) obj);
                return Unit.INSTANCE;
            }

            RootContentClick() {
                super(1);
            }
        }

        // A tap on the root area goes through onBackPressed, so it plays the same exit animation
        // as the back icon.
        clickUtils.setClickListener(constraintLayout2, new RootContentClick());
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        final class BackIconClick extends Lambda implements Function1 {
            public final void handleClick(View view) {
                GroupInteriorChatActivity.this.onBackPressed();
            }

            @Override
            public Object invoke(Object obj) {
                handleClick((View) obj);
                return Unit.INSTANCE;
            }

            BackIconClick() {
                super(1);
            }
        }

        clickUtils.setClickListener(imageView, new BackIconClick());
        ((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).setMCallBack(new GroupChatMessageView.GroupChatCallback() {
            @Override
            public void hideLoading() {
                GroupChatMessageView.GroupChatCallback.DefaultImpls.hideLoading(this);
            }

            @Override
            public void onInputPanelStateChanged(boolean expanded) {
                GroupChatMessageView.GroupChatCallback.DefaultImpls.onInputPanelStateChanged(this, expanded);
            }

            @Override
            public void onMessageListClick() {
                GroupChatMessageView.GroupChatCallback.DefaultImpls.onMessageListClick(this);
            }

            @Override
            public void onShowLoading() {
                GroupChatMessageView.GroupChatCallback.DefaultImpls.onShowLoading(this);
            }

            @Override
            public void onSendGift(RoomUserInfoBean roomUserInfoBean) {
                GroupChatMessageView.GroupChatCallback.DefaultImpls.onSendGift(this, roomUserInfoBean);
            }

            // This is the only callback with behaviour of its own; the other five defer to the
            // interface's default implementations. The flag passes straight to setContentEnabled,
            // so what the message view reports about audio recording decides whether the back icon
            // and root area respond.
            @Override
            public void onAudioRecordStateChanged(boolean enabled) {
                GroupInteriorChatActivity.this.setContentEnabled(enabled);
            }
        });
    }

    /**
     * Turns the two close controls, the back icon and the root area, on or off together. It is
     * driven by onAudioRecordStateChanged.
     */
    public final void setContentEnabled(boolean enabled) {
        ((ImageView) findViewById(ViewIds.iv_back)).setEnabled(enabled);
        ((ConstraintLayout) findViewById(ViewIds.ll_root_content)).setEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // on touch release, collapse the input when every area check passes and no audio is being recorded
        if (motionEvent.getAction() == 1) {
            // Action 1 is MotionEvent.ACTION_UP. All four hitTest calls must return true, checked
            // in this order: bottom action bar, emoticon picker, audio record panel, bottom
            // layout. The first false skips the rest.
            TouchHitTester touchHitTester = TouchHitTester.INSTANCE;
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(ViewIds.ll_bottom_action);
            if (touchHitTester.hitTest(constraintLayout, motionEvent)) {
                EmoticonPickerView emoticonPickerView = (EmoticonPickerView) findViewById(ViewIds.emoticon_picker_view);
                if (touchHitTester.hitTest(emoticonPickerView, motionEvent)) {
                    PanelAudioRecordView panelAudioRecordView = (PanelAudioRecordView) findViewById(ViewIds.audio_record_view);
                    if (touchHitTester.hitTest(panelAudioRecordView, motionEvent)) {
                        FrameLayout frameLayout = (FrameLayout) findViewById(ViewIds.messageActivityBottomLayout);
                        if (touchHitTester.hitTest(frameLayout, motionEvent) && !((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).getMIsRecordingAudio()) {
                            // isNeedHideInput acts as a one-shot skip. If it is false on this
                            // release, nothing is hidden, and the line after this block sets it
                            // back to true so that the next qualifying release does hide the input
                            // layouts.
                            if (((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).isNeedHideInput()) {
                                int messageViewId = ViewIds.interior_group_message_view;
                                GroupChatMessageView groupChatMessageView = (GroupChatMessageView) findViewById(messageViewId);
                                groupChatMessageView.hideAllInputLayouts(true, true);
                            }
                            ((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).setNeedHideInput(true);
                        }
                    }
                }
            }
        }
        // super runs on every path, so this check never consumes the event and child views still
        // receive the release.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. It starts the exit animation, which finishes after its
        // delay, and each press posts another delayed finish.
        hideContentWithAnimation();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in initView. The message view then cleans up
        // before the base class tears down.
        BusUtils.unregister(this);
        ((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GroupChatMessageView) findViewById(ViewIds.interior_group_message_view)).onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 suppresses the system close transition, because hideContentWithAnimation
        // has already animated the panel out. A finish coming from onTeamRemove therefore closes
        // with no animation at all.
        overridePendingTransition(0, 0);
    }

    @BusUtils.Bus(tag = "EVENT_TEAM_REMOVE")
    public final void onTeamRemove(String teamId) {
        // teamId.equals throws NullPointerException if the event carries null. A match calls
        // finish directly and skips the exit animation.
        if (teamId.equals(getTeamId())) {
            finish();
        }
    }
}
