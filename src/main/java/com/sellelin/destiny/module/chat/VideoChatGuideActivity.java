/*
 * Guides the user through granting camera, microphone, notification and floating-window access
 * before video calls, then lets them go on to video charge settings. refreshPermissionState reads
 * all four states and updates the labels and check icons. It runs from initView and again on each
 * onResume, so changes made in system settings show when the user comes back. Tap listeners either
 * request camera or audio through PermissionRequester or open the notification or overlay settings
 * pages, and a denied request brings up a dialog that leads to app settings. Once the camera is
 * granted, showVideoPreview hides the blurred avatar and joins an RTC room only once, guarded by
 * hasStartedCall, and onDestroy resets RtcManager.
 */
package com.sellelin.destiny.module.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.effect.PermissionRequester;
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.support.permission.MPermission;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.userhome.download.MessageNoticeUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class VideoChatGuideActivity extends BaseActivity<VideoChatGuideActivityRouter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by startCall on its first run and never cleared, so later showVideoPreview calls from
     * resumes or camera callbacks skip joining the room again.
     */
    private boolean hasStartedCall;

    /**
     * Static bridge that lets the inner FloatClickListener reach the private
     * openOverlayPermissionPage.
     */
    public static final void requestOverlayPermission(VideoChatGuideActivity videoChatGuideActivity) {
        videoChatGuideActivity.openOverlayPermissionPage();
    }

    /**
     * Reads all four states fresh on each call and caches none of them. The three label views go
     * through Kotlin null checks that throw if the layout lacks them. The four icon views and the
     * avatar are simply skipped when absent.
     */
    private final void refreshPermissionState() {
        boolean cameraGranted = PermissionUtils.isGranted("android.permission.CAMERA");
        boolean audioGranted = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
        MainApplication.Companion companion = MainApplication.Companion;
        boolean noticeEnabled = MessageNoticeUtils.isNotificationEnabled(companion.getApplication());
        // This result, not a permission string, decides the floating-window icon and is one of the
        // four conditions NextClickListener requires.
        boolean hasPermissionOnActivityResult = MPermission.hasPermissionOnActivityResult(companion.getApplication());
        TextView textView = (TextView) findViewById(ViewIds.tv_had_open_camera);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_had_open_camera");
        updatePermissionLabel(textView, cameraGranted);
        TextView textView2 = (TextView) findViewById(ViewIds.tv_had_open_mic);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_had_open_mic");
        updatePermissionLabel(textView2, audioGranted);
        TextView textView3 = (TextView) findViewById(ViewIds.tv_to_set);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_to_set");
        // The notification state is shown on tv_to_set, and tapping that label opens notification
        // settings through SetClickListener.
        updatePermissionLabel(textView3, noticeEnabled);
        TextView textView4 = (TextView) findViewById(ViewIds.tv_open_camera);
        if (textView4 != null) {
            textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(cameraGranted ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
        }
        TextView textView5 = (TextView) findViewById(ViewIds.tv_open_mic);
        if (textView5 != null) {
            textView5.setCompoundDrawablesRelativeWithIntrinsicBounds(audioGranted ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
        }
        TextView textView6 = (TextView) findViewById(ViewIds.tv_open_notice);
        if (textView6 != null) {
            textView6.setCompoundDrawablesRelativeWithIntrinsicBounds(noticeEnabled ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
        }
        TextView textView7 = (TextView) findViewById(ViewIds.tv_open_float);
        if (textView7 != null) {
            // Same mapping as the icons above, but written with the condition negated: false gives
            // the unchecked icon and true gives the checked one.
            textView7.setCompoundDrawablesRelativeWithIntrinsicBounds(!hasPermissionOnActivityResult ? R.drawable.live_un_check_icon : R.drawable.live_checked_icon, 0, 0, 0);
        }
        // With camera access the preview replaces the avatar; without it the blurred avatar is
        // made visible again. Because this runs on every resume, showVideoPreview can run many
        // times, which is why startCall needs its flag.
        if (cameraGranted) {
            showVideoPreview();
        } else {
            ImageView imageView = (ImageView) findViewById(ViewIds.iv_avatar);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The intent is started from ActivityUtils' top activity, which need not be this screen, hence
     * the new-task flag. Below API 23, or when no app handles the action, only a short toast asks
     * the user to enable the floating-window permission.
     */
    private final void openOverlayPermissionPage() {
        Boolean toastFlag = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                Activity topActivity = ActivityUtils.getTopActivity();
                Intrinsics.checkNotNullExpressionValue(topActivity, "getTopActivity()");
                // The package: URI aims the settings page at this app's own package, taken from
                // the top activity.
                intent.setData(Uri.parse("package:" + ((Object) topActivity.getPackageName())));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                topActivity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                ToastUtils.showShort(R.string.string_open_float_view_permission, toastFlag);
            }
        } else {
            ToastUtils.showShort(R.string.string_open_float_view_permission, toastFlag);
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_video_chat_guide_layout;
    }

    /**
     * Nothing to load here, because all displayed state comes from the permission checks in
     * refreshPermissionState.
     */
    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initEnv() {
        // The back button is registered as the ImmersionBar title bar so that it sits below the
        // status bar.
        ImmersionBar.with(this).titleBar((ImageView) findViewById(ViewIds.iv_back)).init();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected VideoChatGuideActivityRouter createPresenter() {
        return new VideoChatGuideActivityRouter();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        if (imageView != null) {
            ClickUtils.INSTANCE.setClickListener(imageView, new BackClickListener());
        }
        TextView textView = (TextView) findViewById(ViewIds.tv_open_float);
        if (textView != null) {
            ClickUtils.INSTANCE.setClickListener(textView, new FloatClickListener());
        }
        TextView textView2 = (TextView) findViewById(ViewIds.tv_had_open_mic);
        if (textView2 != null) {
            ClickUtils.INSTANCE.setClickListener(textView2, new MicClickListener());
        }
        TextView textView3 = (TextView) findViewById(ViewIds.tv_open_mic);
        if (textView3 != null) {
            ClickUtils.INSTANCE.setClickListener(textView3, new MicSettingClickListener());
        }
        TextView textView4 = (TextView) findViewById(ViewIds.tv_had_open_camera);
        if (textView4 != null) {
            ClickUtils.INSTANCE.setClickListener(textView4, new CameraClickListener());
        }
        TextView textView5 = (TextView) findViewById(ViewIds.tv_open_camera);
        if (textView5 != null) {
            ClickUtils.INSTANCE.setClickListener(textView5, new CameraSettingClickListener());
        }
        TextView textView6 = (TextView) findViewById(ViewIds.tv_open_notice);
        if (textView6 != null) {
            ClickUtils.INSTANCE.setClickListener(textView6, new NoticeClickListener());
        }
        TextView textView7 = (TextView) findViewById(ViewIds.tv_to_set);
        if (textView7 != null) {
            ClickUtils.INSTANCE.setClickListener(textView7, new SetClickListener());
        }
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_next);
        if (bLTextView != null) {
            ClickUtils.INSTANCE.setClickListener(bLTextView, new NextClickListener());
        }
    }

    // Starts the RTC session only once for this screen
    public final void startCall(int i) {
        if (this.hasStartedCall) {
            return;
        }
        this.hasStartedCall = true;
        // The first argument is fixed at 1 and the caller's value goes second; showVideoPreview
        // passes 4, so the join is joinRoom(1, 4, null).
        RtcManager.INSTANCE.joinRoom(1, i, null);
    }

    /**
     * Shows a permission as granted or still to set. When granted, the label gets the had-open
     * text in #C1C1C1 and is disabled; when not granted, it gets the to-set text in #FF3355 and
     * stays enabled so it can be tapped.
     */
    public final void updatePermissionLabel(TextView textView, boolean z) {
        Intrinsics.checkNotNullParameter(textView, "view");
        textView.setText(MainApplication.Companion.getApplication().getString(!z ? R.string.str_to_set : R.string.str_had_open));
        textView.setTextColor(Color.parseColor(z ? "#C1C1C1" : "#FF3355"));
        textView.setEnabled(!z);
    }

    /**
     * allowText names the denied permission, for example the camera or microphone string, and is
     * put into both the title and the message text. OpenSettingsAction.INSTANCE is handed to the
     * popup so it can send the user to this app's settings page, and the remaining arguments,
     * including the trailing int, are passed exactly as given.
     */
    public final void showPermissionDialog(String allowText) {
        Intrinsics.checkNotNullParameter(allowText, "allowText");
        new ConfirmPopup(this, false, getString(R.string.str_permission_is_stop, allowText), null, null, null, getString(R.string.str_into_phone_set_permission_all, allowText), null, null, null, null, getString(R.string.str_cancel), null, null, null, false, null, getString(R.string.picture_go_setting), null, null, null, false, OpenSettingsAction.INSTANCE, null, null, 29226938, null).showAtCenter();
    }

    /**
     * Finishing this screen leads to onDestroy, which clears the window flag and resets
     * RtcManager.
     */
    public final void setComplete() {
        finish();
    }

    @Metadata
    private final class BackClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            VideoChatGuideActivity.this.finish();
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        BackClickListener() {
            super(1);
        }
    }

    @Metadata
    private final class CameraClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                return;
            }
            // The callback gets the outcome boxed as an Object, and invoke unboxes it before
            // calling onResult.
            PermissionRequester.instance.requestCamera(new Function1() {
                public final void onResult(boolean z) {
                    TextView textView = (TextView) VideoChatGuideActivity.this.findViewById(ViewIds.tv_open_camera);
                    if (textView != null) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(z ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
                    }
                    VideoChatGuideActivity videoChatGuideActivity = VideoChatGuideActivity.this;
                    TextView textView2 = (TextView) videoChatGuideActivity.findViewById(ViewIds.tv_had_open_camera);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_had_open_camera");
                    videoChatGuideActivity.updatePermissionLabel(textView2, z);
                    if (!z) {
                        VideoChatGuideActivity videoChatGuideActivity2 = VideoChatGuideActivity.this;
                        String string = MainApplication.Companion.getApplication().getString(R.string.str_camera);
                        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_camera)");
                        videoChatGuideActivity2.showPermissionDialog(string);
                        return;
                    }
                    VideoChatGuideActivity.this.showVideoPreview();
                }

                @Override
                public Object invoke(Object obj) {
                    onResult(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }
            });
        }

        CameraClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class CameraSettingClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                return;
            }
            PermissionRequester.instance.requestCamera(new Function1() {
                public final void onResult(boolean z) {
                    TextView textView = (TextView) VideoChatGuideActivity.this.findViewById(ViewIds.tv_open_camera);
                    if (textView != null) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(z ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
                    }
                    VideoChatGuideActivity videoChatGuideActivity = VideoChatGuideActivity.this;
                    TextView textView2 = (TextView) videoChatGuideActivity.findViewById(ViewIds.tv_had_open_camera);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_had_open_camera");
                    videoChatGuideActivity.updatePermissionLabel(textView2, z);
                    if (!z) {
                        VideoChatGuideActivity videoChatGuideActivity2 = VideoChatGuideActivity.this;
                        String string = MainApplication.Companion.getApplication().getString(R.string.str_camera);
                        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_camera)");
                        videoChatGuideActivity2.showPermissionDialog(string);
                        return;
                    }
                    VideoChatGuideActivity.this.showVideoPreview();
                }

                @Override
                public Object invoke(Object obj) {
                    onResult(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }
            });
        }

        CameraSettingClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class FloatClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (MPermission.hasPermissionOnActivityResult(MainApplication.Companion.getApplication())) {
                return;
            }
            VideoChatGuideActivity.requestOverlayPermission(VideoChatGuideActivity.this);
        }

        FloatClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class MicClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                return;
            }
            PermissionRequester.instance.requestAudio(new Function1() {
                public final void onResult(boolean z) {
                    TextView textView = (TextView) VideoChatGuideActivity.this.findViewById(ViewIds.tv_open_mic);
                    if (textView != null) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(z ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
                    }
                    VideoChatGuideActivity videoChatGuideActivity = VideoChatGuideActivity.this;
                    TextView textView2 = (TextView) videoChatGuideActivity.findViewById(ViewIds.tv_had_open_mic);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_had_open_mic");
                    videoChatGuideActivity.updatePermissionLabel(textView2, z);
                    if (!z) {
                        VideoChatGuideActivity videoChatGuideActivity2 = VideoChatGuideActivity.this;
                        String string = MainApplication.Companion.getApplication().getString(R.string.str_microphone);
                        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_microphone)");
                        videoChatGuideActivity2.showPermissionDialog(string);
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    onResult(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }
            });
        }

        MicClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class MicSettingClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                return;
            }
            PermissionRequester.instance.requestAudio(new Function1() {
                public final void onResult(boolean z) {
                    TextView textView = (TextView) VideoChatGuideActivity.this.findViewById(ViewIds.tv_open_mic);
                    if (textView != null) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(z ? R.drawable.live_checked_icon : R.drawable.live_un_check_icon, 0, 0, 0);
                    }
                    VideoChatGuideActivity videoChatGuideActivity = VideoChatGuideActivity.this;
                    TextView textView2 = (TextView) videoChatGuideActivity.findViewById(ViewIds.tv_had_open_mic);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_had_open_mic");
                    videoChatGuideActivity.updatePermissionLabel(textView2, z);
                    if (!z) {
                        VideoChatGuideActivity videoChatGuideActivity2 = VideoChatGuideActivity.this;
                        String string = MainApplication.Companion.getApplication().getString(R.string.str_microphone);
                        Intrinsics.checkNotNullExpressionValue(string, "MainApplication.application.getString(R.string.str_microphone)");
                        videoChatGuideActivity2.showPermissionDialog(string);
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    onResult(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }
            });
        }

        MicSettingClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class NextClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            boolean cameraGranted = PermissionUtils.isGranted("android.permission.CAMERA");
            boolean audioGranted = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
            MainApplication.Companion companion = MainApplication.Companion;
            boolean noticeEnabled = MessageNoticeUtils.isNotificationEnabled(companion.getApplication());
            boolean hasPermissionOnActivityResult = MPermission.hasPermissionOnActivityResult(companion.getApplication());
            if (cameraGranted && audioGranted && noticeEnabled && hasPermissionOnActivityResult) {
                // Records the call-button guide as done under the current user's id, so the flag
                // is kept per user. It is written before charge settings open, and this screen is
                // not finished here.
                MmkvStore.INSTANCE.putBoolean(UserRepository.getUserId(), "KEY_CALL_BUTTON_GUIDE_STATE", true);
                VideoChargeSettingActivity.Companion.start(VideoChatGuideActivity.this, true);
                return;
            }
            ToastUtils.showShort(VideoChatGuideActivity.this.getString(R.string.str_open_permission_first));
        }

        NextClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class NoticeClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            MessageNoticeUtils.openNotificationSetting(VideoChatGuideActivity.this);
        }

        NoticeClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    private final class SetClickListener extends Lambda implements Function1 {
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            MessageNoticeUtils.openNotificationSetting(VideoChatGuideActivity.this);
        }

        SetClickListener() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        // This window flag lasts for the screen's lifetime and is cleared again in onDestroy.
        getWindow().addFlags(128);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        UserBO user = UserRepository.getUser();
        // With no cached user, blurUrl gets a null avatar. The URL built with the values 15 and 15
        // is loaded into iv_avatar, which stays visible until camera access lets the preview
        // replace it.
        imageLoader.loadImageWithDefault(this, OssImageUrl.blurUrl(user == null ? null : user.getAvatar(), 15, 15), (ImageView) findViewById(ViewIds.iv_avatar));
        // First display of the permission state; onResume repeats it whenever the screen comes
        // back.
        refreshPermissionState();
    }

    /**
     * Hides the avatar and joins the room at most once through startCall. It still calls
     * startAudio and switchStream on every run, so a resume with the camera granted repeats those
     * two calls.
     */
    public final void showVideoPreview() {
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_avatar);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        startCall(4);
        RtcManager.INSTANCE.startAudio();
        BlurVideoAvatarView blurVideoAvatarView = (BlurVideoAvatarView) findViewById(ViewIds.blur_video_view);
        // If the layout has no blur view, the method stops after starting audio.
        if (blurVideoAvatarView == null) {
            return;
        }
        blurVideoAvatarView.switchStream("", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initView, then resets RtcManager, the counterpart to the joinRoom
        // and startAudio calls made in showVideoPreview.
        getWindow().clearFlags(128);
        RtcManager.INSTANCE.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up changes the user made on the app, notification or overlay
        // settings pages opened from this screen.
        refreshPermissionState();
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            // Starts this screen with an explicit intent that carries no extras.
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent().setClass(context, VideoChatGuideActivity.class));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
