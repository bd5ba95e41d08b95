/*
 * Runs a group chat screen for the group and messaging team whose ids come from the launch intent.
 * initView wires the message view, room list and animations and registers for bus events. initData
 * starts the enter-group request and fills name, avatar, inner team id and roles from the locally
 * cached team. bindGroupInfo then stores the server EnterGroupBean and drives the title, edit-info
 * tip, membership check, interior chat, room list and analytics. The gift panel slides in and out
 * by translationY, while refreshMessageLayout resizes the message list around it, the tip and the
 * room list.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.GiftInfoBean;
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;
import com.sellelin.destiny.module.chat.bean.EnterDecorationBO;
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;
import com.sellelin.destiny.module.chat.effect.EnterDecorationPlayer;
import com.sellelin.destiny.module.chat.effect.EnterEffectPlayer;
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView;
import com.sellelin.destiny.module.chat.widget.SendGiftView;
import com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean;
import com.sellelin.destiny.module.groupChat.adapter.GirlFriendDateListAdapter;
import com.sellelin.destiny.module.groupChat.bean.EnterGroupBean;
import com.sellelin.destiny.module.groupChat.bean.GirlFriendDateBean;
import com.sellelin.destiny.module.groupChat.bean.GroupInfoBO;
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO;
import com.sellelin.destiny.module.groupChat.view.GroupChatBottomActionView;
import com.sellelin.destiny.module.groupChat.view.GroupChatMessageView;
import com.sellelin.destiny.module.groupChat.view.GroupChatTitleView;
import com.sellelin.destiny.module.groupChat.view.HistoryMsgPrompt;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.login.bean.UserInfoBO;
import com.sellelin.destiny.module.lottery.view.LotteryPopView;
import com.sellelin.destiny.module.message.bean.TeamServerExtBO;
import com.sellelin.destiny.module.mine.activity.ChargeActivity;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.push.bean.IMExtraBO;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.TouchHitTester;
import com.sellelin.destiny.view.userInfo.GroupUserInfoView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.noober.background.view.BLTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.ixveno.baselibrary.common.ClickHelper;

import app.resources.ViewIds;
import app.analytics.event.GroupEvents;
import app.config.WebUrls;
import app.helper.ConfigHelper;
import app.helper.UserRepository;
import app.chat.message.util.MessageManager;
import app.chat.message.util.TeamHelper;
import app.groupchat.presenter.GroupChatPresenter;
import app.chat.messages.ChatListAdapter;

import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class GroupChatActivity extends BaseActivity<GroupChatPresenter> {
    @NotNull
    public static final Companion companion = new Companion(null);
    /**
     * Server-side data for the entered group. It stays null until bindGroupInfo runs, so every
     * reader here null-checks it and falls back to null or empty values.
     */
    @Nullable
    private EnterGroupBean enterGroup;
    /**
     * True from the moment the edit-info tip is scheduled until enterEditPage hides it. While it
     * is set, refreshMessageLayout shrinks the gift-panel spacing by the title height, and
     * enterEditPage only acts when it is set.
     */
    private boolean editInfoTipShown;
    /**
     * Set from the cached team member type in initData. The silk-bag and PAG banner clicks read it
     * to pick the owner page over the member page.
     */
    private boolean isOwner;
    /**
     * Written in three places: initData from the cached member type, bindGroupInfo from role value
     * 2, and managerChange from a bus payload. Whichever runs last wins.
     */
    private boolean isManager;
    /**
     * 0 when no role is known. bindGroupInfo copies the server role, and managerChange replaces it
     * with 2 for a manager or 1 otherwise before pushing it to the message view.
     */
    private int role;
    @Nullable
    private GirlFriendDateListAdapter girlFriendAdapter;
    /**
     * Read once from the launch intent and cached. A missing extra becomes an empty string, so
     * getGroupId never returns null.
     */
    @NotNull
    private final Lazy groupId$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final String invoke() {
            String stringExtra = getIntent().getStringExtra("KET_GROUP_ID");
            if (stringExtra == null) {
                return "";
            }
            return stringExtra;
        }
    });
    /**
     * Same pattern as the group id: read once, and an empty string when the extra is absent. The
     * team id keys the local team cache and membership queries.
     */
    @NotNull
    private final Lazy teamId$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final String invoke() {
            String stringExtra = getIntent().getStringExtra("KET_GROUP_TEAM_ID");
            if (stringExtra == null) {
                return "";
            }
            return stringExtra;
        }
    });
    /**
     * Defaults to false when the extra is missing. Only openInteriorChatIfAllowed reads it.
     */
    @NotNull
    private final Lazy isInterior$delegate = LazyKt.lazy(new Function0() {
        public final boolean readInteriorExtra() {
            return getIntent().getBooleanExtra("KET_GROUP_IS_INTERIOR", false);
        }

        @Override
        public Object invoke() {
            return readInteriorExtra();
        }
    });
    /**
     * Starts empty. initData fills it from the cached team name, and the name-edit bus event
     * replaces it. The edit-info button passes it to the edit screen.
     */
    @NotNull
    private String groupName = "";
    @NotNull
    private String groupAvatar = "";
    @NotNull
    private String innerTeamId = "";
    /**
     * Both heights are computed on first read and then cached for the life of the activity, so
     * later density changes are not picked up.
     */
    @NotNull
    private final Lazy titleHeight$delegate = LazyKt.lazy(GroupChatActivity$TitleHeightProvider.INSTANCE);
    @NotNull
    private final Lazy giftPanelHeight$delegate = LazyKt.lazy(GroupChatActivity$GiftPanelHeightProvider.INSTANCE);
    // Never scheduled.
    @NotNull
    private final TimerTask timerTaskBag = new TimerTask() {
        @Override
        public void run() {
            updateGirlFriendRoomList();
        }
    };
    /**
     * Built lazily so that findViewById runs only when the effect first plays, after the layout
     * exists. The not-null check fails fast if the layout has no SVGA view.
     */
    @NotNull
    private final Lazy enterAnimView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final EnterEffectPlayer invoke() {
            SVGAImageView svgEnterAnim = (SVGAImageView) findViewById(ViewIds.svgEnterAnim);
            Intrinsics.checkNotNullExpressionValue(svgEnterAnim, "svgEnterAnim");
            return new EnterEffectPlayer(svgEnterAnim);
        }
    });
    /**
     * Same lazy pattern as the entry effect, wrapping the PAG view that plays entry decorations
     * queued by showEnterDecoration and enterGroupBubble.
     */
    @NotNull
    private final Lazy decorationView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final EnterDecorationPlayer invoke() {
            PAGView pag_decoration_view = (PAGView) findViewById(ViewIds.pag_decoration_view);
            Intrinsics.checkNotNullExpressionValue(pag_decoration_view, "pag_decoration_view");
            return new EnterDecorationPlayer(pag_decoration_view);
        }
    });

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Starts the screen from the application context rather than an activity, which is why
         * FLAG_ACTIVITY_NEW_TASK is added. The three extras use the same keys the lazy fields read
         * back.
         */
        public final void launch(@NotNull String groupID, @NotNull String teamID, boolean isInterior) {
            Intrinsics.checkNotNullParameter(groupID, "groupID");
            Intrinsics.checkNotNullParameter(teamID, "teamID");
            Intent intent = new Intent(MainApplication.companion.getInstance(), GroupChatActivity.class);
            intent.putExtra("KET_GROUP_ID", groupID);
            intent.putExtra("KET_GROUP_TEAM_ID", teamID);
            intent.putExtra("KET_GROUP_IS_INTERIOR", isInterior);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.companion.getInstance().startActivity(intent);
        }
    }

    @NotNull
    @Override
    protected GroupChatPresenter createPresenter() {
        return new GroupChatPresenter();
    }

    /**
     * Horizontal, non-reversed list whose adapter starts empty. loadRoomList fills it and toggles
     * the list's visibility.
     */
    private final void initRoomList() {
        this.girlFriendAdapter = new GirlFriendDateListAdapter();
        ((RecyclerView) findViewById(ViewIds.view_room_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(ViewIds.view_room_list)).setAdapter(this.girlFriendAdapter);
    }

    private static final void onSvgGiftClick(View view) {
    }

    /**
     * Prepares two PAG animations. The silk-bag one plays a single time and, when it ends, makes
     * its close button, image and view visible. The lottery entrance loops without end (repeat
     * count -1) and starts at once.
     */
    private final void initPagAnimations() {
        ((PAGView) findViewById(ViewIds.pag_h5)).setRepeatCount(1);
        ((PAGView) findViewById(ViewIds.pag_h5)).setFile(PAGFile.Load(MainApplication.companion.getInstance().getAssets(), "pag_group_silk_bag.pag"));
        ((PAGView) findViewById(ViewIds.pag_h5)).addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationRepeat(PAGView pAGView) {
            }

            @Override
            public void onAnimationCancel(PAGView pAGView) {
            }

            @Override
            public void onAnimationStart(PAGView pAGView) {
            }

            @Override
            public void onAnimationEnd(PAGView pAGView) {
                ((ImageView) findViewById(ViewIds.iv_close_silk_bag)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(ViewIds.iv_silk_bag)).setVisibility(View.VISIBLE);
                ((PAGView) findViewById(ViewIds.pag_h5)).setVisibility(View.VISIBLE);
            }
        });
        // The silk bag autoplays only for female users who have not dismissed it. The close button
        // stores false under this key, so a dismissed bag stays hidden on later visits. The
        // default true shows it on first use.
        boolean contacts = MmkvStore.INSTANCE.getBoolean("MMKV_IS_SHOW_GROUP_SILK_BAG", "MMKV_IS_SHOW_GROUP_SILK_BAG", true);
        UserBO user = UserRepository.INSTANCE.getUser();
        if (Intrinsics.areEqual(user == null ? null : Boolean.valueOf(user.isFeMale()), Boolean.TRUE) && contacts) {
            // After a 2 s delay. playSilkBagAnim checks isFinishing because the screen may close
            // within that window.
            MainThread.postDelayed(() -> playSilkBagAnim(this), 2000L);
        }
        ((PAGView) findViewById(ViewIds.pag_lottery)).setFile(PAGFile.Load(MainApplication.companion.getInstance().getAssets(), "pag_lottery_entrance.pag"));
        ((PAGView) findViewById(ViewIds.pag_lottery)).setRepeatCount(-1);
        ((PAGView) findViewById(ViewIds.pag_lottery)).play();
    }

    /**
     * Delayed silk-bag start: it returns if the activity is finishing, otherwise it shows the PAG
     * view and plays it. The two null checks cover the view being absent from the current layout.
     */
    private static final void playSilkBagAnim(GroupChatActivity groupChatActivity) {
        Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
        if (groupChatActivity.isFinishing()) {
            return;
        }
        PAGView pagH5 = (PAGView) groupChatActivity.findViewById(ViewIds.pag_h5);
        if (pagH5 != null) {
            pagH5.setVisibility(View.VISIBLE);
        }
        PAGView pagH5Player = (PAGView) groupChatActivity.findViewById(ViewIds.pag_h5);
        if (pagH5Player != null) {
            pagH5Player.play();
        }
    }

    /**
     * Cancels any slide in progress so that a new target does not compete with it. A target of 0
     * shows the panel, and the panel's height moves it fully below its resting place.
     */
    private final void animateSendGiftView(int translationY, long duration) {
        ((SendGiftView) findViewById(ViewIds.send_gift_view)).animate().cancel();
        ((SendGiftView) findViewById(ViewIds.send_gift_view)).animate().translationY(translationY).setDuration(duration).start();
    }

    /**
     * Bit 2 of mask replaces the given duration with 300 ms. Every caller here passes mask 2 with
     * duration 0, so each slide lasts 300 ms.
     */
    static void animateSendGiftViewDefault(GroupChatActivity groupChatActivity, int translationY, long duration, int mask, Object marker) {
        groupChatActivity.animateSendGiftView(translationY, (mask & 2) != 0 ? 300L : duration);
    }

    /**
     * Opens the charge screen with a null first argument and a fixed source label. Runs from a
     * delayed post in handleSendGiftError.
     */
    private static final void openCharge() {
        ChargeActivity.Companion.start(null, "姐妹团送礼");
    }

    /**
     * Preselects the gift recipient on the standalone panel. onSelectMember calls it once the
     * member picker returns a member for this group.
     */
    private final void setSendGiftMember(GroupMemberBO groupMemberBO) {
        ((SendGiftView) findViewById(ViewIds.send_gift_view)).setGroupSendMember(groupMemberBO);
    }

    /**
     * Shows the tip only when all three hold: isEditInfo is false, this group's stored flag is
     * unset, and the role equals 3. Every other case, including an unbound enterGroup, hides the
     * tip group. Because the stored flag is keyed by group id, dismissing it in one group does not
     * affect others.
     */
    private final void showEditInfoTipIfNeeded() {
        EnterGroupBean enterGroupBean = this.enterGroup;
        Integer num = null;
        if (Intrinsics.areEqual(enterGroupBean == null ? null : Boolean.valueOf(enterGroupBean.isEditInfo()), Boolean.FALSE)) {
            MmkvStore mmkvStore = MmkvStore.INSTANCE;
            String groupId = getGroupId();
            Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
            if (!mmkvStore.getBoolean(groupId, "MMKV_IS_GROUP_ENTER_EDIT_INFO_PAGE", false)) {
                EnterGroupBean enterGroupBean2 = this.enterGroup;
                if (enterGroupBean2 != null) {
                    num = enterGroupBean2.getRole();
                }
                if (num != null && num.intValue() == 3) {
                    // Set before the delayed show, so that enterEditPage can dismiss the tip and
                    // refreshMessageLayout already accounts for it.
                    this.editInfoTipShown = true;
                    ((Group) findViewById(ViewIds.group_tip_edit_info)).postDelayed(() -> showEditInfoTip(this), 100L);
                    return;
                }
            }
            ((Group) findViewById(ViewIds.group_tip_edit_info)).setVisibility(View.GONE);
            return;
        }
        ((Group) findViewById(ViewIds.group_tip_edit_info)).setVisibility(View.GONE);
    }

    /**
     * Makes the tip visible, then resizes the message list to the title height and forces a scroll
     * to the bottom. refreshMessageLayout returns early without resizing if the room list already
     * has entries.
     */
    private static final void showEditInfoTip(GroupChatActivity groupChatActivity) {
        Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
        ((Group) groupChatActivity.findViewById(ViewIds.group_tip_edit_info)).setVisibility(View.VISIBLE);
        groupChatActivity.refreshMessageLayout(false, true, true);
    }

    /**
     * Gives the decoration player 300 ms after initView before checking for a decoration to play.
     */
    private final void scheduleEnterDecoration() {
        MainThread.postDelayed(() -> showEnterDecoration(this), 300L);
    }

    /**
     * Enqueues the decoration only when enterGroup has a non-empty decoration URL. If
     * bindGroupInfo has not run by the time the 300 ms pass, nothing is queued.
     */
    private static final void showEnterDecoration(GroupChatActivity groupChatActivity) {
        Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
        EnterGroupBean enterGroupBean = groupChatActivity.getEnterGroup();
        String nullUrl = null;
        CharSequence charSequence = enterGroupBean == null ? null : enterGroupBean.getEnterDecorationUrl();
        if (charSequence != null && charSequence.length() != 0) {
            EnterDecorationPlayer decorationView = groupChatActivity.getEnterDecorationView();
            EnterGroupBean enterGroup = groupChatActivity.getEnterGroup();
            decorationView.enqueue(new EnterDecorationBO((enterGroup != null ? enterGroup.getEnterDecorationUrl() : nullUrl)));
        }
    }

    /**
     * Static bridge so that the blank-area click handler can reach the private slide-out method.
     */
    public static final void hideSendGiftPanel(GroupChatActivity groupChatActivity) {
        groupChatActivity.slideOutSendGiftPanel();
    }

    /**
     * Static bridge so that the level callback in observeAudienceEnter can reach the private lazy
     * player.
     */
    public static final EnterEffectPlayer enterAnimViewOf(GroupChatActivity groupChatActivity) {
        return groupChatActivity.getEnterAnimView();
    }

    /**
     * Fetches the current user's level. 300 ms after it arrives, enqueues the user's own entry
     * effect with avatar and nickname (empty when missing), that level, and the group's enter tip
     * and background, which are null if enterGroup is not bound yet.
     */
    private final void observeAudienceEnter() {
        MessageManager messageManager = MessageManager.INSTANCE;
        UserRepository userRepository = UserRepository.INSTANCE;
        messageManager.fetchUserLevel(userRepository.getUserId(), new Function1() {
            private void showEnterEffect(GroupChatActivity groupChatActivity, int level) {
                Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
                UserRepository userRepository2 = UserRepository.INSTANCE;
                UserBO user = userRepository2.getUser();
                EnterEffectPlayer enterAnimView = enterAnimViewOf(groupChatActivity);
                String avatar = user == null ? null : user.getAvatar();
                if (avatar == null) {
                    avatar = "";
                }
                String nickname = user == null ? null : user.getNickname();
                if (nickname == null) {
                    nickname = "";
                }
                EnterGroupBean enterGroup = groupChatActivity.getEnterGroup();
                String enterTip = enterGroup == null ? null : enterGroup.getEnterTip();
                EnterGroupBean enterGroup2 = groupChatActivity.getEnterGroup();
                String enterBackGroundUrl = enterGroup2 == null ? null : enterGroup2.getEnterBackGroundUrl();
                enterAnimView.enqueue(new AudienceEnterBO(avatar, nickname, level, enterTip, enterBackGroundUrl));
            }

            public final void invoke(int level) {
                GroupChatActivity groupChatActivity = GroupChatActivity.this;
                MainThread.postDelayed(() -> showEnterEffect(groupChatActivity, level), 300L);
            }

            @Override
            public Object invoke(Object p1) {
                invoke(((Number) p1).intValue());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Static bridge used by the room list callback in loadRoomList.
     */
    public static final GirlFriendDateListAdapter getGirlFriendAdapter(GroupChatActivity groupChatActivity) {
        return groupChatActivity.girlFriendAdapter;
    }

    /**
     * Resizes the message list via the input panel. With the gift panel needed, the spacing is the
     * gift panel height, or the gift height minus the title height while the edit tip shows (92 dp
     * − 44 dp = 48 dp). Without it, the spacing is the title height, but it returns unchanged when
     * rooms are listed. It scrolls only when withScroll is set and the list is already at the
     * bottom or forceScroll is true.
     */
    private final void refreshMessageLayout(boolean needSendLayout, boolean withScroll, boolean forceScroll) {
        GirlFriendDateListAdapter girlFriendDateListAdapter = this.girlFriendAdapter;
        boolean hasRooms = false;
        List list = null;
        if (girlFriendDateListAdapter != null) {
            list = girlFriendDateListAdapter.getData();
        }
        // An adapter that is missing or empty counts as no rooms.
        if ((list == null ? 0 : list.size()) > 0) {
            hasRooms = true;
        }
        int giftPanelHeight = needSendLayout ? getGiftPanelHeight() : getTitleHeight();
        if (needSendLayout && this.editInfoTipShown) {
            giftPanelHeight = getGiftPanelHeight() - getTitleHeight();
        } else if (!needSendLayout && hasRooms) {
            return;
        }
        InputPanel mInputPanel = ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMInputPanel();
        if (mInputPanel != null) {
            mInputPanel.updateListViewHeight(giftPanelHeight, withScroll);
        }
        if (withScroll) {
            ChatListAdapter mMessagePanel = ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMMessagePanel();
            // A missing message panel counts as not at bottom, so only forceScroll can trigger the
            // scroll. The later null check then returns before scrolling.
            if (Intrinsics.areEqual((Object) (mMessagePanel == null ? null : Boolean.valueOf(mMessagePanel.isAtBottom())), Boolean.TRUE) || forceScroll) {
                ChatListAdapter mMessagePanel2 = ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMMessagePanel();
                if (mMessagePanel2 == null) {
                    return;
                }
                mMessagePanel2.scrollToBottom(true, false, false);
            }
        }
    }

    /**
     * Static bridge giving the gift callbacks access to the presenter. It may be null, and the
     * callers check for that.
     */
    public static final GroupChatPresenter getPresenter(GroupChatActivity groupChatActivity) {
        return groupChatActivity.getPresenter();
    }

    /**
     * Bit 4 of mask forces forceScroll to false. enterEditPage passes mask 4.
     */
    static void refreshMessageLayoutDefault(GroupChatActivity groupChatActivity, boolean needSendLayout, boolean withScroll, boolean forceScroll, int mask, Object marker) {
        groupChatActivity.refreshMessageLayout(needSendLayout, withScroll, (mask & 4) != 0 ? false : forceScroll);
    }

    /**
     * Static bridge used by the room list callback to reach the private resize method.
     */
    public static final void refreshMessageLayoutFrom(GroupChatActivity groupChatActivity, boolean needSendLayout, boolean withScroll, boolean forceScroll) {
        groupChatActivity.refreshMessageLayout(needSendLayout, withScroll, forceScroll);
    }

    /**
     * Acts only for interior launches. It opens the interior chat when the user is female or the
     * cached member type is Manager or Owner, and otherwise shows a toast. A member missing from
     * the cache counts as neither Manager nor Owner. innerTeamId and enterGroup come from
     * bindGroupInfo, which runs this check after storing them.
     */
    private final void openInteriorChatIfAllowed() {
        if (!isInterior()) {
            return;
        }
        TeamProvider teamProvider = NimUIKit.getTeamProvider();
        String teamId = getTeamId();
        UserRepository userRepository = UserRepository.INSTANCE;
        TeamMember teamMember = teamProvider.getTeamMember(teamId, userRepository.getUserId());
        UserBO user = userRepository.getUser();
        if (!Intrinsics.areEqual(user != null ? Boolean.valueOf(user.isFeMale()) : null, Boolean.TRUE) && (teamMember == null ? null : teamMember.getType()) != TeamMemberType.Manager && (teamMember == null ? null : teamMember.getType()) != TeamMemberType.Owner) {
            ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_you_are_not_one_of_the_internal_group));
            return;
        }
        GroupInteriorChatActivity.Companion interiorCompanion = GroupInteriorChatActivity.companion;
        String groupId = getGroupId();
        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
        interiorCompanion.start(groupId, this.innerTeamId, this.enterGroup);
    }

    /**
     * Asks the messaging SDK for the team. When the result is null or isMyTeam is not true, it
     * applies to join with a null second argument. Failures and exceptions are ignored, so nothing
     * retries.
     */
    private final void checkTeamMembership() {
        NIMClient.getService(TeamService.class).queryTeam(getTeamId()).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(@Nullable Team team) {
                if (!Intrinsics.areEqual(team == null ? null : Boolean.valueOf(team.isMyTeam()), Boolean.TRUE)) {
                    MessageManager.INSTANCE.applyJoinTeam2(GroupChatActivity.this.getTeamId(), null);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(@NotNull Throwable throwable) {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
            }
        });
    }

    /**
     * Slides the panel down by its own height, or by 400 dp when the view is missing, over 300 ms.
     * After another 300 ms, once the slide has finished, it hides the blank overlay and resets the
     * panel. The panel stays in the layout, just translated off screen.
     */
    private final void slideOutSendGiftPanel() {
        SendGiftView sendGiftView = (SendGiftView) findViewById(ViewIds.send_gift_view);
        Integer num = null;
        if (sendGiftView != null) {
            num = sendGiftView.getHeight();
        }
        animateSendGiftViewDefault(this, num == null ? SizeUtils.dp2px(400.0f) : num.intValue(), 0L, 2, null);
        GroupChatActivity groupChatActivity = this;
        MainThread.postDelayed(() -> onGiftPanelHidden(groupChatActivity), 300L);
    }

    /**
     * Cleanup after the slide: hides the overlay that catches outside taps, resets the panel, and
     * turns the input panel's scroll flag back on, which showGiftPanel turned off.
     */
    private static final void onGiftPanelHidden(GroupChatActivity groupChatActivity) {
        Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
        View findViewById = groupChatActivity.findViewById(ViewIds.send_gift_blank);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        ((SendGiftView) groupChatActivity.findViewById(ViewIds.send_gift_view)).reset();
        InputPanel mInputPanel = ((GroupChatMessageView) groupChatActivity.findViewById(ViewIds.group_message_view)).getMInputPanel();
        if (mInputPanel == null) {
            return;
        }
        mInputPanel.needScroll = Boolean.TRUE;
    }

    /**
     * Bit 1 of mask forces isFirst to false. Both callers pass mask 1.
     */
    public static void loadRoomListDefault(GroupChatActivity groupChatActivity, boolean isFirst, int mask, Object marker) {
        groupChatActivity.loadRoomList((mask & 1) != 0 ? false : isFirst);
    }

    /**
     * First load after bindGroupInfo. isFirst true is passed on as forceScroll when the list's
     * emptiness changes.
     */
    private final void loadRoomListFirst() {
        loadRoomList(true);
    }

    /**
     * The first read builds the player and looks up its view, so call it only after the layout is
     * inflated.
     */
    private final EnterEffectPlayer getEnterAnimView() {
        return (EnterEffectPlayer) this.enterAnimView$delegate.getValue();
    }

    /**
     * Pixel height from the 44 dp provider.
     */
    private final int getTitleHeight() {
        return ((Number) this.titleHeight$delegate.getValue()).intValue();
    }

    private final EnterDecorationPlayer getEnterDecorationView() {
        return (EnterDecorationPlayer) this.decorationView$delegate.getValue();
    }

    /**
     * Pixel height from the 92 dp provider.
     */
    private final int getGiftPanelHeight() {
        return ((Number) this.giftPanelHeight$delegate.getValue()).intValue();
    }

    /**
     * Never null, because the lazy value falls back to an empty string.
     */
    @NotNull
    public final String getTeamId() {
        return (String) this.teamId$delegate.getValue();
    }

    /**
     * For code 113 it shows msg, or the built-in not-enough-roses text when msg is null, and opens
     * the charge screen after 1 s. For any other code it shows msg only when it is non-null and
     * otherwise does nothing.
     */
    public final void handleSendGiftError(int code, @Nullable String msg) {
        // 113: not enough roses, offer the charge page
        if (code == 113) {
            if (msg == null) {
                msg = MainApplication.companion.getInstance().getString(R.string.str_rose_count_is_not_enough);
            }
            ToastUtils.showShort(msg);
            MainThread.postDelayed(() -> openCharge(), 1000L);
        } else {
            if (msg == null) {
                return;
            }
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Passes the result to the visible gift view: the standalone panel first, otherwise the panel
     * inside the user info view. If neither is visible the result is dropped, but the analytics
     * event below is still sent.
     */
    public final void handleSuperLike(@Nullable SuperLikeReturn result) {
        if (((SendGiftView) findViewById(ViewIds.send_gift_view)).getVisibility() == 0) {
            ((SendGiftView) findViewById(ViewIds.send_gift_view)).handleSendResult(result);
        } else if (((GroupUserInfoView) findViewById(ViewIds.userInfoView)).getVisibility() == 0) {
            SendGiftView sendGiftView = ((GroupUserInfoView) findViewById(ViewIds.userInfoView)).getSendGiftView();
            if (sendGiftView != null) {
                sendGiftView.handleSendResult(result);
            }
        }
        GroupEvents.GroupSender groupEvents = GroupEvents.instance;
        String groupId = getGroupId();
        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
        EnterGroupBean enterGroupBean = this.enterGroup;
        GroupInfoBO groupInfo = enterGroupBean == null ? null : enterGroupBean.getGroupInfo();
        String name = groupInfo == null ? null : groupInfo.getName();
        if (name == null) {
            name = "";
        }
        EnterGroupBean enterGroupBean2 = this.enterGroup;
        UserInfoBO creatorInfo;
        String id = (enterGroupBean2 == null || (creatorInfo = enterGroupBean2.getCreatorInfo()) == null) ? null : creatorInfo.getId();
        int creatorId;
        Integer parsedId;
        // The creator id is parsed to an int, and 0 is used when it is missing or not numeric
        // ("abc" gives 0).
        if (id != null && (parsedId = StringsKt.toIntOrNull(id)) != null) {
            creatorId = parsedId.intValue();
        } else {
            creatorId = 0;
        }
        EnterGroupBean enterGroupBean3 = this.enterGroup;
        UserInfoBO creatorInfo2;
        String nickname = (enterGroupBean3 == null || (creatorInfo2 = enterGroupBean3.getCreatorInfo()) == null) ? null : creatorInfo2.getNickname();
        if (nickname == null) {
            nickname = "";
        }
        groupEvents.sendGroupIm(groupId, name, creatorId, nickname, false, MsgTypeEnum.custom, 14);
    }

    /**
     * Disables title clicks while recording, so that back, more and rank cannot be tapped
     * mid-recording.
     */
    public final void setTitleClickable(boolean isRecordingAudio) {
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).setClickEnable(!isRecordingAudio);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    /**
     * Dark status bar icons and a white navigation bar. The title is padded by the status bar
     * height so that its content starts below the status bar.
     */
    @Override
    protected void initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).setPadding(0, statusBarHeight, 0, 0);
    }

    @NotNull
    public final String getGroupId() {
        return (String) this.groupId$delegate.getValue();
    }

    @Nullable
    public final EnterGroupBean getEnterGroup() {
        return this.enterGroup;
    }

    @NotNull
    public final String getGroupName() {
        return this.groupName;
    }

    /**
     * Kotlin-style setter whose null check reports the parameter as "<set-?>".
     */
    public final void setGroupName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.groupName = name;
    }

    public final void setGroupAvatar(@NotNull String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.groupAvatar = avatar;
    }

    /**
     * Reloads rooms with isFirst false. The timer task field calls this as well.
     */
    public final void updateGirlFriendRoomList() {
        loadRoomListDefault(this, false, 1, null);
    }

    /**
     * Wires listeners after the views exist. Both gift views send through the presenter with this
     * group's id, and the member picker, blank overlay, title, message view, edit-info button,
     * silk bag, lottery and SVGA gift view get their handlers here.
     */
    @Override
    protected void afterInit() {
        super.afterInit();
        // The gift view inside the user info card may be absent, so it is only wired when present.
        // Its sends use this group id.
        SendGiftView sendGiftView = ((GroupUserInfoView) findViewById(ViewIds.userInfoView)).getSendGiftView();
        if (sendGiftView != null) {
            sendGiftView.setGroupClick(new Function4() {
                public final void invoke(UserInfoBO userInfoBO, int count, int giftType, View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    GroupChatPresenter presenter = getPresenter(GroupChatActivity.this);
                    if (presenter != null) {
                        String groupId = GroupChatActivity.this.getGroupId();
                        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                        presenter.sendGift(userInfoBO, count, giftType, groupId, view);
                    }
                }

                @Override
                public Object invoke(Object p1, Object p2, Object p3, Object p4) {
                    invoke((UserInfoBO) p1, ((Number) p2).intValue(), ((Number) p3).intValue(), (View) p4);
                    return Unit.INSTANCE;
                }
            });
        }
        SendGiftView sendGiftView1 = (SendGiftView) findViewById(ViewIds.send_gift_view);
        if (sendGiftView1 != null) {
            ClickHelper.INSTANCE.setOnClick(sendGiftView1, GroupChatActivity$NoOpClickListener.INSTANCE);
        }
        SendGiftView sendGiftView2 = (SendGiftView) findViewById(ViewIds.send_gift_view);
        if (sendGiftView2 != null) {
            sendGiftView2.setGroupClick(new Function4() {
                public final void invoke(UserInfoBO userInfoBO, int count, int giftType, View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    GroupChatPresenter presenter = getPresenter(GroupChatActivity.this);
                    if (presenter != null) {
                        String groupId = GroupChatActivity.this.getGroupId();
                        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                        presenter.sendGift(userInfoBO, count, giftType, groupId, view);
                    }
                }

                @Override
                public Object invoke(Object p1, Object p2, Object p3, Object p4) {
                    invoke((UserInfoBO) p1, ((Number) p2).intValue(), ((Number) p3).intValue(), (View) p4);
                    return Unit.INSTANCE;
                }
            });
        }
        // Choosing a recipient opens the member picker, passing the given source string. The fixed
        // 1 matches the selectType that onSelectMember requires of the returned member.
        SendGiftView sendGiftView3 = (SendGiftView) findViewById(ViewIds.send_gift_view);
        if (sendGiftView3 != null) {
            sendGiftView3.setToSelectEvent(new Function1() {
                public final void invoke(String from) {
                    Intrinsics.checkNotNullParameter(from, "it");
                    GroupChatActivity groupChatActivity = GroupChatActivity.this;
                    String groupId = groupChatActivity.getGroupId();
                    Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                    GroupSelectMemberActivity.Companion.start(groupChatActivity, groupId, false, 1, true, from);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((String) p1);
                    return Unit.INSTANCE;
                }
            });
        }
        // The blank overlay shown behind the open panel closes the panel when tapped.
        View findViewById = findViewById(ViewIds.send_gift_blank);
        if (findViewById != null) {
            ClickHelper.INSTANCE.setOnClick(findViewById, new Function1() {
                public final void invoke(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    hideSendGiftPanel(GroupChatActivity.this);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((View) p1);
                    return Unit.INSTANCE;
                }
            });
        }
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).setMIChatTitleContact(new GroupChatTitleView.IChatTitleContact() {
            @Override
            public void onBackClick() {
                GroupChatActivity.this.onBackPressed();
            }

            // Opens group settings with only the group id.
            @Override
            public void onMoreClick() {
                GroupSettingActivity.Companion settingCompanion = GroupSettingActivity.Companion;
                String groupId = GroupChatActivity.this.getGroupId();
                Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                settingCompanion.start(groupId);
            }

            // Opens the rank list with this activity and the group id.
            @Override
            public void onRankClick() {
                GroupRankListActivity.Companion companion2 = GroupRankListActivity.Companion;
                GroupChatActivity groupChatActivity = GroupChatActivity.this;
                String groupId = groupChatActivity.getGroupId();
                Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                companion2.start(groupChatActivity, groupId);
            }
        });
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).setMCallBack(new GroupChatMessageView.GroupChatCallback() {
            @Override
            public void onShowLoading() {
                GroupChatActivity.this.showLoading(true, null, true);
            }

            @Override
            public void hideLoading() {
                GroupChatActivity.this.hideLoading();
            }

            // The flag goes to setTitleClickable, so the title is disabled while recording.
            @Override
            public void onAudioRecordStateChanged(boolean isRecording) {
                GroupChatActivity.this.setTitleClickable(isRecording);
            }

            // When a member is given, it becomes the recipient with a missing nickname or avatar
            // replaced by an empty string. The panel opens even for a null member and keeps the
            // last chosen recipient.
            @Override
            public void onSendGift(@Nullable RoomUserInfoBean member) {
                if (member != null) {
                    SendGiftView sendGiftView4 = (SendGiftView) GroupChatActivity.this.findViewById(ViewIds.send_gift_view);
                    String userID = member.getUserID();
                    String nickname = member.getNickname();
                    if (nickname == null) {
                        nickname = "";
                    }
                    String avatar = member.getAvatar();
                    if (avatar == null) {
                        avatar = "";
                    }
                    sendGiftView4.setGroupSendMember(new GroupMemberBO(userID, nickname, avatar, 0, member.getGender(), 0, 0, 0, null, null, 0, 2024, null));
                }
                GroupChatActivity.this.showGiftPanel();
            }

            // Hides the lottery entrance while the input panel is expanded and shows it again when
            // it collapses.
            @Override
            public void onInputPanelStateChanged(boolean isExpand) {
                ((PAGView) GroupChatActivity.this.findViewById(ViewIds.pag_lottery)).setVisibility(isExpand ? 8 : 0);
            }

            // Opens the interior chat only when an inner team id is known from initData or
            // bindGroupInfo.
            @Override
            public void onMessageListClick() {
                if (GroupChatActivity.this.getInnerTeamId().length() > 0) {
                    GroupInteriorChatActivity.Companion interiorCompanion = GroupInteriorChatActivity.companion;
                    String groupId = GroupChatActivity.this.getGroupId();
                    Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
                    interiorCompanion.start(groupId, GroupChatActivity.this.getInnerTeamId(), GroupChatActivity.this.getEnterGroup());
                }
            }
        });
        ClickHelper clickHelper = ClickHelper.INSTANCE;
        BLTextView btv_to_edit_info = (BLTextView) findViewById(ViewIds.btv_to_edit_info);
        Intrinsics.checkNotNullExpressionValue(btv_to_edit_info, "btv_to_edit_info");
        // Clears the hide-input flag so that the ACTION_UP of this tap does not collapse the input
        // panels in dispatchTouchEvent, which then resets the flag to true. The edit screen gets
        // the announcement, empty when unknown, and an empty third argument.
        clickHelper.setOnClick(btv_to_edit_info, new Function1() {
            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).setNeedHideInput(false);
                GroupEditActivity.GroupEditLauncher groupEditLauncher = GroupEditActivity.launcher;
                String groupId = GroupChatActivity.this.getGroupId();
                if (groupId == null) {
                    groupId = "";
                }
                String groupName = GroupChatActivity.this.getGroupName();
                EnterGroupBean enterGroup = GroupChatActivity.this.getEnterGroup();
                GroupInfoBO groupInfo = enterGroup == null ? null : enterGroup.getGroupInfo();
                String annouce = groupInfo == null ? null : groupInfo.getAnnouce();
                if (annouce == null) {
                    annouce = "";
                }
                groupEditLauncher.launch(groupId, groupName, "", annouce);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((View) p1);
                return Unit.INSTANCE;
            }
        });
        PAGView pag_h5 = (PAGView) findViewById(ViewIds.pag_h5);
        Intrinsics.checkNotNullExpressionValue(pag_h5, "pag_h5");
        // Owners get the group header page and everyone else the member page. The silk-bag image
        // below uses the same choice.
        clickHelper.setOnClick(pag_h5, new Function1() {
            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                WebUrls webUrls = WebUrls.INSTANCE;
                String groupHeaderUrl = isOwner() ? webUrls.getGroupHeaderUrl() : webUrls.getGroupMemberUrl();
                CommonWebViewActivity.Companion.launch(groupHeaderUrl, 0, true, false);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((View) p1);
                return Unit.INSTANCE;
            }
        });
        ImageView iv_silk_bag = (ImageView) findViewById(ViewIds.iv_silk_bag);
        Intrinsics.checkNotNullExpressionValue(iv_silk_bag, "iv_silk_bag");
        clickHelper.setOnClick(iv_silk_bag, new Function1() {
            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                WebUrls webUrls = WebUrls.INSTANCE;
                String groupHeaderUrl = isOwner() ? webUrls.getGroupHeaderUrl() : webUrls.getGroupMemberUrl();
                CommonWebViewActivity.Companion.launch(groupHeaderUrl, 0, true, false);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((View) p1);
                return Unit.INSTANCE;
            }
        });
        ImageView iv_close_silk_bag = (ImageView) findViewById(ViewIds.iv_close_silk_bag);
        Intrinsics.checkNotNullExpressionValue(iv_close_silk_bag, "iv_close_silk_bag");
        // Hides all three silk-bag views and stores false, so initPagAnimations skips autoplay on
        // later visits.
        clickHelper.setOnClick(iv_close_silk_bag, new Function1() {
            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ((PAGView) findViewById(ViewIds.pag_h5)).setVisibility(View.GONE);
                ((ImageView) findViewById(ViewIds.iv_silk_bag)).setVisibility(View.GONE);
                ((ImageView) findViewById(ViewIds.iv_close_silk_bag)).setVisibility(View.GONE);
                MmkvStore.INSTANCE.putBoolean("MMKV_IS_SHOW_GROUP_SILK_BAG", "MMKV_IS_SHOW_GROUP_SILK_BAG", false);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((View) p1);
                return Unit.INSTANCE;
            }
        });
        ((SVGAImageView) findViewById(ViewIds.svg_gift)).setOnClickListener(view9 -> onSvgGiftClick(view9));
        // Opens the lottery pop-up with its animation. onBackPressed closes it.
        PAGView pag_lottery = (PAGView) findViewById(ViewIds.pag_lottery);
        Intrinsics.checkNotNullExpressionValue(pag_lottery, "pag_lottery");
        clickHelper.setOnClick(pag_lottery, new Function1() {
            public final void invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ((LotteryPopView) findViewById(ViewIds.view_lottery)).showWithAnim();
            }

            @Override
            public Object invoke(Object p1) {
                invoke((View) p1);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Stores the server data first, because showEditInfoTipIfNeeded, openInteriorChatIfAllowed and
     * the analytics below read the field rather than the parameter. It also announces this user's
     * entry to the team, fills the message view and title, then runs the tip check, membership
     * check, interior chat and first room load in that order. A null bean clears innerTeamId to
     * empty and the role to 0.
     */
    public final void bindGroupInfo(@Nullable EnterGroupBean enterGroupBean) {
        this.enterGroup = enterGroupBean;
        String creatorNickname = "";
        String innerTeamID;
        if (enterGroupBean == null || (innerTeamID = enterGroupBean.getInnerTeamID()) == null) {
            innerTeamID = "";
        }
        this.innerTeamId = innerTeamID;
        UserInfoBO creator = null;
        Integer roleValue;
        if (enterGroupBean == null) {
            roleValue = null;
        } else {
            roleValue = enterGroupBean.getRole();
        }
        int creatorId = 0;
        // Overrides the manager flag set in initData. isOwner keeps the value initData gave it.
        this.isManager = roleValue != null && roleValue.intValue() == 2;
        this.role = roleValue == null ? 0 : roleValue.intValue();
        MessageManager messageManager = MessageManager.INSTANCE;
        String teamId = getTeamId();
        Intrinsics.checkNotNullExpressionValue(teamId, "mTeamID");
        EnterGroupBean enterGroup = getEnterGroup();
        String enterBackGroundUrl = enterGroup == null ? null : enterGroup.getEnterBackGroundUrl();
        EnterGroupBean enterGroup2 = getEnterGroup();
        String enterTip = enterGroup2 == null ? null : enterGroup2.getEnterTip();
        EnterGroupBean enterGroup3 = getEnterGroup();
        // Sends this user's entry tip (background, tip and decoration) to the team.
        messageManager.sendEnterRoomTip(teamId, enterBackGroundUrl, enterTip, enterGroup3 == null ? null : enterGroup3.getEnterDecorationUrl());
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).setGroupData(enterGroupBean);
        GroupChatTitleView groupChatTitleView = (GroupChatTitleView) findViewById(ViewIds.group_chat_title);
        Intrinsics.checkNotNullExpressionValue(groupChatTitleView, "group_chat_title");
        String titleName;
        GroupInfoBO groupInfo;
        if (enterGroupBean != null && (groupInfo = enterGroupBean.getGroupInfo()) != null) {
            titleName = groupInfo.getName();
        } else {
            titleName = null;
        }
        String titleAvatar;
        GroupInfoBO groupInfo1;
        if (enterGroupBean != null && (groupInfo1 = enterGroupBean.getGroupInfo()) != null) {
            titleAvatar = groupInfo1.getAvatar();
        } else {
            titleAvatar = null;
        }
        // Passes a null team id, unlike initView, which passes only the team id before the name
        // and avatar are known.
        groupChatTitleView.updateTitle(titleName, titleAvatar, null);
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).setFirstRankInfo(enterGroupBean == null ? null : enterGroupBean.getFirstRank());
        showEditInfoTipIfNeeded();
        checkTeamMembership();
        openInteriorChatIfAllowed();
        loadRoomListFirst();
        GroupEvents.GroupSender groupEvents = GroupEvents.instance;
        String groupId = getGroupId();
        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
        EnterGroupBean enterGroupBean2 = this.enterGroup;
        GroupInfoBO groupInfo2 = enterGroupBean2 == null ? null : enterGroupBean2.getGroupInfo();
        String name = groupInfo2 == null ? null : groupInfo2.getName();
        if (name == null) {
            name = "";
        }
        EnterGroupBean enterGroupBean3 = this.enterGroup;
        UserInfoBO creatorInfo;
        String id = (enterGroupBean3 == null || (creatorInfo = enterGroupBean3.getCreatorInfo()) == null) ? null : creatorInfo.getId();
        // As in handleSuperLike, a missing or non-numeric creator id is sent as 0 and a missing
        // nickname as an empty string.
        if (id != null) {
            Integer parsedId = StringsKt.toIntOrNull(id);
            if (parsedId != null) {
                creatorId = parsedId.intValue();
            }
        }
        EnterGroupBean enterGroupBean4 = this.enterGroup;
        if (enterGroupBean4 != null) {
            creator = enterGroupBean4.getCreatorInfo();
        }
        if (creator != null) {
            String nickname = creator.getNickname();
            if (nickname != null) {
                creatorNickname = nickname;
            }
        }
        groupEvents.enterGroupChat(groupId, name, creatorId, creatorNickname);
    }

    /**
     * Registers on the bus before anything else, so that edit and team events can arrive while the
     * screen is alive. Sets up the message view with the history prompt and user info card, then
     * titles the screen by team id until bindGroupInfo supplies a name. The room list, animations,
     * own entry effect and decoration check follow.
     */
    @Override
    protected void initView() {
        com.blankj.utilcode.util.BusUtils.register(this);
        GroupChatMessageView group_message_view = (GroupChatMessageView) findViewById(ViewIds.group_message_view);
        Intrinsics.checkNotNullExpressionValue(group_message_view, "group_message_view");
        String groupId = getGroupId();
        Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
        String teamId = getTeamId();
        Intrinsics.checkNotNullExpressionValue(teamId, "mTeamID");
        group_message_view.setupWithGroupId(this, groupId, teamId, false, null, (HistoryMsgPrompt) findViewById(ViewIds.historyMsg), (GroupUserInfoView) findViewById(ViewIds.userInfoView));
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).updateTitle(null, null, getTeamId());
        initRoomList();
        initPagAnimations();
        observeAudienceEnter();
        scheduleEnterDecoration();
        ((LotteryPopView) findViewById(ViewIds.view_lottery)).setActivity(this);
    }

    /**
     * Fetches rooms through the presenter, then replaces the adapter data and hides the list when
     * it is empty. It resizes the message list only when emptiness flips. Example: from empty to 3
     * rooms, wasEmpty is true and isEmpty is false, giving refreshMessageLayout(true, true,
     * isFirst) with gift-panel spacing and a scroll. From 3 rooms to none, it calls
     * refreshMessageLayout(false, false, isFirst) with title spacing and no scroll.
     */
    public final synchronized void loadRoomList(boolean isFirst) {
        GroupChatPresenter presenter = getPresenter();
        if (presenter != null) {
            String groupId = getGroupId();
            Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
            presenter.getFriendRoomList(groupId, new Function1() {
                public final void invoke(@Nullable GirlFriendDateBean bean) {
                    BaseQuickAdapter adapter = getGirlFriendAdapter(GroupChatActivity.this);
                    Collection oldList = adapter == null ? null : adapter.getData();
                    // Captured before setList, so that it reflects the previous contents.
                    boolean wasEmpty = oldList == null || oldList.isEmpty();
                    BaseAdapter listAdapter = getGirlFriendAdapter(GroupChatActivity.this);
                    if (listAdapter != null) {
                        listAdapter.setList(bean == null ? null : bean.getFriendRoomList());
                    }
                    RecyclerView roomList = (RecyclerView) findViewById(ViewIds.view_room_list);
                    Collection newList = bean == null ? null : bean.getFriendRoomList();
                    roomList.setVisibility(newList == null || newList.isEmpty() ? View.GONE : View.VISIBLE);
                    Collection currentList = bean == null ? null : bean.getFriendRoomList();
                    boolean isEmpty = currentList == null || currentList.isEmpty();
                    // Only relayout when the list switches between empty and non-empty.
                    if (wasEmpty != isEmpty) {
                        refreshMessageLayoutFrom(GroupChatActivity.this, !isEmpty, wasEmpty, isFirst);
                    }
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((GirlFriendDateBean) p1);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Ignores edits for other groups. Updates the announcement in place, and the edit-info button
     * passes it to the edit screen later. Nothing changes if enterGroup or its group info is not
     * bound.
     */
    @BusUtils.Bus(tag = "event_edit_group_notice")
    public final void editGroupNotice(@NotNull Pair<String, String> groupEdit) {
        Intrinsics.checkNotNullParameter(groupEdit, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupEdit.getFirst())) {
            return;
        }
        EnterGroupBean enterGroup = this.enterGroup;
        GroupInfoBO groupInfo = enterGroup == null ? null : enterGroup.getGroupInfo();
        if (groupInfo == null) {
            return;
        }
        groupInfo.setAnnouce(groupEdit.getSecond());
    }

    /**
     * For this group only: stores the new name and updates only the title text, with null avatar
     * and team id.
     */
    @BusUtils.Bus(tag = "event_edit_group_name")
    public final void editGroupName(@NotNull Pair<String, String> groupEdit) {
        Intrinsics.checkNotNullParameter(groupEdit, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupEdit.getFirst())) {
            return;
        }
        this.groupName = groupEdit.getSecond();
        GroupChatTitleView groupChatTitleView = (GroupChatTitleView) findViewById(ViewIds.group_chat_title);
        Intrinsics.checkNotNullExpressionValue(groupChatTitleView, "group_chat_title");
        groupChatTitleView.updateTitle(this.groupName, null, null);
    }

    /**
     * For this group only: stores the new avatar and updates only the title image.
     */
    @BusUtils.Bus(tag = "event_edit_group_avatar")
    public final void editGroupAvatar(@NotNull Pair<String, String> groupEdit) {
        Intrinsics.checkNotNullParameter(groupEdit, "groupData");
        if (!Intrinsics.areEqual(getGroupId(), groupEdit.getFirst())) {
            return;
        }
        this.groupAvatar = groupEdit.getSecond();
        GroupChatTitleView groupChatTitleView = (GroupChatTitleView) findViewById(ViewIds.group_chat_title);
        Intrinsics.checkNotNullExpressionValue(groupChatTitleView, "group_chat_title");
        groupChatTitleView.updateTitle(null, this.groupAvatar, null);
    }

    /**
     * Acts only while the tip is shown. It stores the per-group flag that showEditInfoTipIfNeeded
     * checks, so the tip does not come back, hides the tip and resizes to title spacing without
     * scrolling.
     */
    @BusUtils.Bus(tag = "EVENT_ENTER_EDIT_PAGE")
    public final void enterEditPage() {
        if (this.editInfoTipShown) {
            MmkvStore mmkvStore = MmkvStore.INSTANCE;
            String groupId = getGroupId();
            mmkvStore.putBoolean(groupId == null ? "" : groupId, "MMKV_IS_GROUP_ENTER_EDIT_INFO_PAGE", true);
            this.editInfoTipShown = false;
            ((Group) findViewById(ViewIds.group_tip_edit_info)).setVisibility(View.GONE);
            refreshMessageLayoutDefault(this, false, false, false, 4, null);
        }
    }

    /**
     * Queues another member's entry effect and decoration from the message extras. This handler
     * does not filter by group.
     */
    @BusUtils.Bus(tag = "EVENT_ENTER_GROUP_BUBBLE")
    public final void enterGroupBubble(@NotNull IMExtraBO imExtraBO) {
        Intrinsics.checkNotNullParameter(imExtraBO, "imExtraBO");
        getEnterAnimView().enqueue(new AudienceEnterBO(imExtraBO.getAvatar(), imExtraBO.getNickname(), imExtraBO.getWealthLevel(), imExtraBO.getEnterTip(), imExtraBO.getEnterBackGroundUrl()));
        getEnterDecorationView().enqueue(new EnterDecorationBO(imExtraBO.getEnterDecorationUrl()));
    }

    /**
     * Closes the screen only when the exited group is this one.
     */
    @BusUtils.Bus(tag = "EVENT_GROUP_EXIT")
    public final void exitGroup(@NotNull String groupID) {
        Intrinsics.checkNotNullParameter(groupID, "groupID");
        if (!Intrinsics.areEqual(groupID, getGroupId())) {
            return;
        }
        finish();
    }

    /**
     * Starts the enter-group request, then fills the inner team id, name, avatar and role flags
     * from the locally cached team. When the team is not cached, these keep their defaults. The
     * lottery loads for this group either way.
     */
    @Override
    protected void initData() {
        GroupChatPresenter presenter = getPresenter();
        if (presenter != null) {
            String groupId = getGroupId();
            Intrinsics.checkNotNullExpressionValue(groupId, "mGroupID");
            presenter.enterGroup(groupId);
        }
        Team teamById = NimUIKit.getTeamProvider().getTeamById(getTeamId());
        if (teamById != null) {
            TeamHelper.Companion teamHelper = TeamHelper.Companion;
            Intrinsics.checkNotNullExpressionValue(teamById, "team");
            TeamServerExtBO teamExt = teamHelper.getTeamExt(teamById);
            if (teamExt != null) {
                // bindGroupInfo may later replace this with the server's inner team id, or with an
                // empty one.
                setInnerTeamId(teamExt.getInnerTeamID());
            }
            String name = teamById.getName();
            if (name == null) {
                name = "";
            }
            setGroupName(name);
            String icon = teamById.getIcon();
            if (icon == null) {
                icon = "";
            }
            setGroupAvatar(icon);
            TeamProvider teamProvider = NimUIKit.getTeamProvider();
            String teamId = getTeamId();
            UserRepository userRepository = UserRepository.INSTANCE;
            TeamMember teamMember = teamProvider.getTeamMember(teamId, userRepository.getUserId());
            if (teamMember != null) {
                setManager(teamMember.getType() == TeamMemberType.Manager);
                setOwner(teamMember.getType() == TeamMemberType.Owner);
            }
        }
        LotteryPopView lotteryPopView = (LotteryPopView) findViewById(ViewIds.view_lottery);
        LotteryPopView.Companion companion2 = LotteryPopView.Companion;
        int scene = companion2.getTen();
        String groupId2 = getGroupId();
        Intrinsics.checkNotNullExpressionValue(groupId2, "mGroupID");
        lotteryPopView.loadLottery(scene, groupId2);
    }

    @NotNull
    public final String getInnerTeamId() {
        return this.innerTeamId;
    }

    public final void setInnerTeamId(@NotNull String teamId) {
        Intrinsics.checkNotNullParameter(teamId, "<set-?>");
        this.innerTeamId = teamId;
    }

    public final boolean isOwner() {
        return this.isOwner;
    }

    public final void setOwner(boolean owner) {
        this.isOwner = owner;
    }

    public final boolean isInterior() {
        return (Boolean) this.isInterior$delegate.getValue();
    }

    public final boolean isManager() {
        return this.isManager;
    }

    public final void setManager(boolean manager) {
        this.isManager = manager;
    }

    /**
     * Collapses the inputs, then returns if the panel is already visible. Otherwise it turns off
     * input scrolling until onGiftPanelHidden restores it. Cached gift info is used only when both
     * its gift list and time list are non-empty; otherwise it is requested. Either way the panel
     * is filled, the blank overlay is shown and the panel slides to 0 over 300 ms.
     */
    public final void showGiftPanel() {
        Integer num = null;
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).hideAllInputLayouts(true, true);
        SendGiftView sendGiftView = (SendGiftView) findViewById(ViewIds.send_gift_view);
        if (sendGiftView != null) {
            num = sendGiftView.getVisibility();
        }
        if (num != null && num.intValue() == 0) {
            return;
        }
        InputPanel mInputPanel = ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMInputPanel();
        if (mInputPanel != null) {
            mInputPanel.needScroll = Boolean.FALSE;
        }
        MmkvStore mmkvStore = MmkvStore.INSTANCE;
        GiftInfoBean contacts = (GiftInfoBean) mmkvStore.getObject("MMKV_USER_GIFT_INFO", "MMKV_USER_GIFT_INFO");
        if (contacts != null) {
            Collection giftList = contacts.getGiftList();
            if (giftList != null && !giftList.isEmpty()) {
                Collection timeList = contacts.getTimeList();
                if (timeList != null && !timeList.isEmpty()) {
                    SendGiftView sendGiftView2 = (SendGiftView) findViewById(ViewIds.send_gift_view);
                    if (sendGiftView2 != null) {
                        sendGiftView2.showGift(this, contacts, SendGiftView.Companion.getSEND_TYPE_SISTER(), null, null, getGroupId(), null, true);
                    }
                    View findViewById = findViewById(ViewIds.send_gift_blank);
                    if (findViewById != null) {
                        findViewById.setVisibility(View.VISIBLE);
                    }
                    animateSendGiftViewDefault(this, 0, 0L, 2, null);
                    return;
                }
            }
        }
        // No cached gift list, fetch it before showing the panel.
        ConfigHelper.INSTANCE.requestGiftInfo(new Function1() {
            public final void invoke(GiftInfoBean giftInfo) {
                Intrinsics.checkNotNullParameter(giftInfo, "result");
                SendGiftView sendGiftView3 = (SendGiftView) findViewById(ViewIds.send_gift_view);
                if (sendGiftView3 != null) {
                    sendGiftView3.showGift(GroupChatActivity.this, giftInfo, SendGiftView.Companion.getSEND_TYPE_SISTER(), null, null, getGroupId(), null, true);
                }
                View findViewById2 = findViewById(ViewIds.send_gift_blank);
                if (findViewById2 != null) {
                    findViewById2.setVisibility(View.VISIBLE);
                }
                animateSendGiftViewDefault(GroupChatActivity.this, 0, 0L, 2, null);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((GiftInfoBean) p1);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * On ACTION_UP outside the bottom action bar, emoji picker, audio recorder and bottom layout,
     * and while not recording, it collapses the input panels if the hide flag is set and then sets
     * the flag back to true. The event always reaches super afterwards, so child views still
     * receive it.
     */
    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() == 1) {
            TouchHitTester touchHitTester = TouchHitTester.INSTANCE;
            ConstraintLayout ll_bottom_action = (ConstraintLayout) findViewById(ViewIds.ll_bottom_action);
            Intrinsics.checkNotNullExpressionValue(ll_bottom_action, "ll_bottom_action");
            if (touchHitTester.isOutsideView(ll_bottom_action, event)) {
                EmoticonPickerView emoticon_picker_view = (EmoticonPickerView) findViewById(ViewIds.emoticon_picker_view);
                Intrinsics.checkNotNullExpressionValue(emoticon_picker_view, "emoticon_picker_view");
                if (touchHitTester.isOutsideView(emoticon_picker_view, event)) {
                    PanelAudioRecordView audio_record_view = (PanelAudioRecordView) findViewById(ViewIds.audio_record_view);
                    Intrinsics.checkNotNullExpressionValue(audio_record_view, "audio_record_view");
                    if (touchHitTester.isOutsideView(audio_record_view, event)) {
                        FrameLayout messageActivityBottomLayout = (FrameLayout) findViewById(ViewIds.messageActivityBottomLayout);
                        Intrinsics.checkNotNullExpressionValue(messageActivityBottomLayout, "messageActivityBottomLayout");
                        if (touchHitTester.isOutsideView(messageActivityBottomLayout, event)) {
                            if (!((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMIsRecordingAudio()) {
                                if (((GroupChatMessageView) findViewById(ViewIds.group_message_view)).isNeedHideInput()) {
                                    ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).hideAllInputLayouts(true, true);
                                }
                                ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).setNeedHideInput(true);
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes things in priority order: the user info card, then the gift panel by sliding it
     * out, then the lottery pop-up. Only when none of these is showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        Integer num = null;
        Integer visibility = ((GroupUserInfoView) findViewById(ViewIds.userInfoView)) == null ? null : ((GroupUserInfoView) findViewById(ViewIds.userInfoView)).getVisibility();
        if (visibility != null && visibility.intValue() == 0) {
            GroupUserInfoView userInfoView = (GroupUserInfoView) findViewById(ViewIds.userInfoView);
            if (userInfoView != null) {
                userInfoView.hide();
            }
            return;
        }
        SendGiftView sendGiftView = (SendGiftView) findViewById(ViewIds.send_gift_view);
        if (sendGiftView != null) {
            num = sendGiftView.getVisibility();
        }
        if (num == null || num.intValue() != 0) {
            if (((LotteryPopView) findViewById(ViewIds.view_lottery)).isShowing()) {
                ((LotteryPopView) findViewById(ViewIds.view_lottery)).hidePop();
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }
        slideOutSendGiftPanel();
    }

    /**
     * Releases the message view, title and lottery view, then unregisters from the bus before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).onDestroy();
        ((GroupChatTitleView) findViewById(ViewIds.group_chat_title)).onDestroy();
        ((LotteryPopView) findViewById(ViewIds.view_lottery)).release();
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).onPause();
        ((LotteryPopView) findViewById(ViewIds.view_lottery)).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).onResume();
        ((LotteryPopView) findViewById(ViewIds.view_lottery)).onResume();
    }

    /**
     * Bus-triggered reload with isFirst false, so a resize caused by a change in emptiness does
     * not force a scroll.
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_MAIN_OR_GROUP_GIRL_FRIEND_ROOM")
    public final void refreshRoomList() {
        loadRoomListDefault(this, false, 1, null);
    }

    /**
     * Only members from this group with selectType 1, the value the recipient picker was opened
     * with, become the gift recipient.
     */
    @BusUtils.Bus(tag = "EVENT_EDIT_GROUP_SELECT_MEMBER")
    public final void onSelectMember(@NotNull Pair<String, ? extends GroupMemberBO> select) {
        Intrinsics.checkNotNullParameter(select, "data");
        if (!Intrinsics.areEqual(select.getFirst(), getGroupId())) {
            return;
        }
        GroupMemberBO groupMemberBO = select.getSecond();
        if (groupMemberBO.getSelectType() == 1) {
            setSendGiftMember(groupMemberBO);
        }
    }

    /**
     * Carries no bus tag, so it only runs when called directly. It ignores other groups, maps the
     * manager flag to role 2 or 1 and pushes the role to the message view.
     */
    public final void managerChange(@NotNull Pair<String, Boolean> newManagerData) {
        Intrinsics.checkNotNullParameter(newManagerData, "manageChange");
        if (!Intrinsics.areEqual(newManagerData.getFirst(), getGroupId())) {
            return;
        }
        this.isManager = newManagerData.getSecond().booleanValue();
        this.role = this.isManager ? 2 : 1;
        GroupChatMessageView groupChatMessageView = (GroupChatMessageView) findViewById(ViewIds.group_message_view);
        if (groupChatMessageView != null) {
            groupChatMessageView.setMRole(this.role);
        }
    }

    /**
     * Enables the bottom bar's inner-team state when the updated team is this group's inner team
     * and the user belongs to it.
     */
    @BusUtils.Bus(tag = "EVENT_TEAM_UPDATE")
    public final void onTeamUpdate(@NotNull Team team) {
        Intrinsics.checkNotNullParameter(team, "team");
        if (Intrinsics.areEqual(team.getId(), this.innerTeamId) && team.isMyTeam()) {
            ((GroupChatBottomActionView) ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).findViewById(ViewIds.textMessageLayout)).updateBottomBar(true);
        }
    }

    /**
     * Turns off the bottom bar's inner-team state when the inner team is removed.
     */
    @BusUtils.Bus(tag = "EVENT_TEAM_REMOVE")
    public final void onTeamRemove(@NotNull String teamId) {
        Intrinsics.checkNotNullParameter(teamId, "teamId");
        if (Intrinsics.areEqual(teamId, this.innerTeamId)) {
            ((GroupChatBottomActionView) ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).findViewById(ViewIds.textMessageLayout)).updateBottomBar(false);
        }
    }

    /**
     * Clears the bottom bar's unread count for the inner team, but only on the outer group screen,
     * not when the message view is showing the internal group itself.
     */
    @BusUtils.Bus(tag = "EVENT_CLEAR_GROUP_UNREAD")
    public final void onClearGroupUnread(@NotNull String teamId) {
        Intrinsics.checkNotNullParameter(teamId, "teamId");
        if (!((GroupChatMessageView) findViewById(ViewIds.group_message_view)).getMIsInternalGroup() && Intrinsics.areEqual(this.innerTeamId, teamId)) {
            ((GroupChatBottomActionView) ((GroupChatMessageView) findViewById(ViewIds.group_message_view)).findViewById(ViewIds.textMessageLayout)).setUnreadCount(0);
        }
    }
}
