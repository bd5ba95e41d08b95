/*
 * Backs the user-info panel shown for a member of a team chat, adding a mute button to the shared
 * panel. bindTeamUser stores the team id and room mode, shows the panel, and then asks the NIM
 * team provider for the target's member record. It also sets up gift sending. The reply goes
 * through setMuteView: canShowMute and the room mode decide whether the button shows, and
 * updateMuteText stores the mute flag and picks the label. A click only reports the target id and
 * the stored flag to the host's onBannedPost callback. The view changes no mute state itself; its
 * label changes only through updateMuteText.
 */
package com.sellelin.destiny.view.userInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.SendGiftView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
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

public final class GroupUserInfoView extends UserInfoView {

    /**
     * Selects the canShowMute rule. Mode 2 shows the button only for plain members, mode 3 always
     * shows it, and any other value hides it.
     */
    private int roomMode;
    /**
     * The last flag accepted by updateMuteText, which a click passes to onBannedPost. It starts
     * false.
     */
    private boolean muted = false;
    private String teamId = "";
    /**
     * Gets the target user id and the current muted flag on a mute click. While it is null, clicks
     * do nothing.
     */
    @Nullable
    private Function2<? super String, ? super Boolean, Unit> onBannedPost;

    public GroupUserInfoView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isMute() {
        return this.muted;
    }

    public final void setMute(boolean muted) {
        this.muted = muted;
    }

    /**
     * When the target is the current user, no lookup is made and setMuteView is never called, so
     * the button keeps its previous visibility.
     */
    private final void getMuteState() {
        if (!Intrinsics.areEqual(this.getMTargetUserID(), UserRepository.INSTANCE.getUserId())) {
            // Captured so the asynchronous reply can be compared with whichever target is showing
            // when it arrives.
            final String requestedUserID = this.getMTargetUserID();
            NimUIKit.getTeamProvider().fetchTeamMember(this.teamId, UserRepository.INSTANCE.prefixUserId(this.getMTargetUserID()),
                    (success, member, code) -> {
                        // Replies for a target the panel no longer shows are dropped.
                        if (Intrinsics.areEqual(requestedUserID, getMTargetUserID())) {
                            // A failed fetch may give a null member. In mode 2 that hides the
                            // button; in mode 3 the button still shows with the unmuted label.
                            setMuteView(member);
                        }
                    });
        }
    }

    private final boolean canShowMute(TeamMember mTeamMember) {
        switch (roomMode) {
            case 2:
                // owners and managers of the team cannot be muted
                return mTeamMember != null
                        && mTeamMember.getType() != TeamMemberType.Owner
                        && mTeamMember.getType() != TeamMemberType.Manager;
            // Mode 3 ignores the member record entirely, so a null member still returns true.
            case 3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initClickListeners() {
        super.initClickListeners();

        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView muteView = (BLTextView) this.findViewById(ViewIds.tv_mute);

        class BannedPostClick extends Lambda<Unit> implements Function1<View, Unit> {

            BannedPostClick() {
                super(1);
            }

            /**
             * Reads the callback at click time, so a callback set after initClickListeners still
             * takes effect.
             */
            public void onClick(@NotNull View it) {
                Function2<String, Boolean, Unit> onBannedPost = GroupUserInfoView.this.getOnBannedPost();
                if (onBannedPost != null) {
                    onBannedPost.invoke(GroupUserInfoView.this.getMTargetUserID(), GroupUserInfoView.this.isMute());
                }
            }

            @Override
            public Unit invoke(View it) {
                onClick(it);
                return Unit.INSTANCE;
            }

        }

        clickUtils.setClickListener(muteView, new BannedPostClick());
    }

    @Nullable
    public final Function2<String, Boolean, Unit> getOnBannedPost() {
        return (Function2<String, Boolean, Unit>) this.onBannedPost;
    }

    public final void setOnBannedPost(@Nullable Function2<? super String, ? super Boolean, Unit> onBannedPost) {
        this.onBannedPost = onBannedPost;
    }

    private final void setMuteView(TeamMember mTeamMember) {
        if (this.canShowMute(mTeamMember)) {
            ((BLTextView) this.findViewById(ViewIds.tv_mute)).setVisibility(View.VISIBLE);
            // A null member counts as not muted, giving the plain mute label.
            this.updateMuteText(this.getMTargetUserID(), mTeamMember != null ? mTeamMember.isMute() : false);
        } else {
            ((BLTextView) this.findViewById(ViewIds.tv_mute)).setVisibility(View.GONE);
        }

    }

    /**
     * Public so the host can refresh the label after a mute change. A call for a user other than
     * the current target is ignored, so a late update for a previous target cannot overwrite the
     * flag; for example, with target "B", a call for "A" with true changes nothing.
     */
    public final void updateMuteText(@NotNull String userID, boolean isMute) {
        if (!Intrinsics.areEqual(userID, this.getMTargetUserID())) {
            return;
        }

        this.muted = isMute;
        BLTextView muteView = (BLTextView) this.findViewById(ViewIds.tv_mute);
        String text;
        // A muted target gets the cancel-mute label, so the same button undoes the mute.
        if (isMute) {
            text = MainApplication.companion.getInstance().getString(R.string.str_cancel_mute);
        } else {
            text = MainApplication.companion.getInstance().getString(R.string.str_mute);
        }

        muteView.setText(text);
    }

    /**
     * teamId and roomMode must be assigned before getMuteState, because the fetch uses the team id
     * and canShowMute reads the mode.
     */
    public final void bindTeamUser(@NotNull String targetUserID, int roomMode, @NotNull String teamID, @NotNull String groupID) {
        this.teamId = teamID;
        this.roomMode = roomMode;
        show(targetUserID, true, null);
        this.getMuteState();
        this.sendGift(SendGiftView.Companion.getSEND_TYPE_SISTER(), groupID);
    }


}
