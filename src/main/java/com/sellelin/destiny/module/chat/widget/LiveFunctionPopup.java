/*
 * Drop-down panel of live-call device controls: microphone and camera on/off, front/back camera
 * switch and a picture button. Taps go through bindClickListeners to onMicClick, onVideoClick,
 * setFrontCamera or the listener. Turning a device on first checks whether the sub view in the
 * type-4 chat session reports it blocked, in which case a device request is sent instead.
 * Otherwise it asks for the runtime permission and, on denial, shows a dialog leading to app
 * settings. setMicOn and setVideoOn hold the shared on/off state, redraw the button and notify the
 * LiveFunctionListener, and syncDeviceState seeds them from RtcManager when the views are built.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.ChatViewCache;
import com.sellelin.destiny.module.chat.subview.ChatSubView;
import com.sellelin.destiny.module.chat.subview.ChatVideoListener;
import com.sellelin.destiny.rtc.RtcManager;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.main.core.im.signal.DeviceRequestSender;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class LiveFunctionPopup extends CallbackPopupWindow {
    private final Activity mActivity;
    /**
     * Camera the popup last asked RtcManager for; it starts true and only setFrontCamera changes
     * it, it is never read back from RtcManager.
     */
    private boolean frontCamera;
    private LiveFunctionListener listener;
    /**
     * micOn and videoOn hold the state shown on the buttons; both start false, and the setters
     * compare against them to skip repeated updates.
     */
    private boolean micOn;
    private boolean videoOn;

    @Metadata
    public interface LiveFunctionListener {
        void onMicStateChanged(boolean z);

        void onPictureClick();

        void onVideoStateChanged(boolean z);
    }

    public LiveFunctionPopup(Activity mActivity) {
        super(mActivity, false, 2, null);
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.mActivity = mActivity;
        this.frontCamera = true;
    }

    /**
     * Each button is looked up in the inflated root view and left without a handler if the layout
     * lacks it; all handlers go through ClickUtils.
     */
    private final void bindClickListeners() {
        TextView tv_mic = (TextView) getMRootView().findViewById(R.id.tv_mic);
        if (tv_mic != null) {
            ClickUtils.INSTANCE.setClickListener(tv_mic, it -> {
                onMicClick();
                return Unit.INSTANCE;
            });
        }
        TextView tv_video = (TextView) getMRootView().findViewById(R.id.tv_video);
        if (tv_video != null) {
            ClickUtils.INSTANCE.setClickListener(tv_video, it -> {
                onVideoClick();
                return Unit.INSTANCE;
            });
        }
        TextView tv_switch_camera = (TextView) getMRootView().findViewById(R.id.tv_switch_camera);
        if (tv_switch_camera != null) {
            ClickUtils.INSTANCE.setClickListener(tv_switch_camera, it -> {
                // Flips the local flag, so the first tap asks RtcManager for the back camera.
                setFrontCamera(!this.frontCamera);
                return Unit.INSTANCE;
            });
        }
        TextView tv_picture = (TextView) getMRootView().findViewById(R.id.tv_picture);
        if (tv_picture != null) {
            ClickUtils.INSTANCE.setClickListener(tv_picture, it -> {
                LiveFunctionListener liveFunctionListener = getListener();
                if (liveFunctionListener != null) {
                    liveFunctionListener.onPictureClick();
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Permission rationale callback. It ends the request as denied, so onDenied shows the
     * go-to-settings dialog.
     */
    private static void explainCamera(LiveFunctionPopup popup, UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(shouldRequest, "shouldRequest");
        shouldRequest.again(false);
    }

    /**
     * Rationale callback for the microphone request, handled the same way as explainCamera: the
     * request is not repeated.
     */
    private static void explainRecordAudio(LiveFunctionPopup popup, UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(shouldRequest, "shouldRequest");
        shouldRequest.again(false);
    }

    /**
     * Ignores a value equal to the current one, so RtcManager only hears about real switches.
     */
    private final void setFrontCamera(boolean z) {
        if (z == this.frontCamera) {
            return;
        }
        this.frontCamera = z;
        RtcManager.INSTANCE.setFrontCamera(z);
    }

    /**
     * Builds a confirm dialog whose title and message are formatted with the permission name str,
     * with a cancel button and a go-to-settings button wired to OpenSettingsAction, and shows it
     * centred.
     */
    private final void showPermissionDialog(String str) {
        Activity activity = this.mActivity;
        if (activity == null) {
            return;
        }
        new ConfirmPopup(activity, false, activity.getString(R.string.str_permission_is_stop, str), null, null, null, activity.getString(R.string.str_into_phone_set_permission, str), null, null, null, null, MainApplication.Companion.getInstance().getString(R.string.str_cancel), null, null, null, false, null, MainApplication.Companion.getInstance().getString(R.string.picture_go_setting), null, null, null, false, OpenSettingsAction.INSTANCE, null, null, 29226938, null).showAtCenter();
    }

    /**
     * Wrap-content size in both directions (-2 is LayoutParams.WRAP_CONTENT) with the room chat
     * function animation.
     */
    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void applySize() {
        setAnimationStyle(R.style.anim_room_chat_function);
        setWidth(-2);
        setHeight(-2);
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected int getLayoutID2() {
        return R.layout.live_function_pop_layout;
    }

    public final LiveFunctionListener getListener() {
        return this.listener;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initViews() {
        // Syncing runs before handlers are bound; it calls the setters, which notify the listener
        // if one is already set and the state differs from the false defaults.
        syncDeviceState();
        bindClickListeners();
    }

    /**
     * Turning the mic off needs no checks. Turning it on passes three gates in order: a blocked
     * mic in the type-4 session sends a device request to that sub view's account instead of
     * enabling anything; a missing RECORD_AUDIO permission is requested, with setMicOn(true) on
     * grant and the settings dialog on denial; otherwise the mic is enabled at once.
     */
    public final void onMicClick() {
        if (this.micOn) {
            setMicOn(false);
            return;
        }
        ChatStackView session = ChatViewCache.INSTANCE.findSessionByType(4);
        ChatVideoListener findSubViewByType = session == null ? null : session.findSubViewByType(4);
        // Either lookup may come back empty, or the result may not be a ChatSubView; any of these
        // leaves chatSubView null and skips the blocked check.
        ChatSubView chatSubView = findSubViewByType instanceof ChatSubView ? (ChatSubView) findSubViewByType : null;
        if (chatSubView != null && ChatSubView.isMicBlocked()) {
            // onMicClick passes false here and onVideoClick passes true for the camera.
            DeviceRequestSender.INSTANCE.sendDeviceRequest(chatSubView.getMAccount(), false);
        } else if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            PermissionUtils y = PermissionUtils.permission("android.permission.RECORD_AUDIO");
            // The request completes asynchronously; nothing changes until the user answers and one
            // of the callbacks below runs.
            y.rationale((activity, shouldRequest) -> explainRecordAudio(this, activity, shouldRequest));
            y.callback(new PermissionUtils.SimpleCallback() {
                @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
                public void onGranted() {
                    LiveFunctionPopup.this.setMicOn(true);
                }

                @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
                public void onDenied() {
                    LiveFunctionPopup liveFunctionPopup = LiveFunctionPopup.this;
                    String string = MainApplication.Companion.getInstance().getString(R.string.str_record_audio);
                    Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_record_audio)");
                    liveFunctionPopup.showPermissionDialog(string);
                }
            });
            y.request();
        } else {
            setMicOn(true);
        }
    }

    public final void onVideoClick() {
        if (this.videoOn) {
            // While a type-2 session exists the camera cannot be turned off from here: a toast is
            // shown and videoOn stays true.
            if (ChatViewCache.INSTANCE.hasSessionWith(2)) {
                ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_can_not_close_video_on_live));
                return;
            } else {
                setVideoOn(false);
                return;
            }
        }
        // The rest mirrors onMicClick, using isVideoBlocked, the CAMERA permission and setVideoOn.
        ChatStackView session = ChatViewCache.INSTANCE.findSessionByType(4);
        ChatVideoListener findSubViewByType = session == null ? null : session.findSubViewByType(4);
        ChatSubView chatSubView = findSubViewByType instanceof ChatSubView ? (ChatSubView) findSubViewByType : null;
        if (chatSubView != null && ChatSubView.isVideoBlocked()) {
            DeviceRequestSender.INSTANCE.sendDeviceRequest(chatSubView.getMAccount(), true);
        } else if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
            PermissionUtils y = PermissionUtils.permission("android.permission.CAMERA");
            y.rationale((activity, shouldRequest) -> explainCamera(this, activity, shouldRequest));
            y.callback(new PermissionUtils.SimpleCallback() {
                @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
                public void onGranted() {
                    LiveFunctionPopup.this.setVideoOn(true);
                }

                @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
                public void onDenied() {
                    LiveFunctionPopup liveFunctionPopup = LiveFunctionPopup.this;
                    String string = MainApplication.Companion.getInstance().getString(R.string.str_camera);
                    Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_camera)");
                    liveFunctionPopup.showPermissionDialog(string);
                }
            });
            y.request();
        } else {
            setVideoOn(true);
        }
    }

    public final void setListener(LiveFunctionListener liveFunctionListener) {
        this.listener = liveFunctionListener;
    }

    /**
     * Returns early when z equals micOn, so repeated calls neither redraw nor notify. Otherwise it
     * stores the value, swaps the top icon, sets the label to the action the next tap performs
     * (close when on, open when off), then tells the listener. Because micOn starts false, syncing
     * an off device leaves the button as the layout draws it and sends no callback.
     */
    public final void setMicOn(boolean z) {
        if (z == this.micOn) {
            return;
        }
        this.micOn = z;
        TextView tv_mic = (TextView) getMRootView().findViewById(R.id.tv_mic);
        if (tv_mic != null) {
            setToolDrawable(tv_mic, 48, z ? R.drawable.live_function_mic_open_icon : R.drawable.live_function_mic_close_icon);
        }
        TextView tv_mic2 = (TextView) getMRootView().findViewById(R.id.tv_mic);
        if (tv_mic2 != null) {
            tv_mic2.setText(z ? R.string.str_live_close_mic : R.string.str_live_open_mic);
        }
        LiveFunctionListener liveFunctionListener = this.listener;
        if (liveFunctionListener == null) {
            return;
        }
        liveFunctionListener.onMicStateChanged(z);
    }

    // gravity: 3 = left, 5 = right, 48 = top, 80 = bottom
    public final void setToolDrawable(TextView textView, int gravity, int drawableRes) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Only the drawable on the chosen side is set and the other three are cleared, since 0
        // means no drawable; a gravity outside the four listed values leaves the view untouched.
        // For example, gravity 48 puts drawableRes above the text.
        if (gravity != 3) {
            if (gravity != 5) {
                if (gravity != 48) {
                    if (gravity == 80) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
                    }
                    return;
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
                return;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * Same pattern as setMicOn, for the camera button and onVideoStateChanged.
     */
    public final void setVideoOn(boolean z) {
        if (z == this.videoOn) {
            return;
        }
        this.videoOn = z;
        TextView tv_video = (TextView) getMRootView().findViewById(R.id.tv_video);
        if (tv_video != null) {
            setToolDrawable(tv_video, 48, z ? R.drawable.live_function_video_open_icon : R.drawable.live_function_video_close_icon);
        }
        TextView tv_video2 = (TextView) getMRootView().findViewById(R.id.tv_video);
        if (tv_video2 != null) {
            tv_video2.setText(z ? R.string.str_live_close_video : R.string.str_live_open_video);
        }
        LiveFunctionListener liveFunctionListener = this.listener;
        if (liveFunctionListener == null) {
            return;
        }
        liveFunctionListener.onVideoStateChanged(z);
    }

    /**
     * showAsDropDown places the popup below the anchor; the negative offsets shift it 120dp left
     * and 130dp up, converted to pixels through AutoSizeUtils.
     */
    public final void showMenu(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        MainApplication.Companion companion = MainApplication.Companion;
        showAsDropDown(view, -AutoSizeUtils.dp2px(companion.getInstance(), 120.0f), -AutoSizeUtils.dp2px(companion.getInstance(), 130.0f));
    }

    /**
     * The popup reads RtcManager only here, so the buttons match the engine's audio and video
     * state as of the last call.
     */
    public final void syncDeviceState() {
        RtcManager rtcManager = RtcManager.INSTANCE;
        setMicOn(rtcManager.isAudioOn());
        setVideoOn(rtcManager.isVideoOn());
    }
}
