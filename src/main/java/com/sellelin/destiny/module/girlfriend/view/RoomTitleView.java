/*
 * Shows the title bar of a drink-table room and forwards its button clicks to a WineMenuListener
 * held in titleContact. roomInfo is the shared state: the ownership, private and published checks
 * and the name fallback all read it, and setData is the entry point that stores it and redraws.
 * refreshPublishState picks one of four layouts; for an owner's unpublished room it starts a
 * countdown registered with CountdownManager, whose listener publishes automatically when time is
 * up. publishRoom marks the room published, stops the countdown and plays a PAG animation, whose
 * end callback calls refreshPublishState again so the posted layout appears. Clicks do nothing
 * until setMITitleContact is called, and the more popup needs setActivity first.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.resources.ViewIds;
import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.utils.CountdownManager;
import com.sellelin.destiny.utils.CountdownTimer;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/*
 * 酒桌 title
 */
@Metadata
public final class RoomTitleView extends ConstraintLayout {

    /**
     * Receives every click forwarded from this view; while it is null, each click handler returns
     * without doing anything.
     */
    private WineMenuListener titleContact;
    /**
     * Model behind every ownership, private, published and name check; while it is null, those
     * checks see no room info.
     */
    private EnterGirlFriendBean roomInfo;
    /**
     * Host activity for the more popup; showMorePopup returns early while this is null, for
     * example after clearActivity.
     */
    private GirlfriendRoomActivity activity;
    /**
     * Most recently built popup, kept so that a second click cannot open another popup while this
     * one is showing.
     */
    private RoomMorePopup morePopup;
    /**
     * Non-null exactly while a countdown is registered with CountdownManager, which also lets
     * startCountdown skip starting a second one.
     */
    private CountdownTimer countdownTimer;
    /**
     * Reset to false by startCountdown and set to true by CountdownTickListener once it has asked
     * the listener to publish.
     */
    private boolean publishTriggered;
    /**
     * The lazy delegate hands out the same Runnable on every call, which lets removeCallbacks in
     * setOnlineCount cancel a post made earlier.
     */
    private final Lazy onlineCountRunnable$delegate = LazyKt.lazy(new AudienceCountRunnableFactory(this));
    /**
     * The PAG file is loaded on the first playPagPost and reused for every later play.
     */
    private final Lazy pagPostFile$delegate = LazyKt.lazy(PostPagFileLoader.INSTANCE);

