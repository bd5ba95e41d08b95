/*
 * Shows a share card for a user's profile or for a room, and lets the user send a snapshot of that
 * card to the WEIXIN, MOMENT, WEIBO or QQ targets, or save it to the album. Callers launch it
 * through Companion.start, which puts a ShareInfoBO into the intent under "SHARE_INFO". initView
 * reads that object back, fills the card with the cover, nickname, detail text and a QR code built
 * from a share URL, styles the share buttons by which apps are installed, and wires the click
 * handlers. Before each share or save, the QR code is rebuilt with a channel number appended, and
 * the card layout is then captured as an image. Profile shares (shareType 0) also log an analytics
 * event.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.userhome.bean.ShareInfoBO;
import com.sellelin.destiny.utils.DialogHelper;
import com.sellelin.destiny.utils.ShareImageHelper;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.view.BLLinearLayout;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.analytics.event.ShareEvents;
import app.config.WebUrls;
import app.helper.UserRepository;
import app.userhome.presenter.ShareUserInfoPage;

import java.io.Serializable;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class ShareUserInfoActivity extends BaseActivity<ShareUserInfoPage>  {
    /**
     * Mirrors a Kotlin companion object, so callers write
     * ShareUserInfoActivity.Companion.start(activity, info).
     */
    public static final Companion Companion = new Companion();
    /**
     * Set once by readIntentExtras and may stay null when the extra is missing or has another
     * type; every reader below null-checks it.
     */
    private ShareInfoBO shareInfo;
    /**
     * Holds the most recent QR bitmap; each showQrCode call replaces it, including the rebuild
     * done before every share or save.
     */
    private Bitmap qrBitmap;
    /**
     * Created in initView; when it is null, the share buttons keep their layout styling and their
     * click handlers do nothing.
     */
    private DialogHelper shareHelper;
    private final Lazy<UserTagAdapter> userTagAdapter = LazyKt.lazy(UserTagAdapter::new);
    /**
     * Stays empty unless loadShareUrl matches shareType 0 or 1; refreshQrCode appends "&channel=N"
     * to whatever is here.
     */
    private String shareUrl = "";//二维码链接地址
    /**
     * Reassigned by saveSharePhoto on every platform share.
     */
    private String sharePhotoPath = "";//分享原图保存路径


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_user_info;
    }

    @Override
    protected ShareUserInfoPage createPresenter() {
        return new ShareUserInfoPage();
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true)
                .statusBarColor(R.color.c_f5e5dd)
                .navigationBarColor(R.color.c_f5e5dd).init();
    }

    @Override
    protected void initView() {
        // Must run first, because the title choice below, the URL and the card contents all read
        // shareInfo.
        readIntentExtras();
        // The helper must exist before updateShareButtons and afterInit, which both read
        // shareHelper.
        shareHelper = new DialogHelper().init();
        if (null != shareHelper) shareHelper.attach(this);
        Integer shareType = shareInfo == null ? null : shareInfo.getShareType();
        // Only shareType 0 counts as a profile share; a null shareInfo, a null type or any other
        // value takes this room-invite branch.
        if (shareType == null || shareType != 0) {/**邀请房主好友进房间*/
            ((TextView) findViewById(ViewIds.tv_title)).setText(getString(R.string.str_share_friend_room));
            ((BLLinearLayout) findViewById(ViewIds.view_dating)).setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadResourceImage(this, R.drawable.ic_live_ing, (ImageView) findViewById(ViewIds.iv_live_ing));

        }else{
            /**分享个人主页*/
            String userId = UserRepository.INSTANCE.getUserId();
            // Compares the logged-in user's id string with the shared user's id turned into a
            // string; for example "123" equals String.valueOf(123), so the title reads as sharing
            // your own profile.
            if (Objects.equals(userId, String.valueOf(shareInfo != null ? Integer.valueOf(shareInfo.getUserID()) : null))) {
                ((TextView) findViewById(ViewIds.tv_title)).setText(getString(R.string.str_share_your_info));
            }else {
                ((TextView) findViewById(ViewIds.tv_title)).setText(getString(R.string.str_share_other_info));
            }
        }
        // updateShareButtons styles the buttons, bindShareInfo fills the card and builds the first
        // QR code, and afterInit then attaches the click handlers.
        updateShareButtons();
        bindShareInfo();
        afterInit();
    }

    private void readIntentExtras() {
        Serializable extra = getIntent().getSerializableExtra("SHARE_INFO");
        // Any non-ShareInfoBO extra is treated as absent instead of causing a ClassCastException.
        shareInfo = extra instanceof ShareInfoBO ? (ShareInfoBO) extra : null;
        // When set, the entry uses a slide-in from the bottom, and finish applies the matching
        // bottom_out exit.
        if (shareInfo != null && shareInfo.getBottomAnimIn()) {
            overridePendingTransition(R.anim.bottom_in, R.anim.fake_anim);
        }
    }

    private void bindShareInfo() {
        clearState();
        // centerCrop fills the photo view and crops the overflow, so covers of any aspect ratio
        // fill the card.
        ImageLoader.INSTANCE.loadImageWithOptions(this, shareInfo == null ? null : shareInfo.getCoverUrl(),
                (ImageView) findViewById(ViewIds.iv_share_photo), new RequestOptions().centerCrop());
        ((TextView) findViewById(ViewIds.tv_nickname)).setText(shareInfo == null ? null : shareInfo.getNickname());
        CharSequence detail = shareInfo == null ? null : shareInfo.getDetail();
        // Null and empty detail are handled alike: the declaration view is hidden, so it takes no
        // space in the card.
        if (detail == null || detail.length() == 0) {
            TextView declareView = (TextView) findViewById(ViewIds.tv_friend_declare);
            if (declareView != null) {
                declareView.setVisibility(View.GONE);
            }
        }else {
            TextView declareView = (TextView) findViewById(ViewIds.tv_friend_declare);
            if (declareView != null) {
                declareView.setVisibility(View.VISIBLE);
            }
            TextView declareTextView = (TextView) findViewById(ViewIds.tv_friend_declare);
            if (declareTextView != null) {
                declareTextView.setText(shareInfo == null ? null : shareInfo.getDetail());
            }
        }
        // The URL must be built before showQrCode, which encodes whatever shareUrl holds at that
        // moment.
        loadShareUrl();
        showQrCode(shareUrl, (ImageView) findViewById(ViewIds.iv_qr_code));
        // shrink the share card so that it fits between the bars and the buttons, never enlarge it
        float scale = (float) (ScreenUtils.getScreenHeight() - ImmersionBar.getNavigationBarHeight(this) - ImmersionBar.getStatusBarHeight(this)
                - AutoSizeUtils.dp2px(this, 237.0f)) / AutoSizeUtils.dp2px(this, 497.0f);
        // Example: with a 2340 px screen, a 130 px navigation bar, an 80 px status bar and 3 px
        // per dp, the space is 2340-130-80-711 = 1419 and the card is 1491, so the scale is about
        // 0.95; on a taller screen the ratio passes 1 and is capped here.
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        ((ConstraintLayout) findViewById(ViewIds.cl_share_photo)).setScaleX(scale);
        ((ConstraintLayout) findViewById(ViewIds.cl_share_photo)).setScaleY(scale);
        Integer gender = shareInfo == null ? null : shareInfo.getGender();
        // Only gender 2 picks the female text; 1, any other value or null all fall through to the
        // male text.
        if (gender != null && gender == 2) {
            ((TextView) findViewById(ViewIds.tv_share_text)).setText(getString(R.string.str_share_user_info_female));
        }else {
            ((TextView) findViewById(ViewIds.tv_share_text)).setText(getString(R.string.str_share_user_info_male));
        }
    }

    private void clearState() {
    }

    /**
     * For each platform, it shows gray icons and #918D96 text when the app is missing, and normal
     * icons and #4E4E4E text otherwise; the WEIXIN check covers both the friend and the circle
     * buttons.
     */
    private void updateShareButtons() {
        DialogHelper helper = shareHelper;
        if (helper != null) {
            TextView weixinFriendView = (TextView) findViewById(ViewIds.tv_share_weixin_friend);
            TextView weixinCircleView = (TextView) findViewById(ViewIds.tv_share_weixin_circle);
            if (!helper.isAppInstalled("WEIXIN", this)) {
                weixinFriendView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weixin_friend_gray, 0, 0);
                weixinFriendView.setTextColor(Color.parseColor("#918D96"));
                weixinCircleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weixin_circle_gray, 0, 0);
                weixinCircleView.setTextColor(Color.parseColor("#918D96"));
            }else {
                weixinFriendView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weixin_friend, 0, 0);
                weixinFriendView.setTextColor(Color.parseColor("#4E4E4E"));
                weixinCircleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weixin_circle, 0, 0);
                weixinCircleView.setTextColor(Color.parseColor("#4E4E4E"));
            }
            TextView qqFriendView = (TextView) findViewById(ViewIds.tv_share_qq_friend);
            if (!helper.isAppInstalled("QQ", this)) {
                qqFriendView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_qq_friend_gray, 0, 0);
                qqFriendView.setTextColor(Color.parseColor("#918D96"));
            }else {
                qqFriendView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_qq_friend, 0, 0);
                qqFriendView.setTextColor(Color.parseColor("#4E4E4E"));
            }
            TextView weiboView = (TextView) findViewById(ViewIds.tv_share_weibo);
            if (!helper.isAppInstalled("WEIBO", this)) {
                weiboView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weibo_gray, 0, 0);
                weiboView.setTextColor(Color.parseColor("#918D96"));
            }else {
                weiboView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_to_weibo, 0, 0);
                weiboView.setTextColor(Color.parseColor("#4E4E4E"));
            }
        }
    }

    @Override
    protected void initData() {}

    @Override
    protected void afterInit() {
        // Every share handler checks the helper and the installed app again at click time, since
        // the app may have been added or removed after updateShareButtons ran.
        ImageView cancelView = (ImageView) findViewById(ViewIds.iv_cancel);
        ClickUtils.INSTANCE.clickWithTrigger(cancelView, it -> {
            finish();
            return Unit.INSTANCE;
        });
        TextView weixinFriendView = (TextView) findViewById(ViewIds.tv_share_weixin_friend);
        ClickUtils.INSTANCE.clickWithTrigger(weixinFriendView, it -> {
            DialogHelper helper = shareHelper;
            if (helper != null) {
                if (helper.isAppInstalled("WEIXIN", this)) {
                    // 微信分享
                    refreshQrCode(2);
                    // The snapshot path is made fresh for each click; the lambda that records the
                    // event is passed to the helper, which decides when to run it.
                    helper.shareToPlatform(this, saveSharePhoto(), "WEIXIN", () -> {
                        recordShareEvent("\u5fae\u4fe1\u597d\u53cb");
                        return Unit.INSTANCE;
                    });
                }else {
                    ToastUtils.showShort(R.string.str_share_user_info_not_install_WEIXIN);
                }
            }
            return Unit.INSTANCE;
        });
        TextView weixinCircleView = (TextView) findViewById(ViewIds.tv_share_weixin_circle);
        ClickUtils.INSTANCE.clickWithTrigger(weixinCircleView, it -> {
            DialogHelper helper = shareHelper;
            if (helper != null) {
                if (helper.isAppInstalled("WEIXIN", this)) {
                    // 微信分享
                    refreshQrCode(2);
                    // Same flow as the friend share, with the same channel 2 and the same install
                    // check, but sent to the "MOMENT" target.
                    helper.shareToPlatform(this, saveSharePhoto(), "MOMENT", () -> {
                        recordShareEvent("\u5fae\u4fe1\u670b\u53cb\u5708");
                        return Unit.INSTANCE;
                    });
                }else {
                    ToastUtils.showShort(R.string.str_share_user_info_not_install_WEIXIN);
                }
            }
            return Unit.INSTANCE;
        });
        TextView weiboView = (TextView) findViewById(ViewIds.tv_share_weibo);
        ClickUtils.INSTANCE.clickWithTrigger(weiboView, it -> {
            DialogHelper helper = shareHelper;
            if (helper != null) {
                if (helper.isAppInstalled("WEIBO", this)) {
                    // Weibo shares use channel 1 in the QR URL.
                    refreshQrCode(1);
                    helper.shareToPlatform(this, saveSharePhoto(), "WEIBO", () -> {
                        recordShareEvent("\u5fae\u535a");
                        return Unit.INSTANCE;
                    });
                }else {
                    ToastUtils.showShort(R.string.str_share_user_info_not_install_WEIBO);
                }
            }
            return Unit.INSTANCE;
        });
        TextView qqFriendView = (TextView) findViewById(ViewIds.tv_share_qq_friend);
        ClickUtils.INSTANCE.clickWithTrigger(qqFriendView, it -> {
            DialogHelper helper = shareHelper;
            if (helper != null) {
                if (helper.isAppInstalled("QQ", this)) {
                    // QQ shares use channel 3 in the QR URL.
                    refreshQrCode(3);
                    helper.shareToPlatform(this, saveSharePhoto(), "QQ", () -> {
                        recordShareEvent("QQ\u597d\u53cb");
                        return Unit.INSTANCE;
                    });
                }else {
                    ToastUtils.showShort(R.string.str_share_user_info_not_install_QQ);
                }
            }
            return Unit.INSTANCE;
        });
        TextView savePhotoView = (TextView) findViewById(ViewIds.tv_save_share_photo);
        ClickUtils.INSTANCE.clickWithTrigger(savePhotoView, it -> {
            // Channel 4 marks album saves; the code is rebuilt before any permission request, so
            // the saved image already has it.
            refreshQrCode(4);
            requestPermissionAndSave();
            return Unit.INSTANCE;
        });
    }

    /**保存分享图片*/
    private String saveSharePhoto() {
        ConstraintLayout layout = (ConstraintLayout) findViewById(ViewIds.cl_share_photo);
        // Renders the current cv_share_photo layout, including its scale and the latest QR bitmap,
        // to an image named with the current millis so that repeated shares do not reuse a name;
        // it keeps the returned path in sharePhotoPath as well.
        return sharePhotoPath = ShareImageHelper.saveLayoutAsImage(this, layout, "sharePhoto" + System.currentTimeMillis(), 1);
    }

    private void loadShareUrl() {
        Integer shareType = shareInfo == null ? null : shareInfo.getShareType();
        // For a room share (type 1) the URL carries shareType=-2 and the room id; other non-zero
        // types leave shareUrl as it was.
        if (shareType == null || shareType != 0) {
            /**分享房间信息*/
            if (shareType != null && shareType == 1) {
                shareUrl = WebUrls.instance.getRestaurantUrlAlt() + "?shareType=-2&roomID="
                        + (shareInfo != null ? shareInfo.getRoomID() : null);
            }
        } else {
            /**分享个人主页信息*/
            shareUrl = WebUrls.instance.getRestaurantUrl() + "?shareType=-1&shareUserID=" + UserRepository.INSTANCE.getUserId()
                    + "&sharedUserID=" + (shareInfo != null ? Integer.valueOf(shareInfo.getUserID()) : null);
        }
    }

    private void showQrCode(String text, ImageView imageView) {
        try {
            // With zero margin, black modules on a white background fill the whole 44 dp square.
            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().setBitmapMargin(0)
                    .setBitmapColor(Color.BLACK)
                    .setBitmapBackgroundColor(Color.WHITE).create();
            qrBitmap = ScanUtil.buildBitmap(text, HmsScan.QRCODE_SCAN_TYPE, AutoSizeUtils.dp2px(this, 44.0f), AutoSizeUtils.dp2px(this, 44.0f), options);
            // The view is cleared before the new bitmap is set, so a rebuilt code always replaces
            // the old drawable.
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            // On a WriterException, qrBitmap and the image view keep the previous code and only a
            // toast appears.
            ToastUtils.showShort(R.string.str_create_qr_code_fail);
        }
    }//end function showQrCode


    /**
     * With both storage permissions already granted it saves at once; otherwise it requests them,
     * saves in onGranted, or sends the user toward settings in onDenied.
     */
    private void requestPermissionAndSave() {
        /**权限判断*/
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale((utilsTransActivity, shouldRequest) -> retryPermissionDialog(utilsTransActivity, shouldRequest))
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            ConstraintLayout layout = (ConstraintLayout) findViewById(ViewIds.cl_share_photo);
                            // Passes 2 where saveSharePhoto passes 1, and uses a "userInfo" name
                            // prefix instead of "sharePhoto".
                            ShareImageHelper.saveLayoutAsImage(ShareUserInfoActivity.this, layout, "userInfo" + System.currentTimeMillis(), 2);
                            ToastUtils.showShort(MainApplication.Companion.getApplication().getString(R.string.str_image_saved_to_album));
                            recordShareEvent("\u4fdd\u5b58\u56fe\u7247");
                        }

                        @Override
                        public void onDenied() {
                            showPermissionDialog();
                        }
                    }).request();
        } else {
            // Same save, toast and event as onGranted, taken when the permissions were granted
            // earlier.
            ConstraintLayout layout = (ConstraintLayout) findViewById(ViewIds.cl_share_photo);
            ShareImageHelper.saveLayoutAsImage(this, layout, "userInfo" + System.currentTimeMillis(), 2);
            ToastUtils.showShort(MainApplication.Companion.getApplication().getString(R.string.str_image_saved_to_album));
            recordShareEvent("\u4fdd\u5b58\u56fe\u7247");
        }
    }

    /**
     * The request ends as denied, so onDenied points the user to app settings instead of asking
     * again here.
     */
    private void retryPermissionDialog(UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        shouldRequest.again(false);
    }

    /**
     * Logs only profile shares (shareType 0); room shares return before anything is sent.
     */
    private void recordShareEvent(String str_shareChannel) {
        Integer shareType = shareInfo == null ? null : shareInfo.getShareType();
        if (shareType == null || shareType != 0) {
            return;
        }
        ShareInfoBO info = shareInfo;
        if (info != null) {
            /**个人主页分享事件*/
            Integer gender = info.getGender();
            String sharedUserGender;
            // Gender 1 maps to the male label and 2 to the female label; anything else, including
            // null, sends an empty string.
            if (gender != null && gender == 1) {
                sharedUserGender = MainApplication.Companion.getApplication().getString(R.string.str_male);
            } else if (gender != null && gender == 2) {
                sharedUserGender = MainApplication.Companion.getApplication().getString(R.string.str_female);
            } else {
                sharedUserGender = "";
            }
            String nickname = info.getNickname();
            // The shared user's id fills both id arguments, and a null nickname is sent as an
            // empty string.
            ShareEvents.INSTANCE.shareEvent("\u4e2a\u4eba\u4e3b\u9875", info.getUserID(), info.getUserID(),
                    sharedUserGender, nickname != null ? nickname : "", str_shareChannel);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default transition for this
        // close.
        if (shareInfo != null && shareInfo.getBottomAnimIn()) {
            overridePendingTransition(R.anim.fake_anim, R.anim.bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share helper sees the result first, so platform share callbacks that come back
        // through activity results reach it before the base class.
        if (null != shareHelper) shareHelper.handleActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPermissionDialog() {
        // The messages are formatted with the storage and photo names, and the popup offers cancel
        // plus a button that opens this app's settings page.
        String permissionMsg = getString(R.string.str_permission_is_stop, MainApplication.Companion.getApplication().getString(R.string.str_storage));
        String message = getString(R.string.str_into_phone_set_permission, MainApplication.Companion.getApplication().getString(R.string.str_photo));
        String cancelText = MainApplication.Companion.getApplication().getString(R.string.str_cancel);
        String setText = MainApplication.Companion.getApplication().getString(R.string.picture_go_setting);
        Function0<Unit> openSettings = () -> {
            PermissionUtils.launchAppDetailsSettings();
            return Unit.INSTANCE;
        };
        // Kotlin default-argument constructor: the mask marks which parameters keep their defaults
        new ConfirmPopup(this, false, permissionMsg, null, null, null, message, null, null, null, null, cancelText, null, null, null,
                false, null, setText, null, null, null, false, openSettings, null, null, 29226938, null).showPopup();
    }

    private void refreshQrCode(int channel) {
        // Example: "…&sharedUserID=9" with channel 3 becomes "…&sharedUserID=9&channel=3";
        // shareUrl itself keeps no channel, so repeated clicks never stack channel parameters.
        String url = shareUrl + "&channel=" + channel;
        showQrCode(url, (ImageView) findViewById(ViewIds.iv_qr_code));
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The extra key must match the one readIntentExtras reads, and ShareInfoBO goes in as a
         * Serializable extra.
         */
        public final void start(Activity act, ShareInfoBO info) {
            Intent intent = new Intent(act, ShareUserInfoActivity.class);
            intent.putExtra("SHARE_INFO", info);
            act.startActivity(intent);
        }
    }

}
