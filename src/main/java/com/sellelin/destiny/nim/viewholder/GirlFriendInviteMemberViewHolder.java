/*
 * Renders a chat row for one member's spell-table invite, reading the invitee's user ID, avatar,
 * avatar mask, invite ID and a canceled marker from the message's remote extension. Tapping the
 * avatar posts "EVENT_CLICK_AVATAR_SHOW_POP" with that user ID. The button either offers a cancel,
 * which calls SpellTableHelper and then marks the invite invalid in the current girlfriend room
 * view, or shows an inert canceled state.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.OssImageUrl;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.noober.background.drawable.DrawableCreator;
import com.ixveno.baselibrary.common.ClickUtils;

import app.config.Dimens;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class GirlFriendInviteMemberViewHolder extends RoomMessageBaseViewHolder {


    public GirlFriendInviteMemberViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_girl_friend_invite_member;
    }

    /**
     * Returning false means the base holder is not asked to show its own avatar and name; this
     * layout draws its own avatar instead.
     */
    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public void convertContentView(BaseViewHolder baseViewHolder, IMMessage message, int position, boolean isMiddleItem) {
        StatusAnimationImageView ivAvatar = baseViewHolder.getView(R.id.iv_avatar);
        TextView tvCancel = baseViewHolder.getView(R.id.tv_cancel);
        // Each extension value is turned into a string only when present, so a missing key yields
        // null instead of a NullPointerException from toString.
        String userID = (String) (message.getRemoteExtension().get("inviteMemberUserID") == null ? null : message.getRemoteExtension().get("inviteMemberUserID").toString());
        String avatar = (String) (message.getRemoteExtension().get("inviteMemberAvatar") == null ? null : message.getRemoteExtension().get("inviteMemberAvatar").toString());
        String avatarMask = (String) (message.getRemoteExtension().get("inviteMemberAvatarMask") == null ? null : message.getRemoteExtension().get("inviteMemberAvatarMask").toString());
        // Only the presence of the "inviteMemberCanceled" key counts; any value it holds, even
        // false, puts the row in the canceled state.
        boolean cancel = message.getRemoteExtension().containsKey("inviteMemberCanceled");
        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        // The avatar size is 36 dp converted to pixels with the application's display metrics; at
        // density 3.0 that is 108 px.
        params.setAvatarSize(AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 36.0F));
        params.setLevel(1);
        params.setBaseWidth(36.0F);
        params.setMinOffset(42.0F);
        params.setUrl(avatar + OssImageUrl.getSmallSizeParams());
        params.setAvatarMarkUrl(avatarMask);
        ivAvatar.setParams(params);
        ClickUtils.INSTANCE.setClickListener(ivAvatar, new Function1<View, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(View it) {
                // A null user ID is posted as an empty string, so subscribers to the event always
                // receive a non-null String.
                BusUtils.post("EVENT_CLICK_AVATAR_SHOW_POP", userID == null ? "" : userID);
                return Unit.INSTANCE;
            }
        });

        // Rows are recycled, so both branches set the text, background and click listener on every
        // bind; otherwise a reused row could keep a previous message's cancel action.
        if (!cancel) {
            tvCancel.setText(MainApplication.Companion.getApplication().getString(R.string.str_cancel));
            tvCancel.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.INSTANCE.getSdp8())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_app_color))
                    .build());
            ClickUtils.INSTANCE.setClickListener(tvCancel, new Function1<View, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(View it) {
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    // The invite ID is read from the extension at click time, not at bind time.
                    String inviteID = (String) (remoteExtension == null || remoteExtension.get("inviteMemberInviteID") == null ? null : remoteExtension.get("inviteMemberInviteID").toString());
                    Integer parsedInviteId = inviteID == null ? null : StringsKt.toIntOrNull(inviteID);
                    // A missing or non-integer ID falls back to 0: "42" gives 42, while "4x" or an
                    // absent key gives 0, which is still passed to cancelSpellTable.
                    int inviteId = parsedInviteId == null ? 0 : parsedInviteId;
                    // The callback looks up the room view only when SpellTableHelper invokes it,
                    // so nothing is updated if no girlfriend room view exists by then.
                    SpellTableHelper.Companion.cancelSpellTable(inviteId, 1, new Function0<kotlin.Unit>() {
                        @Override
                        public kotlin.Unit invoke() {
                            GirlfriendRoomContentView girlfriendRoomContentView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
                            if (girlfriendRoomContentView != null) {
                                girlfriendRoomContentView.inviteMemberInvalid(inviteId);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }

            });

        }else {
            tvCancel.setText(MainApplication.Companion.getApplication().getString(R.string.str_canceled));
            tvCancel.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.INSTANCE.getSdp8())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getApplication(),R.color.white50))
                    .build());
            // This no-op listener replaces any cancel listener left on a recycled view, so tapping
            // the canceled label does nothing.
            ClickUtils.INSTANCE.setClickListener(tvCancel, new Function1<View, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(View it) {
                    return Unit.INSTANCE;
                }
            });
        }

    }

}