    public RoomTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with attach set to true puts the child views in place before
        // bindClickListeners looks them up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.girl_friend_title_view, this, true);
        bindClickListeners();
    }

    /**
     * Static accessors let CountdownTickListener read and write the private flag.
     */
    public static final boolean isPublishTriggered(RoomTitleView view) {
        return view.publishTriggered;
    }

    public static final void setPublishTriggered(RoomTitleView view, boolean triggered) {
        view.publishTriggered = triggered;
    }

    public static final void handleMoreClick(RoomTitleView view, View anchor) {
        view.showMorePopup(anchor);
    }

    private final PAGFile getPagPostFile() {
        return (PAGFile) pagPostFile$delegate.getValue();
    }

    /**
     * Each handler reads the listener at click time rather than capturing it here, so a listener
     * set later through setMITitleContact still receives the clicks; any view missing from the
     * layout is skipped.
     */
    private final void bindClickListeners() {
        RoomTitleView titleView = this;
        ImageView moreView = titleView.findViewById(ViewIds.iv_more);
        if (moreView != null) {
            ClickUtils.INSTANCE.setClickListener(moreView, it -> {
                RoomTitleView.handleMoreClick(titleView, it);
                return Unit.INSTANCE;
            });
        }

        ImageView backView = titleView.findViewById(ViewIds.iv_back);
        if (backView != null) {
            ClickUtils.INSTANCE.setClickListener(backView, it -> {
                WineMenuListener listener = titleView.getMITitleContact();
                if (listener != null) {
                    listener.onRefresh();
                }
                return Unit.INSTANCE;
            });
        }

        BLTextView postView = titleView.findViewById(ViewIds.tv_post);
        if (postView != null) {
            ClickUtils.INSTANCE.setClickListener(postView, it -> {
                WineMenuListener listener = titleView.getMITitleContact();
                if (listener != null) {
                    BLTextView clickSource = titleView.findViewById(ViewIds.tv_post);
                    // false is the interface's default for the second argument
                    listener.onPublishClick(clickSource, false);
                }
                return Unit.INSTANCE;
            });
        }

        TextView roomNameView = titleView.findViewById(ViewIds.tv_room_name);
        if (roomNameView != null) {
            ClickUtils.INSTANCE.setClickListener(roomNameView, it -> {
                // The room name only reacts for the room's owner; for any other user the click is
                // ignored.
                if (!titleView.isOwnRoom()) {
                    return Unit.INSTANCE;
                }
                WineMenuListener listener = titleView.getMITitleContact();
                if (listener != null) {
                    listener.onFinish();
                }
                return Unit.INSTANCE;
            });
        }

        BLTextView audienceView = titleView.findViewById(ViewIds.tv_audience_count);
        if (audienceView != null) {
            ClickUtils.INSTANCE.setClickListener(audienceView, it -> {
                WineMenuListener listener = titleView.getMITitleContact();
                if (listener != null) {
                    listener.onDrinkClick();
                }
                return Unit.INSTANCE;
            });
        }

        BLTextView inviteView = titleView.findViewById(ViewIds.tv_wechat_invite);
        if (inviteView != null) {
            ClickUtils.INSTANCE.setClickListener(inviteView, it -> {
                WineMenuListener listener = titleView.getMITitleContact();
                if (listener != null) {
                    BLTextView clickSource = titleView.findViewById(ViewIds.tv_wechat_invite);
                    listener.onMenuClick(clickSource);
                }
                return Unit.INSTANCE;
            });
        }
        // When the publish animation finishes, it is hidden and the layout is recomputed, which
        // switches the owner's bar to its posted state after publishRoom.
        PAGView pagView = titleView.findViewById(ViewIds.pag_post);
        if (pagView != null) {
            pagView.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView view) {
                }

                @Override
                public void onAnimationEnd(PAGView view) {
                    PAGView endTarget = titleView.findViewById(ViewIds.pag_post);
                    if (endTarget != null) {
                        endTarget.setVisibility(GONE);
                    }
                    titleView.refreshPublishState();
                }

                @Override
                public void onAnimationCancel(PAGView view) {
                }

                @Override
                public void onAnimationRepeat(PAGView view) {
                }
            });
        }
    }

    /**
     * Shows the animation view, sets it to play once with the lazily loaded file, and starts it;
     * its end is handled by the listener added in bindClickListeners.
     */
    private final void playPagPost() {
        PAGView pagView = findViewById(ViewIds.pag_post);
        if (pagView != null) {
            pagView.setVisibility(VISIBLE);
        }
        PAGView pagPost = ((PAGView) findViewById(ViewIds.pag_post));
        pagPost.setRepeatCount(1);
        pagPost.setFile(getPagPostFile());
        pagPost.play();
    }

    private final Runnable getOnlineCountRunnable() {
        return (Runnable) onlineCountRunnable$delegate.getValue();
    }

    /**
     * The pending run is removed before the new post, so calls close together collapse into one:
     * with z true, calls at 0 ms and 300 ms run the audience-count runnable once, at 1100 ms.
     */
    private final void setOnlineCount(boolean z) {
        removeCallbacks(getOnlineCountRunnable());
        postDelayed(getOnlineCountRunnable(), z ? 800L : 0L);
    }

    /**
     * Builds a fresh popup on each open, sized by whether the current user owns the room and
     * whether it is private, wires its five actions to the listener, then shows it below the
     * anchor.
     */
    private final void showMorePopup(View view) {
        GirlfriendRoomActivity currentActivity = this.activity;
        if (currentActivity == null) {
            return;
        }
        RoomMorePopup roomMorePopup = this.morePopup;
        // Before any popup exists, the null compares unequal to TRUE, so the first click goes on
        // to build one.
        if (Intrinsics.areEqual(roomMorePopup == null ? null : Boolean.valueOf(roomMorePopup.isShowing()), Boolean.TRUE)) {
            return;
        }
        String userId = UserRepository.instance.getUserId();
        EnterGirlFriendBean roomInfo = this.roomInfo;
        FriendRoomInfoBO friendRoomInfo = roomInfo == null ? null : roomInfo.getFriendRoomInfo();
        String userID = null;
        if (friendRoomInfo != null) {
            RoomMemberBO creatorInfo = friendRoomInfo.getCreatorInfo();
            if (creatorInfo != null) {
                userID = creatorInfo.getUserID();
            }
        }
        // The same comparison that isOwnRoom makes: the signed-in user's id against the room
        // creator's id.
        boolean isOwner = Intrinsics.areEqual(userId, userID);
        EnterGirlFriendBean roomInfo2 = this.roomInfo;
        FriendRoomInfoBO friendRoomInfo2 = roomInfo2 == null ? null : roomInfo2.getFriendRoomInfo();
        if (friendRoomInfo2 != null) {
            friendRoomInfo2.isPrivate();
        }
        RoomMorePopup morePopup = new RoomMorePopup(currentActivity, isOwner, isPrivateRoom());
        this.morePopup = morePopup;
        if (morePopup != null) {
            // Each popup action is forwarded to the listener method wired up here, and does
            // nothing while no listener is set.
            morePopup.setOnCloseRoom(() -> {
                WineMenuListener listener = getMITitleContact();
                if (listener != null) {
                    listener.onShare();
                }
                return Unit.INSTANCE;
            });
        }
        RoomMorePopup morePopup2 = this.morePopup;
        if (morePopup2 != null) {
            morePopup2.setOnReportRoom(() -> {
                WineMenuListener listener = getMITitleContact();
                if (listener != null) {
                    listener.onSelect();
                }
                return Unit.INSTANCE;
            });
        }
        RoomMorePopup morePopup3 = this.morePopup;
        if (morePopup3 != null) {
            morePopup3.setOnShareRoom(() -> {
                WineMenuListener listener = getMITitleContact();
                if (listener != null) {
                    listener.onStart();
                }
                return Unit.INSTANCE;
            });
        }
        RoomMorePopup morePopup4 = this.morePopup;
        if (morePopup4 != null) {
            morePopup4.setOnPrivate(() -> {
                WineMenuListener listener = getMITitleContact();
                if (listener != null) {
                    listener.onClose();
                }
                return Unit.INSTANCE;
            });
        }
        RoomMorePopup morePopup5 = this.morePopup;
        if (morePopup5 != null) {
            morePopup5.setOnMusic(() -> {
                WineMenuListener listener = getMITitleContact();
                if (listener != null) {
                    listener.onSendClick();
                }
                return Unit.INSTANCE;
            });
        }
        RoomMorePopup morePopup6 = this.morePopup;
        if (morePopup6 != null) {
            EnterGirlFriendBean roomInfo3 = this.roomInfo;
            FriendRoomInfoBO friendRoomInfo3 = roomInfo3 == null ? null : roomInfo3.getFriendRoomInfo();
            // Missing room info counts as music off, and the KTV flag below follows the same rule.
            boolean isOpenMusic = friendRoomInfo3 == null ? false : friendRoomInfo3.isOpenMusic();
            EnterGirlFriendBean roomInfo4 = this.roomInfo;
            KTVInfoBO ktvInfo = null;
            FriendRoomInfoBO friendRoomInfo4 = roomInfo4 == null ? null : roomInfo4.getFriendRoomInfo();
            if (friendRoomInfo4 != null) {
                ktvInfo = friendRoomInfo4.getKtvInfo();
            }
            morePopup6.show(view, isOpenMusic, ktvInfo == null ? false : ktvInfo.isOpenKtv());
        }
    }

    /**
     * Only the owner gets a countdown, and only one at a time; calls made while a countdown is
     * running, such as from repeated refreshes, leave the 60 s deadline unchanged.
     */
    private final void startCountdown() {
        if (!isOwnRoom()) {
            return;
        }
        if (this.countdownTimer != null) {
            return;
        }
        this.countdownTimer = new CountdownTimer(1000L, 0L, 0L, 60, true, false, false, 0L, 0, 486, null);
        this.publishTriggered = false;
        // CountdownTickListener measures every tick against this instant, so the deadline is 60 s
        // of wall-clock time from here.
        long startTime = System.currentTimeMillis();
        CountdownManager.INSTANCE.register(countdownTimer, new CountdownTickListener(startTime, this));
    }

    // bit 2 of the mask means "delayed" was not passed and defaults to true
    public static /* synthetic */ void bindRoomInfo$default(RoomTitleView roomTitleView, EnterGirlFriendBean roomInfo, boolean delayed, int mask, Object obj) {
        // Only the delayed flag has a default; roomInfo is always passed straight through.
        if ((mask & 2) != 0) {
            delayed = true;
        }
        roomTitleView.bindRoomInfo(roomInfo, delayed);
    }

    public final void setActivity(GirlfriendRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so a missing creator id matches only a null
     * current user id.
     */
    public final boolean isOwnRoom() {
        FriendRoomInfoBO friendRoomInfo;
        String userId = UserRepository.instance.getUserId();
        EnterGirlFriendBean roomInfo = this.roomInfo;
        String str = null;
        if (roomInfo == null) {
            friendRoomInfo = null;
        }
        else {
            friendRoomInfo = roomInfo.getFriendRoomInfo();
        }
        if (friendRoomInfo != null) {
            RoomMemberBO creatorInfo = friendRoomInfo.getCreatorInfo();
            if (creatorInfo != null) {
                str = creatorInfo.getUserID();
            }
        }
        return Intrinsics.areEqual(userId, str);
    }

    /**
     * True only when the model holds Boolean.TRUE; a null bean, room info or flag all give false.
     */
    public final boolean isPrivateRoom() {
        FriendRoomInfoBO friendRoomInfo;
        EnterGirlFriendBean bean = roomInfo;
        if (bean != null) {
            friendRoomInfo = bean.getFriendRoomInfo();
        }
        else {
            friendRoomInfo = null;
        }
        Boolean isPrivate = null;
        if (friendRoomInfo != null) {
            isPrivate = friendRoomInfo.isPrivateEnabled();
        }
        return Intrinsics.areEqual(isPrivate, Boolean.TRUE);
    }

    /**
     * Follows the same rule as isPrivateRoom: null at any level counts as not published.
     */
    public final boolean isPublished() {
        FriendRoomInfoBO friendRoomInfo;
        EnterGirlFriendBean bean = roomInfo;
        if (bean != null) {
            friendRoomInfo = bean.getFriendRoomInfo();
        }
        else {
            friendRoomInfo = null;
        }
        Boolean isPublish = null;
        if (friendRoomInfo != null) {
            isPublish = friendRoomInfo.isPublish();
        }
        return Intrinsics.areEqual(isPublish, Boolean.TRUE);
    }

    /**
     * Replaces the model and schedules the audience-count runnable, after 800 ms when delayed is
     * true and at once otherwise.
     */
    public final void bindRoomInfo(EnterGirlFriendBean roomInfo, boolean delayed) {
        this.roomInfo = roomInfo;
        setOnlineCount(delayed);
    }

    public final WineMenuListener getMITitleContact() {
        return titleContact;
    }

    public final EnterGirlFriendBean getMRoomInfo() {
        return roomInfo;
    }

    /**
     * Changes only the local model; the label does not change until the animation ends and
     * refreshPublishState sees the published flag. Stopping the countdown first prevents a later
     * tick from publishing automatically.
     */
    public final void publishRoom() {
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        FriendRoomInfoBO friendRoomInfo = null;
        if (enterGirlFriendBean == null) {
            friendRoomInfo = null;
        } else {
            friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo();
        }
        if (friendRoomInfo != null) {
            friendRoomInfo.setPublish(true);
        }
        stopCountdown();
        playPagPost();
    }

    /**
     * Nulling the field lets startCountdown begin a new countdown later; calling this again when
     * nothing is running does nothing.
     */
    public final void stopCountdown() {
        CountdownTimer timer = countdownTimer;
        if (timer != null) {
            CountdownManager.INSTANCE.unregister(timer);
            countdownTimer = null;
        }
    }

    public final void clearActivity() {
        this.activity = null;
    }

    /**
     * Updates only the model, which the next more popup reads for its music flag.
     */
    public final void setMusicOpen(boolean isOpen) {
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        FriendRoomInfoBO friendRoomInfo = null;
        if (enterGirlFriendBean == null) {
            friendRoomInfo = null;
        } else {
            friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo();
        }
        if (friendRoomInfo != null) {
            friendRoomInfo.setOpenMusic(isOpen);
        }
    }

    /**
     * A non-empty name is stored and shown as given; an empty one is replaced by the creator-based
     * name, which is written back into the model before display.
     */
    public final void setRoomName(String roomName) {
        EnterGirlFriendBean enterGirlFriendBean = this.roomInfo;
        FriendRoomInfoBO friendRoomInfo = null;
        if (enterGirlFriendBean == null) {
            friendRoomInfo = null;
        } else {
            friendRoomInfo = enterGirlFriendBean.getFriendRoomInfo();
        }
        if (friendRoomInfo != null) {
            friendRoomInfo.setName(roomName);
        }
        if (roomName.length() > 0) {
            TextView roomNameView = findViewById(ViewIds.tv_room_name);
            if (roomNameView != null) {
                roomNameView.setText(roomName);
            }
        } else {
            // an empty name falls back to "<creator nickname>的酒桌"
            EnterGirlFriendBean targetBean = this.roomInfo;
            FriendRoomInfoBO targetInfo = null;
            if (targetBean == null) {
                targetInfo = null;
            } else {
                targetInfo = targetBean.getFriendRoomInfo();
            }
            if (targetInfo != null) {
                EnterGirlFriendBean creatorBean = this.roomInfo;
                FriendRoomInfoBO friendRoomInfo2;
                if (creatorBean == null) {
                    friendRoomInfo2 = null;
                }
                else {
                    friendRoomInfo2 = creatorBean.getFriendRoomInfo();
                }
                String name = null;
                if (friendRoomInfo2 != null) {
                    RoomMemberBO creatorInfo = friendRoomInfo2.getCreatorInfo();
                    if (creatorInfo != null) {
                        name = creatorInfo.getNickname();
                    }
                }
                // Intrinsics.stringPlus renders a null nickname as the text null before the
                // suffix.
                targetInfo.setName(Intrinsics.stringPlus(name, "的酒桌"));
            }
            // The label is read back from the model, so it shows null when roomInfo or its room
            // info is missing.
            TextView roomNameView2 = findViewById(ViewIds.tv_room_name);
            if (roomNameView2 != null) {
                EnterGirlFriendBean nameBean = this.roomInfo;
                FriendRoomInfoBO friendRoomInfo3 = null;
                if (nameBean == null) {
                    friendRoomInfo3 = null;
                }
                else {
                    friendRoomInfo3 = nameBean.getFriendRoomInfo();
                }
                roomNameView2.setText(friendRoomInfo3 == null ? null : friendRoomInfo3.getName());
            }
        }
    }

    /**
     * Branches are checked in order: non-owner, private, published, otherwise unpublished. An
     * owner's private room therefore shows the private label even when it is also published.
     */
    public final void refreshPublishState() {
        if (!isOwnRoom()) {
            TextView postView = findViewById(ViewIds.tv_post);
            if (postView != null) {
                postView.setVisibility(GONE);
            }
            Group postedGroup = findViewById(ViewIds.group_posted);
            if (postedGroup != null) {
                postedGroup.setVisibility(GONE);
            }
            TextView audienceView = findViewById(ViewIds.tv_audience_count);
            if (audienceView != null) {
                audienceView.setVisibility(VISIBLE);
            }
        }
        else if (isPrivateRoom()) {
            TextView postView2 = findViewById(ViewIds.tv_post);
            if (postView2 != null) {
                postView2.setVisibility(GONE);
            }
            Group postedGroup2 = findViewById(ViewIds.group_posted);
            if (postedGroup2 != null) {
                postedGroup2.setVisibility(VISIBLE);
            }
            TextView audienceView2 = findViewById(ViewIds.tv_audience_count);
            if (audienceView2 != null) {
                audienceView2.setVisibility(VISIBLE);
            }
            TextView postedTextView = findViewById(ViewIds.tv_posted);
            if (postedTextView != null) {
                postedTextView.setText(MainApplication.Companion.getInstance().getString(R.string.str_private_room));
            }
            // A private room cannot be published, so any running countdown is cancelled.
            stopCountdown();
        }
        else if (isPublished()) {
            TextView postView3 = findViewById(ViewIds.tv_post);
            if (postView3 != null) {
                postView3.setVisibility(GONE);
            }
            Group postedGroup3 = findViewById(ViewIds.group_posted);
            if (postedGroup3 != null) {
                postedGroup3.setVisibility(VISIBLE);
            }
            TextView audienceView3 = findViewById(ViewIds.tv_audience_count);
            if (audienceView3 != null) {
                audienceView3.setVisibility(VISIBLE);
            }
            TextView postedTextView2 = findViewById(ViewIds.tv_posted);
            if (postedTextView2 != null) {
                postedTextView2.setText(MainApplication.Companion.getInstance().getString(R.string.str_highlighted_on_homepage));
            }
        }
        else {
            TextView postView4 = findViewById(ViewIds.tv_post);
            if (postView4 != null) {
                postView4.setVisibility(VISIBLE);
            }
            TextView enableView = ((BLTextView) findViewById(ViewIds.tv_post));
            if (enableView != null) {
                enableView.setEnabled(true);
            }
            Group postedGroup4 = findViewById(ViewIds.group_posted);
            if (postedGroup4 != null) {
                postedGroup4.setVisibility(GONE);
            }
            TextView audienceView4 = findViewById(ViewIds.tv_audience_count);
            if (audienceView4 != null) {
                // INVISIBLE rather than GONE keeps the audience count's space in the layout while
                // the post button is shown.
                audienceView4.setVisibility(INVISIBLE);
            }
            // Does nothing if a countdown is already running, so refreshing does not restart the
            // 60 s.
            startCountdown();
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    public final void setData(EnterGirlFriendBean data) {
        this.roomInfo = data;
        // data must be non-null, because it is dereferenced here without a check; a null or
        // missing name becomes empty and falls back to the creator's name.
        FriendRoomInfoBO friendRoomInfo = data.getFriendRoomInfo();
        String roomName = "";
        if (friendRoomInfo != null) {
            String name = friendRoomInfo.getName();
            if (name != null) {
                roomName = name;
            }
        }
        setRoomName(roomName);
        if (isOwnRoom()) {
            TextView roomNameView = findViewById(ViewIds.tv_room_name);
            if (roomNameView != null) {
                // Only the owner sees the edit icon, which matches the room-name click acting only
                // for the owner.
                roomNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.girl_friend_edit_icon, 0);
            }
        }
        refreshPublishState();
        // Passing false posts the audience-count runnable with no delay.
        bindRoomInfo(data, false);
    }

    public final void setMITitleContact(WineMenuListener titleContact) {
        this.titleContact = titleContact;
    }

    /**
     * Swaps the model without redrawing or scheduling the audience count, unlike setData and
     * bindRoomInfo.
     */
    public final void setMRoomInfo(EnterGirlFriendBean roomInfo) {
        this.roomInfo = roomInfo;
    }
}
