/*
 * Dialog that shares a friend room. After showAtCenter it fills the text and avatar from the room
 * given to setRoomInfo, so the room must be set before showing. The jump button enters the room
 * when it is open and otherwise opens the creator's home page; both buttons dismiss first. Every
 * dismissal runs the optional callback from setOnDismissCallback after the parent's dismiss. A
 * null room falls back to closed-room text, the neutral pronoun and an empty name.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.analytics.event.DatingRoomEvents;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.FriendRoomBO;
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ShareRoomPopup extends CallbackDialog {
    @Nullable
    private FriendRoomBO roomInfo;
    @Nullable
    private Function0<Unit> dismissCallback;

    public ShareRoomPopup(@NotNull Activity act) {
        super(act, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindClickListeners();
    }

    @Override
    protected void applySize() {
        // Set before calling the parent, whereas the sibling dialogs set alpha after it. This
        // parent hook takes AlwaysTrueProvider and is separate from the dismissCallback field,
        // which is filled by setOnDismissCallback.
        setBackgroundAlpha(0.8F);
        setDismissCallback(AlwaysTrueProvider.INSTANCE);
        super.applySize();
    }

    @Override
    public void showAtCenter() {
        super.showAtCenter();
        // Content is refreshed on every show, so calling setRoomInfo again and then showing
        // updates the text.
        refreshContent();
    }

    @Override
    public Integer getId() {
        return 1012;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback runs on each call, including the dismiss at the start of every button
        // handler.
        Function0<Unit> callback = dismissCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Nullable
    public final FriendRoomBO getRoomInfo() {
        return roomInfo;
    }

    public final void bindClickListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView jumpView = (BLTextView) getMRootView().findViewById(ViewIds.tv_jump);
        clickUtils.setOnClick(jumpView, it -> {
            // Dismissing first means the dismiss callback runs before navigation starts.
            dismiss();
            FriendRoomBO room = getRoomInfo();
            // A null room gives null here, which fails the TRUE check and takes the closed-room
            // path.
            Boolean isOpen = room == null ? null : Boolean.valueOf(room.isOpen());
            if (Boolean.TRUE.equals(isOpen)) {
                // Open room: enter it directly
                FriendRoomBO openRoom = getRoomInfo();
                // The integer room id is turned into a string for enterRoom; this branch runs only
                // when the room is non-null.
                String roomId = String.valueOf(openRoom != null ? Integer.valueOf(openRoom.getRoomID()) : null);
                FriendRoomBO shareRoom = getRoomInfo();
                // The scene label comes from the room's share type, or 0 with no room; every other
                // argument is fixed.
                RoomFloatingWindow.INSTANCE.enterRoom(roomId, false, null, null,
                        DatingRoomEvents.instance.getSceneLabel(shareRoom == null ? 0 : shareRoom.getShareType()),
                        false, Boolean.TRUE, null, false, 0);
            } else {
                // Closed room: go to the creator's home page
                FriendRoomBO creatorRoom = getRoomInfo();
                String creatorId = creatorRoom != null ? creatorRoom.getCreatorID() : null;
                // Navigation happens only when the creator id parses as an integer: "42" opens
                // user 42, while "12a" or null does nothing.
                if (creatorId != null) {
                    Integer userId = StringsKt.toIntOrNull(creatorId);
                    if (userId != null) {
                        UserHomePageActivity.launcher.start(getActivity(), userId.intValue(), false);
                    }
                }
            }
            return Unit.INSTANCE;
        });
        ImageView cancelView = (ImageView) getMRootView().findViewById(ViewIds.iv_cancel);
        clickUtils.setOnClick(cancelView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
    }

    public final void setOnDismissCallback(@Nullable Function0<Unit> callback) {
        dismissCallback = callback;
    }

    public final void setRoomInfo(@Nullable FriendRoomBO roomInfo) {
        this.roomInfo = roomInfo;
    }

    public final void refreshContent() {
        FriendRoomBO room = this.roomInfo;
        // Gender 2 picks the her string and 1 the him string; any other value, or no room, picks
        // the neutral it string.
        Integer gender = room == null ? null : room.getCreatorGender();
        String pronoun;
        if (gender != null && gender.intValue() == 2) {
            pronoun = MainApplication.Companion.getApplication().getString(R.string.str_her);
        } else if (gender != null && gender.intValue() == 1) {
            pronoun = MainApplication.Companion.getApplication().getString(R.string.str_him);
        } else {
            pronoun = MainApplication.Companion.getApplication().getString(R.string.str_it);
        }
        FriendRoomBO current = this.roomInfo;
        // Open rooms hide the tip and fill the pronoun into both slots of the content; closed
        // rooms show the tip with the creator's name.
        if (Boolean.TRUE.equals(current == null ? null : Boolean.valueOf(current.isOpen()))) {
            ((TextView) getMRootView().findViewById(ViewIds.tv_tip)).setVisibility(View.GONE);
            TextView contentView = (TextView) getMRootView().findViewById(ViewIds.tv_content);
            MainApplication.Companion companion = MainApplication.Companion;
            contentView.setText(companion.getApplication().getString(R.string.str_share_room_content_open, pronoun, pronoun));
            ((BLTextView) getMRootView().findViewById(ViewIds.tv_jump))
                    .setText(companion.getApplication().getString(R.string.str_share_room_jump_open, pronoun));
        } else {
            ((TextView) getMRootView().findViewById(ViewIds.tv_tip)).setVisibility(View.VISIBLE);
            TextView contentView = (TextView) getMRootView().findViewById(ViewIds.tv_content);
            MainApplication.Companion companion = MainApplication.Companion;
            contentView.setText(companion.getApplication().getString(R.string.str_share_room_content_close));
            TextView tipView = (TextView) getMRootView().findViewById(ViewIds.tv_tip);
            Application application = companion.getApplication();
            FriendRoomBO nameRoom = this.roomInfo;
            String creatorName = "";
            // A missing creator name becomes an empty string, so the tip is still formatted.
            if (nameRoom != null && nameRoom.getCreatorName() != null) {
                creatorName = nameRoom.getCreatorName();
            }
            tipView.setText(application.getString(R.string.str_share_room_tip, creatorName));
            ((BLTextView) getMRootView().findViewById(ViewIds.tv_jump))
                    .setText(companion.getApplication().getString(R.string.str_share_room_jump_close, pronoun));
        }
        FriendRoomBO avatarRoom = this.roomInfo;
        // The avatar is loaded in both cases, with a null image value when no room is set.
        ImageLoader.INSTANCE.loadImage(MainApplication.Companion.getApplication(),
                avatarRoom != null ? avatarRoom.getCreatorAvatar() : null,
                (CircleImageView) getMRootView().findViewById(ViewIds.iv_avatar));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share_gorl_friend_room;
    }

    /**
     * Left empty; the content comes from refreshContent each time the dialog is shown.
     */
    @Override
    protected void initData() {
    }
}
