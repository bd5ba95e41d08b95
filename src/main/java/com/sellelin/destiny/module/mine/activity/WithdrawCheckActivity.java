/*
 * Screen that checks the signed-in user's stored phone number with a six-character code, then
 * hands a result back to the screen that opened it. initData reads the area code and phone from
 * UserRepository and shows the number masked. Tapping the get-code view asks
 * VerifyBindPhonePresenter to send a captcha, and only its success callback locks that view and
 * starts a 60-second resend countdown. Typing exactly six trimmed characters enables the complete
 * view, which asks the presenter to validate phone and code; on success the screen returns
 * RESULT_OK carrying the type it was started with. Callers go through Launcher.start so the "type"
 * extra and request code are set.
 */
package com.sellelin.destiny.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.userhome.presenter.VerifyBindPhonePresenter;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@Metadata
public final class WithdrawCheckActivity extends BaseActivity<VerifyBindPhonePresenter> {
    /**
     * Static entry point for callers; its constructor taking a marker only delegates to the
     * private one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * The one resend timer; startCountdown replaces it and onDestroy cancels it, so ticks never
     * outlive the screen.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the launch intent in initView and echoed back unchanged in the result intent by
     * ResultCallback.
     */
    private int type;

    private String areaCode = "";
    private String phone = "";
    /**
     * Kept in sync by the text watcher, already trimmed, and never null.
     */
    private String verifyCode = "";
    /**
     * Resend lock-out length; startCountdown turns it into 60000 ms.
     */
    private final int countdownSeconds = 60;

    @Metadata
    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the type extra on the intent and starts for result, so the caller gets requestCode
         * back with the echoed type.
         */
        public final void start(Activity activity, int requestCode, int type) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, WithdrawCheckActivity.class);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_check;
    }

    @Override
    protected void initData() {
        UserBO u = UserRepository.INSTANCE.getUser();
        // A missing user and a missing area code both end up as "", so sendCaptcha is never given
        // null.
        this.areaCode = u != null ? u.getAreaCode() : null;
        if (this.areaCode == null) this.areaCode = "";
        UserBO u2 = UserRepository.INSTANCE.getUser();
        this.phone = u2 != null ? u2.getPhone() : null;
        if (this.phone == null) this.phone = "";
        ((TextView) findViewById(ViewIds.tv_mobile)).setText(MainApplication.Companion.getInstance().getString(R.string.str_email_to, maskMobile(this.phone)));
    }

    /**
     * Keeps the first three and last four characters and puts "****" between them, e.g.
     * "13812345678" becomes "138****5678". Numbers of seven characters or fewer come back
     * unchanged. For eight characters one middle character turns into four stars: "12345678"
     * becomes "123****5678".
     */
    public final String maskMobile(String mobile) {
        String s;
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        if (mobile.length() == 0) return "";
        if (mobile.length() > 7) {
            s = new StringBuilder(mobile).replace(3, mobile.length() - 4, "****").toString();
            Intrinsics.checkNotNullExpressionValue(s, "StringBuilder(mobile).replace(3, mobile.length - 4, \"****\").toString()");
        } else s = mobile;
        return s;
    }

    @Override
    protected void initView() {
        // A missing extra leaves type at 0, and 0 is what is then returned in the result.
        this.type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void afterInit() {
        // 返回
        ((ImageView)findViewById(ViewIds.iv_back)).setOnClickListener(view -> onBackClick(this, view));

        ClickUtils clickUtils = ClickUtils.INSTANCE;

        TextView tvGetVerify = (TextView)findViewById(ViewIds.tv_get_verify);
        Intrinsics.checkNotNullExpressionValue(tvGetVerify, "tv_get_verify");
        // The button is not disabled here; it is only disabled once the presenter runs
        // SendCodeCallback.
        clickUtils.setClickListener(tvGetVerify, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                sendVerifyCode();
                return Unit.INSTANCE;
            }
        });
        // 监听输入框的变化
        EditText etVerify = (EditText)findViewById(ViewIds.et_verify);
        Intrinsics.checkNotNullExpressionValue(etVerify, "et_verify");
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty. Trimming means spaces around the code don't
                // count toward the length.
                verifyCode = (s != null ? StringsKt.trim(s).toString() : null);
                if (verifyCode == null) verifyCode = "";

                TextView tvComplete = (TextView)findViewById(ViewIds.tv_complete);
                // Only the length is checked: exactly six characters enables completion, and
                // anything shorter or longer disables it.
                tvComplete.setEnabled(verifyCode.length() == 6);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        TextView tvComplete = (TextView) findViewById(ViewIds.tv_complete);
        Intrinsics.checkNotNullExpressionValue(tvComplete, "tv_complete");
        ClickUtils.INSTANCE.setClickListener(tvComplete, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                VerifyBindPhonePresenter presenter = getPresenter();
                // With no presenter attached the tap does nothing and no result is set.
                if (presenter != null) {
                    presenter.validateCaptcha(
                        WithdrawCheckActivity.this.phone,
                        WithdrawCheckActivity.this.verifyCode,
                        new ResultCallback(WithdrawCheckActivity.this)
                    );
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected VerifyBindPhonePresenter createPresenter() {
        return new VerifyBindPhonePresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard that is still showing for the code field when the screen closes.
        KeyboardUtils.hideSoftInput((EditText)findViewById(ViewIds.et_verify));
    }

    /**
     * Success callback passed to sendCaptcha; disabling the view first stops repeat sends while
     * the countdown runs.
     */
    @Metadata
    private final class SendCodeCallback extends Lambda implements Function0 {
        public final void a() {
            ((TextView)findViewById(ViewIds.tv_get_verify)).setEnabled(false);
            startCountdown();
        }

        @Override
        public Object invoke() { a(); return Unit.INSTANCE; }

        SendCodeCallback() { super(0); }
    }

    private void sendVerifyCode() {
        VerifyBindPhonePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.sendCaptcha(this.phone, this.areaCode, new SendCodeCallback());
        }
    }

    private static final void onBackClick(WithdrawCheckActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * Cancels any earlier timer so that two timers never write to the same label. Ticks come every
     * 1000 ms and show whole seconds left, e.g. 59999 ms shows 59. onFinish restores the resend
     * text and re-enables the view.
     */
    private final void startCountdown() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) timer.cancel();
        long millis = countdownSeconds * 1000L;
        this.countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onFinish() {
                ((TextView)findViewById(ViewIds.tv_get_verify)).setText(MainApplication.Companion.getInstance().getString(R.string.str_resend));
                ((TextView)findViewById(ViewIds.tv_get_verify)).setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView)findViewById(ViewIds.tv_get_verify)).setText(getString(R.string.str_bind_phone_captcha_time, millisUntilFinished / 1000));
            }
        };
        if (this.countDownTimer != null) {
            CountDownTimer countDownTimer = this.countDownTimer;
            countDownTimer.start();
        }
    }

    /**
     * Success callback for validateCaptcha: -1 is Activity.RESULT_OK, and the type field read here
     * is the enclosing activity's.
     */
    @Metadata
    private final class ResultCallback extends Lambda implements Function0 {
        private final WithdrawCheckActivity activity;

        public final void onResult() {
            activity.setResult(-1, new Intent().putExtra("type", type));
            activity.finish();
        }

        @Override
        public Object invoke() { onResult(); return Unit.INSTANCE; }
        ResultCallback(WithdrawCheckActivity activity) { super(0); this.activity = activity; }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.countDownTimer;
        // Stops pending ticks from touching the views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
