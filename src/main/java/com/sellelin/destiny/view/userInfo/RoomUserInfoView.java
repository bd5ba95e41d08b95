/*
 * Backs the user-info panel for a room laid out in numbered desks, where the mute button has two
 * roles. bindRoomUser stores the creator id and speaking-list flag, derives visitor status from
 * the target's desk card, shows the panel, sets up gifting, and switches between the visitor and
 * normal view groups. updateSilence stores the target's mute flag, uses isMuteAllowed to show or
 * hide the mute button, and labels it. The click handlers read the stored creatorId,
 * onSpeakingList and muted fields, so those values come from the latest bindRoomUser and
 * updateSilence calls. The handlers either call notifyOffline, which reports to onOfflineAction
 * and hides the panel, or pass the target and mute flag to onBannedPost. The report button opens
 * ReportActivity.
 */
package com.sellelin.destiny.view.userInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.SendGiftView;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.sellelin.destiny.module.girlfriend.view.RoomCardView;
import com.sellelin.destiny.module.girlfriend.view.RoomVideoViewGroup;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoomUserInfoView extends UserInfoView {

    private String creatorId = "";

    /**
     * When true, both the mute button and the kick-out button remove the target from the speaking
     * list instead of muting.
     */
    private boolean onSpeakingList;

    /**
     * Set only in updateSilence. The muted argument of bindRoomUser goes to show and is not stored
     * here, so this field stays false until updateSilence runs.
     */
    private boolean muted;

    /**
     * Gets the target id and an action type of 1 or 2 from notifyOffline.
     */
    @Nullable
    private Function2<? super String, ? super Integer, Unit> onOfflineAction;

    @Nullable
    private Function2<? super String, ? super Boolean, Unit> onBannedPost;

    public RoomUserInfoView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The room creator is always allowed. Anyone else must have a desk, and the target must have
     * one too. The caller must sit at desk 5, and the target must sit at desk 4 or 6. For example,
     * self at 5 with the target at 6 gives true, self at 5 with the target at 3 gives false, and
     * self at 4 gives false whatever the target's desk.
     */
    private final boolean isMuteAllowed() {
        boolean isCreator = Intrinsics.areEqual(UserRepository.INSTANCE.getUserId(), this.creatorId);
        boolean allowed = true;
        if (isCreator) {
            return allowed;
        } else {
            GirlfriendRoomViewManager manager = GirlfriendRoomViewManager.INSTANCE;
            EnterGirlFriendBean roomData = manager.getRoomData();
            // Null when there is no room data or the user has no desk, and either case denies the
            // mute.
            DeskListBO selfDesk = roomData != null ? roomData.getDeskInfoByUserID(UserRepository.INSTANCE.getUserId()) : null;
            if (selfDesk == null) {
                return false;
            } else {
                roomData = manager.getRoomData();
                DeskListBO targetDesk = roomData != null ? roomData.getDeskInfoByUserID(this.getMTargetUserID()) : null;
                if (targetDesk == null) {
                    return false;
                } else if ((targetDesk.getDeskNo() != 4 && targetDesk.getDeskNo() != 6) || selfDesk.getDeskNo() != 5) {
                    allowed = false;
                }

                return allowed;
            }
        }
    }

    @Override
    public void initClickListeners() {
        super.initClickListeners();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView muteView = (BLTextView) this.findViewById(ViewIds.tv_mute);

        class BanOrRemoveClick extends Lambda<Unit> implements Function1<View, Unit> {

            BanOrRemoveClick() {
                super(1);
            }

            public void onClick(@NotNull View it) {
                // On the speaking list, the button is labelled for removal by updateSilence and
                // acts as removal here, whatever the mute state.
                if (onSpeakingList) {
                    RoomUserInfoView.this.notifyOffline();
                } else {
                    Function2<String, Boolean, Unit> onBannedPost = RoomUserInfoView.this.getOnBannedPost();
                    if (onBannedPost != null) {
                        // Passes the flag from the last updateSilence for this target, and the
                        // host decides whether to mute or unmute.
                        onBannedPost.invoke(RoomUserInfoView.this.getMTargetUserID(), muted);
                    }
                }

            }

            @Override
            public Unit invoke(View it) {
                onClick(it);
                return Unit.INSTANCE;
            }

        }

        clickUtils.setClickListener(muteView, new BanOrRemoveClick());

        TextView kickOutView = (TextView) this.findViewById(ViewIds.tv_kick_out);

        class KickOutClick extends Lambda<Unit> implements Function1<View, Unit> {

            KickOutClick() {
                super(1);
            }

            public void onClick(@NotNull View it) {
                // Off the speaking list, the kick-out click does nothing.
                if (onSpeakingList) {
                    RoomUserInfoView.this.notifyOffline();
                }

            }

            @Override
            public Unit invoke(View it) {
                onClick(it);
                return Unit.INSTANCE;
            }

        }

        clickUtils.setClickListener(kickOutView, new KickOutClick());

        TextView reportView = (TextView) this.findViewById(ViewIds.tv_report);

        class ReportClick extends Lambda<Unit> implements Function1<View, Unit> {

            ReportClick() {
                super(1);
            }

            public void onClick(@NotNull View it) {
                ReportActivity.Starter starter = ReportActivity.starter;
                Context context = RoomUserInfoView.this.getContext();
                starter.start(context, 1, RoomUserInfoView.this.getMTargetUserID().toString());
                // The panel is hidden once the report screen has been started.
                RoomUserInfoView.this.hide();
            }

            @Override
            public Unit invoke(View it) {
                onClick(it);
                return Unit.INSTANCE;
            }

        }

        clickUtils.setClickListener(reportView, new ReportClick());
    }

    private final void notifyOffline() {
        // 1 when the current user created the room, 2 otherwise
        int actionType;
        if (Intrinsics.areEqual(UserRepository.INSTANCE.getUserId(), this.creatorId)) {
            actionType = 1;
        } else {
            actionType = 2;
        }

        // With no callback set, nothing is reported, but the panel is still hidden below.
        Function2<? super String, ? super Integer, Unit> action = this.onOfflineAction;
        if (action != null) {
            action.invoke(this.getMTargetUserID(), actionType);
        }

        this.hide();
    }

    @Nullable
    public final Function2<String, Boolean, Unit> getOnBannedPost() {
        return (Function2<String, Boolean, Unit>) this.onBannedPost;
    }

    @Nullable
    public final Function2<String, Integer, Unit> getOnOfflineAction() {
        return (Function2<String, Integer, Unit>) this.onOfflineAction;
    }

    /**
     * Calls for a user other than the current target are ignored entirely, including the stored
     * flag.
     */
    @Override
    public void updateSilence(@NotNull String userID, boolean isMute) {
        if (Intrinsics.areEqual(userID, this.getMTargetUserID())) {
            this.muted = isMute;
            BLTextView muteView;
            // The button's visibility is recomputed on each call, so a change of desks takes
            // effect the next time the silence state is pushed.
            if (!this.isMuteAllowed()) {
                muteView = (BLTextView) this.findViewById(ViewIds.tv_mute);
                muteView.setVisibility(View.GONE);
            } else {
                muteView = (BLTextView) this.findViewById(ViewIds.tv_mute);
                muteView.setVisibility(View.VISIBLE);
                BLTextView muteTextView = (BLTextView) this.findViewById(ViewIds.tv_mute);
                String text;
                // The speaking-list label takes priority. For example, a target who is on the list
                // and muted still shows the remove label.
                if (this.onSpeakingList) {
                    text = MainApplication.companion.getInstance().getString(R.string.str_remove_from_speaking_list);
                } else if (isMute) {
                    text = MainApplication.companion.getInstance().getString(R.string.str_cancel_mute);
                } else {
                    text = MainApplication.companion.getInstance().getString(R.string.str_mute);
                }

                muteTextView.setText(text);
            }
        }

    }

    public final void setOnBannedPost(@Nullable Function2<? super String, ? super Boolean, Unit> onBannedPost) {
        this.onBannedPost = onBannedPost;
    }

    public final void setOnOfflineAction(@Nullable Function2<? super String, ? super Integer, Unit> onOfflineAction) {
        this.onOfflineAction = onOfflineAction;
    }

    /**
     * creatorId and onSpeakingList are stored first, because the click handlers and updateSilence
     * read them later.
     */
    public final void bindRoomUser(@NotNull String targetUserID, @NotNull String creatorID, boolean isOnSpeaking, boolean muted, @NotNull String friendRoomID) {
        this.creatorId = creatorID;
        this.onSpeakingList = isOnSpeaking;
        GirlfriendRoomContentView roomView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        RoomMemberBO member = null;
        RoomCardView card;
        RoomVideoViewGroup videoGroupView;
        // A missing room view, video group, card or desk info leaves member null, which makes the
        // target a non-visitor.
        if (roomView != null && (videoGroupView = roomView.getVideoGroupView()) != null) {
            card = videoGroupView.findCardByUserId(targetUserID);
        } else {
            card = null;
        }
        if (card != null) {
            DeskListBO deskMemberInfo = card.getDeskMemberInfo();
            if (deskMemberInfo != null) {
                member = deskMemberInfo.getMember();
            }
        }

        // The visitor flag is set before show and read back through isVisitor below to choose
        // which view group is visible.
        this.setVisitor(member == null ? false : member.isVisitor());
        this.show(targetUserID, muted, friendRoomID);
        this.sendGift(SendGiftView.Companion.getSEND_TYPE_GIRLFRIEND(), friendRoomID);
        if (this.isVisitor()) {
            ((Group) this.findViewById(ViewIds.visitor_group)).setVisibility(View.VISIBLE);
            ((Group) this.findViewById(ViewIds.normal_group)).setVisibility(View.GONE);
        } else {
            ((Group) this.findViewById(ViewIds.visitor_group)).setVisibility(View.GONE);
            ((Group) this.findViewById(ViewIds.normal_group)).setVisibility(View.VISIBLE);
        }
    }


}
