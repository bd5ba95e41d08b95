/*
 * Shows the result screen after a partner application succeeds. The ApplyPartnerReturnBean arrives
 * in the "AUTH_REAL_RESULT" extra set by Companion.start and is read lazily once. The screen
 * displays that bean's WeChat avatar, nickname and ID, with every missing link in the bean →
 * WeChatInfo → field chain falling back to an empty string. The add-WeChat button copies the ID to
 * the clipboard and opens WeChat. The submit button is enabled only while the input is non-empty,
 * sends the trimmed text through AuthRealSuccessPresenter, and on callback locks the input and the
 * button. Closing goes through finish, which hides the keyboard and plays the top-out exit
 * animation.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.helper.ShareAppChecker;
import app.auth.holder.AuthRealSuccessPresenter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.huawei.hms.framework.common.ContextCompat;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.bean.ApplyPartnerReturnBean;
import com.sellelin.destiny.module.authentication.bean.WeChatInfo;
import com.sellelin.destiny.module.mine.activity.FeedbackActivity;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.sellelin.destiny.view.rclayout.RCImageView;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@Metadata
public final class ApplyPartnerSuccessActivity extends BaseActivity<AuthRealSuccessPresenter> {

    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;

    /**
     * Resolved on the first getPartnerResult call and reused afterwards; the value is null when
     * the extra is missing or has another type.
     */
    private final Lazy partnerResult;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * The bean travels under the "AUTH_REAL_RESULT" key, which PartnerResultLoader reads back
         * with getSerializableExtra.
         */
        public final void start(Activity mAct, ApplyPartnerReturnBean returnBean) {
            Intent intent = new Intent(mAct, ApplyPartnerSuccessActivity.class);
            intent.putExtra("AUTH_REAL_RESULT", returnBean);
            mAct.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ApplyPartnerSuccessActivity() {

        // The lazy is only created here; the intent is not read until first use, which happens
        // after the activity has its intent.
        this.partnerResult = LazyKt.lazy(new PartnerResultLoader());
    }

    @Metadata
    final class PartnerResultLoader extends Lambda<ApplyPartnerReturnBean> implements Function0<ApplyPartnerReturnBean> {
        PartnerResultLoader() {
            super(0);
        }

        @Override
        public final ApplyPartnerReturnBean invoke() {
            Serializable serializableExtra = ApplyPartnerSuccessActivity.this.getIntent().getSerializableExtra("AUTH_REAL_RESULT");
            // The instanceof check turns both an absent extra and a wrong type into null instead
            // of a ClassCastException.
            if (serializableExtra instanceof ApplyPartnerReturnBean) {
                return (ApplyPartnerReturnBean) serializableExtra;
            }
            return null;
        }
    }

    @Metadata
    final class SubmitCallback extends Lambda implements Function0 {
        SubmitCallback() {
            super(0);
        }

        public final void execute() {
            // The keyboard is hidden first, because the field is about to lose focusability.
            KeyboardUtils.hideSoftInput(ApplyPartnerSuccessActivity.this);
            ((EditText) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.et_submit_my_weixin)).setEnabled(false);
            ((EditText) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.et_submit_my_weixin)).setFocusable(false);
            ((EditText) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.et_submit_my_weixin)).setFocusableInTouchMode(false);
            ((EditText) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.et_submit_my_weixin)).setTextColor(Color.parseColor("#662B9AA5"));
            ((BLTextView) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.tv_submit_my_weixin)).setText(MainApplication.Companion.get().getString(R.string.str_sent));
            ((BLTextView) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.tv_submit_my_weixin)).setEnabled(false);
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }

    private final void copyWeChatNumber() {
        Object systemService = ContextCompat.getSystemService(this, "clipboard");
        ClipboardManager clipboardManager = null;
        if (systemService instanceof ClipboardManager) {
            clipboardManager = (ClipboardManager) systemService;
        }
        // Without a clipboard service the method returns early, so WeChat is not opened either.
        if (clipboardManager == null) {
            return;
        }
        // Stays "" when the bean, its WeChatInfo or the number is null, so an empty clip is copied
        // instead of failing.
        String str = "";
        ApplyPartnerReturnBean partnerResult2 = getPartnerResult();
        if (partnerResult2 != null) {
            WeChatInfo weChatInfo = partnerResult2.getWeChatInfo();
            if (weChatInfo != null) {
                String number = weChatInfo.getNumber();
                if (number != null) {
                    str = number;
                }
            }
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", str));
        // The number is copied first, then WeChat is launched through ShareAppChecker with that
        // package name.
        ShareAppChecker.instance.openApp(ShareAppChecker.instance.getWechatPackage(), this);
    }

    private final ApplyPartnerReturnBean getPartnerResult() {
        return (ApplyPartnerReturnBean) partnerResult.getValue();
    }

    /**
     * Colors and underlines a clickable range of the bottom tip that opens the feedback screen;
     * the LinkMovementMethod set afterwards is what lets the span receive taps.
     */
    private final void initTipSpan() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(MainApplication.Companion.get().getString(R.string.str_auth_real_success_tip_bottom));
        // Covers characters 8 up to 12 (four characters, end exclusive) with flag 18,
        // SPAN_INCLUSIVE_INCLUSIVE; the string must have at least 12 characters or setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5094F3")), 8, 12, 18);
        // Same 8..12 range, with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE).
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FeedbackActivity.Companion.start(ApplyPartnerSuccessActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's link color is never applied and the
                // ForegroundColorSpan color stays visible.
                ds.setUnderlineText(true);
            }
        }, 8, 12, 33);
        ((TextView) findViewById(ViewIds.tv_tip_bottom)).setText(spannableStringBuilder);
        ((TextView) findViewById(ViewIds.tv_tip_bottom)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final void submitWeChat() {
        AuthRealSuccessPresenter authRealSuccessPresenter = getPresenter();
        if (authRealSuccessPresenter != null) {
            // Surrounding whitespace is trimmed before sending; with no presenter, nothing is sent
            // and SubmitCallback never runs.
            authRealSuccessPresenter.submitMyWeChat(StringsKt.trim((CharSequence) ((EditText) findViewById(ViewIds.et_submit_my_weixin)).getText().toString()).toString(), new SubmitCallback());
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_close_page);
        // Each button gets one of the inner Function1 listeners, and each listener forwards to a
        // private method of this activity.
        clickUtils.setClickListener(imageView, new CloseClickListener());
        BLTextView addWeChatView = (BLTextView) findViewById(ViewIds.tv_add_weixin);
        clickUtils.setClickListener(addWeChatView, new AddWeChatClickListener());
        BLTextView submitView = (BLTextView) findViewById(ViewIds.tv_submit_my_weixin);
        clickUtils.setClickListener(submitView, new SubmitClickListener());
        ((EditText) findViewById(ViewIds.et_submit_my_weixin)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean z;
                String valueOf = String.valueOf(s);
                BLTextView submitTextView = (BLTextView) ApplyPartnerSuccessActivity.this.findViewById(ViewIds.tv_submit_my_weixin);
                // Checks the raw, untrimmed text, so any character, including a space, enables the
                // submit button.
                if (valueOf.length() > 0) {
                    z = true;
                } else {
                    z = false;
                }
                submitTextView.setEnabled(z);
            }
        });
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the window goes away so it does not linger over the
        // previous screen.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
        // Must follow super.finish(); 0 gives no animation to the screen being revealed, while
        // this one plays activity_top_out.
        overridePendingTransition(0, R.anim.activity_top_out);
    }

    @Override
    protected AuthRealSuccessPresenter createPresenter() {
        return new AuthRealSuccessPresenter();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void initData() {
        String str;
        String str2;
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        ApplyPartnerReturnBean partnerResult2 = getPartnerResult();
        String str3 = "";
        // The avatar URL resolves to null when either the bean or its WeChatInfo is missing.
        if (partnerResult2 == null) {
            str = null;
        } else {
            WeChatInfo weChatInfo = partnerResult2.getWeChatInfo();
            if (weChatInfo == null) {
                str = null;
            } else {
                str = weChatInfo.getAvatar();
            }
        }
        // ImageLoader is always given a non-null URL, "" when none is available.
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        imageLoader.loadImage(this, str2, (RCImageView) findViewById(ViewIds.iv_weixin_avatar));
        TextView textView = (TextView) findViewById(ViewIds.tv_weixin_nickname);
        ApplyPartnerReturnBean partnerResult3 = getPartnerResult();
        // Starts as "" so a null bean leaves the nickname empty; a null WeChatInfo or nickname
        // also falls back to "".
        String str5 = str3;
        if (partnerResult3 != null) {
            WeChatInfo weChatInfo2 = partnerResult3.getWeChatInfo();
            if (weChatInfo2 == null) {
                str5 = null;
            } else {
                str5 = weChatInfo2.getNickname();
            }
            if (str5 == null) {
                str5 = str3;
            }
        }
        textView.setText(str5);
        TextView textView2 = (TextView) findViewById(ViewIds.tv_weixin_no);
        Application application = MainApplication.Companion.get();
        Object[] objArr = new Object[1];
        ApplyPartnerReturnBean partnerResult4 = getPartnerResult();
        if (partnerResult4 != null) {
            WeChatInfo weChatInfo3 = partnerResult4.getWeChatInfo();
            if (weChatInfo3 != null) {
                String number = weChatInfo3.getNumber();
                // str3 becomes the WeChat number, or keeps "" when the number is null.
                str3 = number == null ? str3 : number;
            }
        }
        objArr[0] = str3;
        // The ID is the single format argument of str_wechat_id, for example "abc" fills that
        // string's placeholder with abc.
        textView2.setText(application.getString(R.string.str_wechat_id, objArr));
    }

    @Override
    protected void initView() {
        // Entering animation: this screen slides in from the top while the previous one stays in
        // place.
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_top_stay);
        ((EditText) findViewById(ViewIds.et_submit_my_weixin)).setFilters(new InputFilter[]{new ByteLengthFilter(15, false, false, false, 8, null), new NoNewlineFilter()});
        // The input filters installed above apply before any text is typed, so restricted input
        // never reaches afterTextChanged.
        initTipSpan();
        // Both buttons drop to 0.8 alpha while pressed.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((BLTextView) findViewById(ViewIds.tv_add_weixin), 0.8f);
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((BLTextView) findViewById(ViewIds.tv_submit_my_weixin), 0.8f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_real_success;
    }

    @Metadata
    final class CloseClickListener extends Lambda implements Function1 {
        CloseClickListener() {
            super(1);
        }

        public final void onClick(View it) {
            ApplyPartnerSuccessActivity.this.finish();
        }

        @Override
        public Object invoke(Object obj) {
            // Kotlin's Function1 bridge: the argument is cast to View and Unit is returned.
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class AddWeChatClickListener extends Lambda implements Function1 {
        AddWeChatClickListener() {
            super(1);
        }

        public final void onClick(View it) {
            ApplyPartnerSuccessActivity.this.copyWeChatNumber();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class SubmitClickListener extends Lambda implements Function1 {
        SubmitClickListener() {
            super(1);
        }

        public final void onClick(View it) {
            ApplyPartnerSuccessActivity.this.submitWeChat();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }
}
