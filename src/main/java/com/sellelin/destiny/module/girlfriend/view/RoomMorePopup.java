/*
 * Full-width menu popup for a room's extra actions. The constructor stores whether the user is the
 * host and whether the room is public, then bindViews shapes the menu once. Hosts get close-room,
 * music and a public/private toggle; everyone else gets leave-room, with music and the toggle
 * hidden. While UserRepository reports the user as restricted, every item's tap does nothing;
 * otherwise a tap dismisses the popup and then runs the matching callback if one is set. show
 * refreshes the music label and shows the popup at the top of the anchor's window.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.helper.UserRepository;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RoomMorePopup extends CallbackPopupWindow {
    /**
     * Callbacks are read when a tap happens rather than when the views are bound, so they can be
     * set after construction. A null callback turns the tap into a plain dismiss.
     */
    private Function0<Unit> onReportRoom;
    private Function0<Unit> onShareRoom;
    private Function0<Unit> onCloseRoom;
    private Function0<Unit> onPrivate;
    private Function0<Unit> onMusic;
    /**
     * Both flags are fixed at construction and read only by bindViews, so the menu reflects them
     * as they were when the popup was built.
     */
    private final boolean isHost;
    private final boolean isPublic;

    public RoomMorePopup(@org.jetbrains.annotations.NotNull
    Activity context, boolean isHost, boolean isPublic) {
        super(context);
        this.isHost = isHost;
        this.isPublic = isPublic;
        // Must run after both fields are assigned; if called earlier, it would read false for both
        // and lay out the guest menu.
        bindViews();
    }

    @Override
    protected void applySize() {
        // With clipping off, the popup may extend past the screen edges. -1 is MATCH_PARENT width
        // and -2 is WRAP_CONTENT height.
        setClippingEnabled(false);
        setBackgroundAlpha(1.0F);
        setWidth(-1);
        setHeight(-2);
    }

    public final Function0<Unit> getOnCloseRoom() {
        return onCloseRoom;
    }

    public final Function0<Unit> getOnMusic() {
        return onMusic;
    }

    public final Function0<Unit> getOnPrivate() {
        return onPrivate;
    }

    public final Function0<Unit> getOnReportRoom() {
        return onReportRoom;
    }

    public final Function0<Unit> getOnShareRoom() {
        return onShareRoom;
    }

    public final void bindViews() {
        // The same iv_close_room item serves both roles. Its icon and label switch between closing
        // the room for a host and leaving it for a guest, and the music entry is visible only to a
        // host.
        if (isHost) {
            ImageView closeIcon = (ImageView) getMRootView().findViewById(ViewIds.iv_close_room);
            if (closeIcon != null) {
                closeIcon.setImageResource(R.drawable.room_iv_close_room_icon);
            }
            TextView closeText = (TextView) getMRootView().findViewById(ViewIds.tv_close_room);
            if (closeText != null) {
                closeText.setText(MainApplication.Companion.getContext().getString(R.string.str_close_room));
            }
            ImageView musicIcon = (ImageView) getMRootView().findViewById(ViewIds.iv_music);
            if (musicIcon != null) {
                musicIcon.setVisibility(View.VISIBLE);
            }
            TextView musicText = (TextView) getMRootView().findViewById(ViewIds.tv_music);
            if (musicText != null) {
                musicText.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView closeIcon = (ImageView) getMRootView().findViewById(ViewIds.iv_close_room);
            if (closeIcon != null) {
                closeIcon.setImageResource(R.drawable.room_iv_exit_room_icon);
            }
            TextView closeText = (TextView) getMRootView().findViewById(ViewIds.tv_close_room);
            if (closeText != null) {
                closeText.setText(MainApplication.Companion.getContext().getString(R.string.str_leave_room));
            }
            ImageView musicIcon = (ImageView) getMRootView().findViewById(ViewIds.iv_music);
            if (musicIcon != null) {
                musicIcon.setVisibility(View.GONE);
            }
            TextView musicText = (TextView) getMRootView().findViewById(ViewIds.tv_music);
            if (musicText != null) {
                musicText.setVisibility(View.GONE);
            }
        }
        // For a host, the private item shows the room's current state: public when isPublic is
        // true, private otherwise. It is set once here and is not refreshed by show.
        if (isHost) {
            View rootView = getMRootView();
            int privateIconId = ViewIds.iv_private;
            ImageView privateIcon = (ImageView) rootView.findViewById(privateIconId);
            if (privateIcon != null) {
                privateIcon.setVisibility(View.VISIBLE);
            }
            View textRootView = getMRootView();
            int privateTextId = ViewIds.tv_private;
            TextView privateText = (TextView) textRootView.findViewById(privateTextId);
            if (privateText != null) {
                privateText.setVisibility(View.VISIBLE);
            }
            ImageView stateIcon = (ImageView) getMRootView().findViewById(privateIconId);
            if (stateIcon != null) {
                stateIcon.setImageResource(isPublic ? R.drawable.room_state_public_icon
                        : R.drawable.room_state_private_icon);
            }
            TextView stateText = (TextView) getMRootView().findViewById(privateTextId);
            if (stateText != null) {
                stateText.setText(getContext()
                        .getString(isPublic ? R.string.str_state_public
                        : R.string.str_state_private));
            }
        } else {
            ImageView privateIcon = (ImageView) getMRootView().findViewById(ViewIds.iv_private);
            if (privateIcon != null) {
                privateIcon.setVisibility(View.GONE);
            }
            TextView privateText = (TextView) getMRootView().findViewById(ViewIds.tv_private);
            if (privateText != null) {
                privateText.setVisibility(View.GONE);
            }
        }
        ImageView closeRoomView = (ImageView) getMRootView().findViewById(ViewIds.iv_close_room);
        if (closeRoomView != null) {
            // Restricted users get no reaction at all, not even a dismiss. Dismissing before
            // invoking means a callback that opens another window does so after this menu has
            // closed.
            ClickUtils.INSTANCE.setOnClick(closeRoomView, it -> {
                if (UserRepository.INSTANCE.isRestricted()) {
                    return Unit.INSTANCE;
                }
                dismiss();
                Function0<Unit> action = getOnCloseRoom();
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            });
        }
        // Report and share follow the same pattern and are bound for every role.
        ImageView reportRoomView = (ImageView) getMRootView().findViewById(ViewIds.iv_report_room);
        if (reportRoomView != null) {
            ClickUtils.INSTANCE.setOnClick(reportRoomView, it -> {
                if (UserRepository.INSTANCE.isRestricted()) {
                    return Unit.INSTANCE;
                }
                dismiss();
                Function0<Unit> action = getOnReportRoom();
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            });
        }
        ImageView shareRoomView = (ImageView) getMRootView().findViewById(ViewIds.iv_share_room);
        if (shareRoomView != null) {
            ClickUtils.INSTANCE.setOnClick(shareRoomView, it -> {
                if (UserRepository.INSTANCE.isRestricted()) {
                    return Unit.INSTANCE;
                }
                dismiss();
                Function0<Unit> action = getOnShareRoom();
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            });
        }
        View rootView = getMRootView();
        if (rootView != null) {
            ImageView privateView = (ImageView) rootView.findViewById(ViewIds.iv_private);
            if (privateView != null) {
                // Registered for every user, but for a guest this item is GONE and cannot be
                // tapped.
                ClickUtils.INSTANCE.setOnClick(privateView, it -> {
                    if (UserRepository.INSTANCE.isRestricted()) {
                        return Unit.INSTANCE;
                    }
                    dismiss();
                    Function0<Unit> action = getOnPrivate();
                    if (action != null) {
                        action.invoke();
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        ImageView musicView = (ImageView) getMRootView().findViewById(ViewIds.iv_music);
        if (musicView != null) {
            // As with the private item, only hosts can reach this, because guests have it hidden.
            ClickUtils.INSTANCE.setOnClick(musicView, it -> {
                if (UserRepository.INSTANCE.isRestricted()) {
                    return Unit.INSTANCE;
                }
                dismiss();
                Function0<Unit> action = getOnMusic();
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void setOnCloseRoom(Function0<Unit> onCloseRoom) {
        this.onCloseRoom = onCloseRoom;
    }

    public final void setOnMusic(Function0<Unit> onMusic) {
        this.onMusic = onMusic;
    }

    public final void setOnPrivate(Function0<Unit> onPrivate) {
        this.onPrivate = onPrivate;
    }

    public final void setOnReportRoom(Function0<Unit> onReportRoom) {
        this.onReportRoom = onReportRoom;
    }

    public final void setOnShareRoom(Function0<Unit> onShareRoom) {
        this.onShareRoom = onShareRoom;
    }

    public final void show(@org.jetbrains.annotations.NotNull
    View view, boolean isPlaying, boolean isSingerMicOn) {
        // The music label is the only part refreshed on each show: it reads str_close_music while
        // isPlaying is true and str_music otherwise.
        TextView musicText = (TextView) getMRootView().findViewById(ViewIds.tv_music);
        if (musicText != null) {
            musicText.setText(MainApplication.Companion.getContext()
                    .getString(isPlaying ? R.string.str_close_music : R.string.str_music));
        }
        // The animation style is set before showAtLocation so that it applies to this showing.
        setAnimationStyle(R.style.pop_top_in_top_out_400);
        // 48 is Gravity.TOP, so with zero offsets the popup sits at the top of the window holding
        // the anchor view.
        showAtLocation(view, 48, 0, 0);
    }

    /**
     * View setup lives in bindViews, which the constructor calls once the role flags are set.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.room_more_menu_popupwindow;
    }

    @Override
    protected void initData() {
    }
}
