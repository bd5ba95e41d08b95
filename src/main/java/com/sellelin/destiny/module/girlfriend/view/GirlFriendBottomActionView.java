/*
 * Bottom action bar of a room screen: it inflates its layout, wires click and touch handlers, and
 * keeps two flags, micOpened and publishOpened, that mirror the mic and camera state. toggleMic
 * and toggleCamera first check admin locks on the room view held by GirlfriendRoomViewManager,
 * then the runtime permission, and finally go through setMicOpened or setPublishOpened. Those
 * setters are the only place the flags change; they push the new state into the latest more-popup
 * and report it to the Callback. The more button builds a GirlfriendMorePopupWindow whose mic and
 * camera entries call back into the two toggle methods.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.popupwindow.GirlfriendMorePopupWindow;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import app.resources.ViewIds;
import app.config.Dimens;
import app.helper.UserRepository;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.libpag.PAGView;

public final class GirlFriendBottomActionView extends ConstraintLayout {
    /**
     * Receiver for user actions and state changes. It stays null until setMCallBack is called, and
     * every call site skips notification while it is null.
     */
    private Callback mCallBack;
    private boolean micOpened;
    private boolean publishOpened;
    /**
     * Most recent more-popup. It is replaced on each click of the more button and never cleared
     * here, so the setters keep updating the last one built.
     */
    private GirlfriendMorePopupWindow popupWindow;
    /**
     * When false, a mic change still updates the popup but skips onMicChanged. It starts true, and
     * every setMicOpened call resets it to true.
     */
    private boolean micNotifyPending = true;
    /**
     * Same role as micNotifyPending, for setPublishOpened and onPublishChanged.
     */
    private boolean publishNotifyPending = true;

    public GirlFriendBottomActionView(Context context, AttributeSet attr) {
        super(context, attr);
        // Inflation must come first, because setupListeners and the visibility and alpha calls
        // below look up the inflated children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_girl_friend_bottom_layout, this, true);
        setupListeners();
        refreshMoreVisibility();
        // Pressed state on the two image buttons is shown by dropping their alpha to 0.8.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((ImageView) findViewById(ViewIds.iv_jiu), 0.8F);
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((ImageView) findViewById(ViewIds.iv_more), 0.8F);
    }

    /**
     * Shows a confirm dialog saying the permission named by module is off, with a cancel button
     * and a go-to-settings button that runs AppSettingsAction. It needs the room view's activity;
     * without one it returns, and the denial passes with no message.
     */
    private void showPermissionDialog(String module) {
        GirlfriendRoomContentView contentView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        Activity activity = contentView == null ? null : contentView.getMActivity();
        if (activity == null) {
            return;
        }
        new ConfirmPopup(activity, false, activity.getString(R.string.str_permission_is_stop, module), null, null,
                null, activity.getString(R.string.str_into_phone_set_permission, module), null, null,
                null, null, MainApplication.Companion.getApplication().getString(R.string.str_cancel), null, null,
                null, false, null, MainApplication.Companion.getApplication().getString(R.string.picture_go_setting),
                null, null, null, false, AppSettingsAction.INSTANCE, null, null, 29226938, null).showAtCenter();
    }

    /**
     * Shows the more button only when room data exists and lists the current user as online;
     * otherwise GONE removes it from the layout. It is evaluated once at construction and
     * afterwards only when this method or refreshMoreVisibility is called.
     */
    public final void updateMoreVisibility() {
        EnterGirlFriendBean bean = GirlfriendRoomViewManager.INSTANCE.getRoomData();
        if (bean != null && bean.memberIsOnline(UserRepository.INSTANCE.getUserId())) {
            ((ImageView) findViewById(ViewIds.iv_more)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(ViewIds.iv_more)).setVisibility(View.GONE);
        }
    }

    /**
     * Flips the mic in response to a user action. An admin lock wins over everything and only
     * shows a tip. An open mic is closed. A closed mic opens at once when RECORD_AUDIO is already
     * granted, otherwise only after the permission request succeeds, and a denial leads to the
     * settings dialog.
     */
    public final void toggleMic() {
        GirlfriendRoomViewManager manager = GirlfriendRoomViewManager.INSTANCE;
        GirlfriendRoomContentView contentView = manager.getRoomView();
        if (contentView != null && contentView.isMicClosedByAdmin()) {
            GirlfriendRoomContentView current = manager.getRoomView();
            if (current != null) {
                String string = MainApplication.Companion.getApplication().getString(R.string.str_room_admin_close_mic);
                current.showTip(string, null);
            }
            return;
        }
        if (micOpened) {
            ToastUtils.showShort(R.string.str_room_is_close_mic);
            setMicOpened(false);
        } else if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission.RECORD_AUDIO");
            // The rationale ends the request as denied, so onDenied shows the settings dialog.
            permissionUtils.rationale((activity, shouldRequest) -> shouldRequest.again(false));
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    setMicOpened(true);
                    ToastUtils.showShort(R.string.str_room_is_open_mic);
                }

                @Override
                public void onDenied() {
                    showPermissionDialog(MainApplication.Companion.getApplication().getString(R.string.str_record_audio));
                }
            });
            // On this path the mic opens only from onGranted; this method itself leaves the state
            // unchanged.
            permissionUtils.request();
        } else {
            setMicOpened(true);
            ToastUtils.showShort(R.string.str_room_is_open_mic);
        }
    }

    /**
     * Same flow as toggleMic, but for the camera (publish) state, using the CAMERA permission and
     * the video texts. Here the toast follows the state change, while toggleMic shows its toast
     * before closing the mic.
     */
    public final void toggleCamera() {
        GirlfriendRoomViewManager manager = GirlfriendRoomViewManager.INSTANCE;
        GirlfriendRoomContentView contentView = manager.getRoomView();
        if (contentView != null && contentView.isVideoClosedByAdmin()) {
            GirlfriendRoomContentView current = manager.getRoomView();
            if (current != null) {
                String string = MainApplication.Companion.getApplication().getString(R.string.str_room_admin_close_video);
                current.showTip(string, null);
            }
            return;
        }
        if (publishOpened) {
            setPublishOpened(false);
            ToastUtils.showShort(R.string.str_room_is_close_video);
        } else if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission.CAMERA");
            permissionUtils.rationale((activity, shouldRequest) -> shouldRequest.again(false));
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    setPublishOpened(true);
                    ToastUtils.showShort(R.string.str_room_is_open_video);
                }

                @Override
                public void onDenied() {
                    showPermissionDialog(MainApplication.Companion.getApplication().getString(R.string.str_camera));
                }
            });
            permissionUtils.request();
        } else {
            setPublishOpened(true);
            ToastUtils.showShort(R.string.str_room_is_open_video);
        }
    }

    public final Callback getMCallBack() {
        return mCallBack;
    }

    /**
     * Programmatic close that skips the admin and permission checks. It still goes through the
     * setter, so the popup and the callback see a real change.
     */
    public final void closePublish() {
        setPublishOpened(false);
    }

    public final void closeMic() {
        setMicOpened(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView inputView = (BLTextView) findViewById(ViewIds.tv_input);
        clickUtils.onClick(inputView, it -> {
            Callback callback = getMCallBack();
            if (callback != null) {
                callback.onInputClicked();
            }
            return Unit.INSTANCE;
        });
        ImageView cabinetView = (ImageView) findViewById(ViewIds.iv_jiu);
        clickUtils.onClick(cabinetView, OpenCabinetAction.INSTANCE);
        ((PAGView) findViewById(ViewIds.pag_gift)).setOnTouchListener((touchedView, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Short press-in bounce on the gift animation
                ObjectAnimator.ofPropertyValuesHolder((PAGView) findViewById(ViewIds.pag_gift),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.9F, 1.0F),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.9F, 1.0F)).start();
            } else if (action == MotionEvent.ACTION_UP) {
                Callback callback = getMCallBack();
                if (callback != null) {
                    callback.onPressRelease();
                }
            }
            return true;
        });
        ImageView moreView = (ImageView) findViewById(ViewIds.iv_more);
        clickUtils.onClick(moreView, it -> {
            GirlfriendRoomViewManager manager = GirlfriendRoomViewManager.INSTANCE;
            GirlfriendRoomContentView contentView = manager.getRoomView();
            if (contentView != null) {
                GirlfriendRoomActivity mActivity = contentView.getMActivity();
                if (mActivity != null) {
                    // A new popup is built on every click, seeded with the current publish and mic
                    // flags. Its mic, camera and selection actions call back into this view.
                    popupWindow = new GirlfriendMorePopupWindow(mActivity, getPublishOpened(), getMicOpened(),
                            new MicToggleAction(this), new CameraToggleAction(this), new MoreSelectedAction(this));
                    TBasePopupWindow window = popupWindow;
                    if (window != null) {
                        int width = getWidth();
                        MainApplication application = MainApplication.Companion.getApplication();
                        GirlfriendRoomContentView current = manager.getRoomView();
                        // showAsDropDown places the popup below its anchor, so a y offset of minus
                        // the bar height minus popupOffsetY lifts it above the bar; for example, a
                        // 150 px bar with a 20 px offset gives -170. The x offset puts the popup's
                        // left edge 190 dp, or 134 dp for a narrow menu or when there is no room
                        // view, in from the bar's right edge; at 3 px per dp on a 1080 px bar that
                        // is 1080 - 570 = 510.
                        window.showAsDropDown(this,
                                width - AutoSizeUtils.dp2px(application,
                                        current != null && !current.isNarrowMenu() ? 190.0F : 134.0F),
                                -getHeight() - Dimens.INSTANCE.getPopupOffsetY());
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    public final void refreshMoreVisibility() {
        updateMoreVisibility();
    }

    public final boolean getMicOpened() {
        return micOpened;
    }

    public final boolean getPublishOpened() {
        return publishOpened;
    }

    /**
     * Programmatic open that skips the admin lock and the RECORD_AUDIO check and goes straight to
     * setMicOpened.
     */
    public final void openMic() {
        setMicOpened(true);
    }

    public final void setMCallBack(Callback callback) {
        mCallBack = callback;
    }

    /**
     * Only a real change does anything: an equal value just resets micNotifyPending and returns,
     * so repeated calls send no duplicate onMicChanged. On a change the popup is updated first,
     * and then the callback gets the new value if micNotifyPending allows it.
     */
    public final void setMicOpened(boolean opened) {
        if (opened == micOpened) {
            micNotifyPending = true;
            return;
        }
        micOpened = opened;
        GirlfriendMorePopupWindow window = popupWindow;
        if (window != null) {
            window.updateMicState(opened);
        }
        if (micNotifyPending) {
            Callback callback = mCallBack;
            if (callback != null) {
                callback.onMicChanged(micOpened);
            }
        }
        micNotifyPending = true;
    }

    /**
     * Mirrors setMicOpened for the camera state, using publishNotifyPending and onPublishChanged.
     */
    public final void setPublishOpened(boolean opened) {
        if (opened == publishOpened) {
            publishNotifyPending = true;
            return;
        }
        publishOpened = opened;
        GirlfriendMorePopupWindow window = popupWindow;
        if (window != null) {
            window.updatePublishState(opened);
        }
        if (publishNotifyPending) {
            Callback callback = mCallBack;
            if (callback != null) {
                callback.onPublishChanged(publishOpened);
            }
        }
        publishNotifyPending = true;
    }

    /**
     * Events the bar sends out. onMicChanged and onPublishChanged fire only on real changes in the
     * setters; the other events come straight from the input, gift and popup selection controls.
     */
    public interface Callback {

        void onMicChanged(boolean open);

        void onPublishChanged(boolean open);

        void onInputClicked();

        void onMoreSelected();

        void onPressRelease();
    }
}
