/*
 * Screen shown after joining the black membership. initView reads an order id and an expiry text
 * from the launching intent, and initData then asks the presenter either to load the paid user's
 * info or to join with that order. showUserInfo and showSuccessInfo fill the avatar, nickname and
 * WeChat line, and each stores the account in a field that the copy button later puts on the
 * clipboard. Back, from the arrow or the system key, simply finishes the activity.
 */
package com.sellelin.destiny.module.mine.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hms.framework.common.ContextCompat;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean;
import com.sellelin.destiny.module.mine.bean.JoinBlackMemberSuccessBean;
import com.sellelin.destiny.module.mine.bean.WeChatAccountBO;
import com.sellelin.destiny.module.mine.presenter.PBlackMemberJoin;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.luck.picture.lib.tools.ScreenUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.noober.background.view.BLTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class BlackMemberJoinSuccessActivity extends BaseActivity<PBlackMemberJoin> {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * Account shown most recently. The copy button copies this value, so it stays empty until one
     * of the show methods runs, and it becomes null if the data has no WeChat account.
     */
    private String account = "";
    /**
     * Order id from the orderID extra, read in initView. It decides which presenter call initData
     * makes.
     */
    private String orderId = "";
    /**
     * Fixed value that initData compares orderId against to choose the member-info path over the
     * join path.
     */
    private final String emptyOrderId = "";
    /**
     * Expiry text from the expireTime extra. Only showUserInfo uses it, because showSuccessInfo
     * takes the expiry from its data.
     */
    private String temp_express_str = "";

    @Override
    protected void initEnv() {
        // Sets a transparent status bar with light (non-dark) icons and a fixed navigation bar
        // color, so content draws under the status bar. initView pads the top bar to make room for
        // it.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentBar()
                .navigationBarColor(com.sellelin.destiny.R.color.c_2D2720)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return com.sellelin.destiny.R.layout.activity_black_member_join_success;
    }

    @Override
    protected void initData() {
        // Without an order id the member info is loaded, otherwise the order is used to join.
        if (Intrinsics.areEqual(orderId, emptyOrderId)) {
            PBlackMemberJoin presenter = getPresenter();
            if (presenter != null) {
                presenter.getPayUserInfo();
            }
        } else {
            PBlackMemberJoin presenter = getPresenter();
            if (presenter != null) {
                presenter.joinBlackMember(orderId);
            }
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        com.ixveno.baselibrary.common.ClickUtils.INSTANCE.setClickListener((ImageView) findViewById(ViewIds.iv_back), new BackClickListener());
        com.ixveno.baselibrary.common.ClickUtils.INSTANCE.setClickListener((BLTextView) findViewById(ViewIds.tv_copy), new CopyClickListener());
    }

    @Override
    protected PBlackMemberJoin createPresenter() {
        return new PBlackMemberJoin();
    }

    final class BackClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        BackClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            BlackMemberJoinSuccessActivity.this.onBackPressed();
        }
    }

    final class CopyClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        CopyClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        // Copies the WeChat account to the clipboard.
        public final void onClick(View view) {
            ClipboardManager clipboardManager;
            // Looks up the clipboard by its service name. If the result is not a ClipboardManager,
            // the click does nothing and shows no toast.
            Object systemService = ContextCompat.getSystemService(BlackMemberJoinSuccessActivity.this, "clipboard");
            if (systemService instanceof ClipboardManager) {
                clipboardManager = (ClipboardManager) systemService;
            } else {
                clipboardManager = null;
            }
            if (clipboardManager == null) {
                return;
            }
            // "text" is only the clip's label. The clip content is account, as set by the last
            // show call.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", account));
            ToastUtils.showShort(MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_copied));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so both the back arrow and the system back key end here.
        finish();
    }

    @SuppressLint("")
    public final void showSuccessInfo(JoinBlackMemberSuccessBean data) {
        // Each WeChat field is read with its own null check, so a missing account gives a null
        // avatar, nickname and account instead of throwing.
        WeChatAccountBO avatarAccount = data.getWechatAccount();
        ImageLoader.INSTANCE.loadImageWithDefault(this, avatarAccount == null ? null : avatarAccount.getAvatar(), (CircleImageView) findViewById(ViewIds.iv_avatar));
        TextView nicknameView = (TextView) findViewById(ViewIds.tv_nickname);
        WeChatAccountBO nicknameAccount = data.getWechatAccount();
        nicknameView.setText(nicknameAccount == null ? null : nicknameAccount.getNickname());
        TextView textView = (TextView) findViewById(ViewIds.tv_weixin);
        Application instance = MainApplication.Companion.getInstance();
        int i = com.sellelin.destiny.R.string.str_we_chat;
        Object[] objArr = new Object[1];
        WeChatAccountBO weixinAccount = data.getWechatAccount();
        objArr[0] = weixinAccount == null ? null : weixinAccount.getAccount();
        // str_we_chat is formatted with a single argument, the account.
        textView.setText(instance.getString(i, objArr));
        ((TextView) findViewById(ViewIds.tv_expiration_time)).setText(MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_date_time_over, data.getExpireTime()));
        WeChatAccountBO copyAccount = data.getWechatAccount();
        this.account = copyAccount != null ? copyAccount.getAccount() : null;
    }

    @SuppressLint("")
    public final void showUserInfo(BlackMemberUserBean data) {
        WeChatAccountBO avatarAccount = data.getWechatAccount();
        ImageLoader.INSTANCE.loadImageWithDefault(this, avatarAccount == null ? null : avatarAccount.getAvatar(), (CircleImageView) findViewById(ViewIds.iv_avatar));
        TextView nicknameView = (TextView) findViewById(ViewIds.tv_nickname);
        WeChatAccountBO nicknameAccount = data.getWechatAccount();
        nicknameView.setText(nicknameAccount == null ? null : nicknameAccount.getNickname());
        TextView textView = (TextView) findViewById(ViewIds.tv_weixin);
        Application instance = MainApplication.Companion.getInstance();
        int i = com.sellelin.destiny.R.string.str_we_chat;
        Object[] objArr = new Object[1];
        WeChatAccountBO weixinAccount = data.getWechatAccount();
        objArr[0] = weixinAccount == null ? null : weixinAccount.getAccount();
        textView.setText(instance.getString(i, objArr));
        // The expiry row shows only when the expireTime text is non-empty. An empty text sets it
        // to GONE, so no space is kept; any other text is formatted into str_date_time_over.
        if (this.temp_express_str.length() > 0) {
            ((TextView) findViewById(ViewIds.tv_expiration_time)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_expiration_time)).setText(MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_date_time_over, this.temp_express_str));
        } else {
            ((TextView) findViewById(ViewIds.tv_expiration_time)).setVisibility(View.GONE);
        }
        WeChatAccountBO copyAccount = data.getWechatAccount();
        this.account = copyAccount != null ? copyAccount.getAccount() : null;
    }

    @Override
    protected void initView() {
        // Reads both extras that initData and showUserInfo depend on. The top bar then gets top
        // padding of status bar height plus 10dp, and 10dp at the bottom. For example, where 10dp
        // is 30px and the status bar is 75px, the top padding is 105px, which clears the
        // transparent status bar.
        this.orderId = String.valueOf(getIntent().getStringExtra("orderID"));
        this.temp_express_str = String.valueOf(getIntent().getStringExtra("expireTime"));
        ((ConstraintLayout) findViewById(ViewIds.con_top)).setPadding(0, AutoSizeUtils.dp2px(this, 10.0f) + ScreenUtils.getStatusBarHeight(this), 0, AutoSizeUtils.dp2px(this, 10.0f));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the intent and starts it from ActivityUtils' current top activity, with the order
         * id and expiry as extras. An empty order id makes the screen load member info instead of
         * joining.
         */
        public final void start(Context context, String orderID, String expireTime) {
            Intent intent = new Intent(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), BlackMemberJoinSuccessActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("expireTime", expireTime);
            com.blankj.utilcode.util.ActivityUtils.getTopActivity().startActivity(intent);
        }
    }
}
