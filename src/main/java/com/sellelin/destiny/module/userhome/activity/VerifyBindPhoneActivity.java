/*
 * Screen that sends a captcha to the phone number stored for the current user, then validates the
 * entered code before opening AccountBindPhoneActivity. initData reads the area code and phone
 * from UserRepository and displays the phone. A get-code tap asks the presenter to send a captcha,
 * and its callback, CodeRequestedAction, disables the button and starts a 60-second countdown.
 * Typing in the code field stores the entry and enables the confirm button only at six trimmed
 * characters; confirming asks the presenter to validate, with OpenBindPhoneAction as the callback.
 * onDestroy cancels any running countdown.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.userhome.presenter.VerifyBindPhonePresenter;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@Metadata
public final class VerifyBindPhoneActivity extends BaseActivity<VerifyBindPhonePresenter> {
    /**
     * The area code and phone number start empty and are filled in initData, falling back to empty
     * strings when there is no user or a field is null, so the presenter never receives null from
     * them.
     */
    private String areaCode;
    /**
     * Holds the running countdown so that a new request can cancel the old one and onDestroy can
     * stop it. It is null before the first countdown and after destroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True only when the trimmed code text has exactly six characters; it decides whether
     * tv_bind_get_code is enabled.
     */
    private boolean isCodeValid;
    /**
     * Shared entry point for opening this screen, created once in the static initializer.
     */
    public static final Launcher launcher;
    private String phoneNumber;
    /**
     * The raw, untrimmed code-field text, updated on every edit and sent unchanged to
     * validateCaptcha.
     */
    private String verifyCode;
    /**
     * Countdown length in seconds. The value 60 makes a 60000 ms timer that ticks every 1000 ms.
     */
    private final int countdownSeconds;

    public VerifyBindPhoneActivity() {
        this.areaCode = "";
        this.verifyCode = "";
        this.phoneNumber = "";
        this.countdownSeconds = 60;
    }

    /**
     * These static accessors let CodeRequestedAction and the local listener classes read and
     * change this activity's private state and call its private methods.
     */
    public static final String getAreaCode(VerifyBindPhoneActivity activity) {
        return activity.areaCode;
    }

    public static final String getVerifyCode(VerifyBindPhoneActivity activity) {
        return activity.verifyCode;
    }

    public static final String getPhoneNumber(VerifyBindPhoneActivity activity) {
        return activity.phoneNumber;
    }

    public static final VerifyBindPhonePresenter getPresenter(VerifyBindPhoneActivity activity) {
        return activity.getPresenter();
    }

    public static final int getCountdownSeconds(VerifyBindPhoneActivity activity) {
        return activity.countdownSeconds;
    }

    public static final void refreshGetCodeState(VerifyBindPhoneActivity activity) {
        activity.updateGetCodeButton();
    }

    public static final void setCodeValid(VerifyBindPhoneActivity activity, boolean h) {
        activity.isCodeValid = h;
    }

    public static final void setVerifyCode(VerifyBindPhoneActivity activity, String f1) {
        activity.verifyCode = f1;
    }

    public static final void triggerCountdown(VerifyBindPhoneActivity activity) {
        activity.startCountdown();
    }

    /**
     * Must run after every change to isCodeValid, as afterTextChanged does, or the button state
     * goes stale.
     */
    private final void updateGetCodeButton() {
        ((TextView)this.findViewById(ViewIds.tv_bind_get_code)).setEnabled(this.isCodeValid);
    }

    private final void showPhoneNumber() {
        ((TextView)this.findViewById(ViewIds.tv_register_phone)).setText(this.phoneNumber);
    }

    /**
     * Cancels any countdown still running before creating a new one, so repeated requests never
     * leave two timers writing to the same button.
     */
    private final void startCountdown() {
        CountDownTimer current = this.countDownTimer;
        if(current != null && current != null) {
            current.cancel();
        }

        // Example: the first timer runs 60000 ms, and a tick at 42500 ms remaining shows 42,
        // because the division by 1000 truncates.
        CountDownTimer timer = new CountDownTimer((long)this.countdownSeconds * 1000L, 1000L) {
            // When time runs out, restores the default label and re-enables the get-code button.
            @Override
            public void onFinish() {
                ((TextView)VerifyBindPhoneActivity.this.findViewById(ViewIds.tv_get_code)).setText(VerifyBindPhoneActivity.this.getString(R.string.str_register_get_code));
                ((TextView)VerifyBindPhoneActivity.this.findViewById(ViewIds.tv_get_code)).setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                TextView view = (TextView)VerifyBindPhoneActivity.this.findViewById(ViewIds.tv_get_code);
                String string = VerifyBindPhoneActivity.this.getString(R.string.str_bind_phone_captcha_time, new Object[]{millisUntilFinished / 1000L});
                String s = String.format(string, Arrays.copyOf(new Object[0], 0));
                view.setText(s);
            }
        };
        this.countDownTimer = timer;
        if(timer != null) {
            timer.start();
        }

    }

    @Override
    protected void initEnv() {
        // Sets a light status bar with dark icons, and fitsSystemWindows keeps the content below
        // the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.c_F8F9FC).statusBarDarkFont(true).navigationBarColor(R.color.white).fitsSystemWindows(true).init();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Get-code tap: requests a captcha for the stored phone and area code. The button is
        // disabled and the countdown started only when the presenter invokes CodeRequestedAction.
        @Metadata
        final class GetCodeClickListener extends Lambda implements Function1 {
            public final void onClick(View it) {
                VerifyBindPhonePresenter presenter = VerifyBindPhoneActivity.getPresenter(VerifyBindPhoneActivity.this);
                // With a null presenter the tap does nothing.
                if(presenter != null) {
                    presenter.sendCaptcha(VerifyBindPhoneActivity.getPhoneNumber(VerifyBindPhoneActivity.this), VerifyBindPhoneActivity.getAreaCode(VerifyBindPhoneActivity.this), new CodeRequestedAction(VerifyBindPhoneActivity.this));
                }

            }

            @Override
            public Object invoke(Object view) {
                onClick((View)view);
                return Unit.INSTANCE;
            }

            GetCodeClickListener() {
                super(1);
            }
        }

        ClickUtils.INSTANCE.setClickListener((TextView)this.findViewById(ViewIds.tv_get_code), new GetCodeClickListener());
        // The back icon just finishes the activity, and onDestroy then cancels any countdown.
        @Metadata
        final class BackClickListener extends Lambda implements Function1 {
            public final void onClick(View it) {
                VerifyBindPhoneActivity.this.finish();
            }

            @Override
            public Object invoke(Object view) {
                onClick((View)view);
                return Unit.INSTANCE;
            }

            BackClickListener() {
                super(1);
            }
        }

        ClickUtils.INSTANCE.setClickListener((ImageView)this.findViewById(ViewIds.iv_back), new BackClickListener());
        // Confirm tap: validates the stored phone with the raw entered code. OpenBindPhoneAction
        // runs only if the presenter invokes it, and the button is enabled only when isCodeValid
        // is true.
        @Metadata
        final class BindGetCodeClickListener extends Lambda implements Function1 {
            public final void onClick(View it) {
                VerifyBindPhonePresenter presenter = VerifyBindPhoneActivity.getPresenter(VerifyBindPhoneActivity.this);
                if(presenter != null) {
                    presenter.validateCaptcha(VerifyBindPhoneActivity.getPhoneNumber(VerifyBindPhoneActivity.this), VerifyBindPhoneActivity.getVerifyCode(VerifyBindPhoneActivity.this), new OpenBindPhoneAction(VerifyBindPhoneActivity.this));
                }

            }

            @Override
            public Object invoke(Object view) {
                onClick((View)view);
                return Unit.INSTANCE;
            }

            BindGetCodeClickListener() {
                super(1);
            }
        }

        ClickUtils.INSTANCE.setClickListener((TextView)this.findViewById(ViewIds.tv_bind_get_code), new BindGetCodeClickListener());
    }

    @Override
    protected void initData() {
        UserRepository repository = UserRepository.instance;
        UserBO bo = repository.getUser();
        String phoneNumber = "";
        String areaCode;
        // A missing user or a null area code falls back to an empty string, and the phone below
        // follows the same rule.
        if(bo == null || (areaCode = bo.getAreaCode()) == null) {
            areaCode = "";
        }
        this.areaCode = areaCode;
        UserBO current = repository.getUser();
        if(current != null) {
            String phone = current.getPhone();
            if(phone != null) {
                phoneNumber = phone;
            }
        }

        this.phoneNumber = phoneNumber;
        // Called after the field is set, so the displayed number matches what sendCaptcha will
        // receive.
        this.showPhoneNumber();
    }

    @Override
    protected void initView() {
        ((EditText)this.findViewById(ViewIds.et_bind_enter_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = String.valueOf(s);
                VerifyBindPhoneActivity.setVerifyCode(VerifyBindPhoneActivity.this, code);
                // The raw text is stored but the length is checked on trimmed text, so typing "
                // 123456" enables the button while verifyCode keeps the leading space.
                int length = StringsKt.trim(String.valueOf(s)).toString().length();
                VerifyBindPhoneActivity.setCodeValid(VerifyBindPhoneActivity.this, length == 6);
                // Refreshes the button right after isCodeValid changes, so deleting a digit
                // disables it at once.
                VerifyBindPhoneActivity.refreshGetCodeState(VerifyBindPhoneActivity.this);
            }
        });
    }

    @Override
    protected VerifyBindPhonePresenter createPresenter() {
        return new VerifyBindPhonePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_bind_phone;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that onTick and onFinish stop touching this activity's views, and
        // then drops the reference.
        CountDownTimer current = this.countDownTimer;
        if(current != null) {
            current.cancel();
        }
        this.countDownTimer = null;
        super.onDestroy();
    }

    @Metadata
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts the screen with a plain intent that carries no extras; all of its data comes from
         * UserRepository in initData.
         */
        public final void start(Context activity) {
            activity.startActivity(new Intent(activity, VerifyBindPhoneActivity.class));
        }

        /**
         * Marker-taking constructor used by the static initializer, which simply delegates to the
         * private constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Launcher launcherInstance = new Launcher(null);
        launcher = launcherInstance;
    }
}
