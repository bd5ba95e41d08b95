/*
 * Screen for typing a verification code sent to a phone number, then logging in with it.
 * Companion.start passes the phone and country code as intent extras; initData reads them into
 * fields and shows them in a hint. initView wires the code view's listener and starts a 60-second
 * countdown on the resend label; a click on that label asks the presenter for a new code and
 * restarts the countdown from the callback. Once the code view reports complete input, the
 * keyboard is hidden and the presenter logs in with phone, code and country code. The running
 * timer is kept in a field so it can be cancelled before a restart and in onDestroy.
 */
package com.sellelin.destiny.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.login.widget.NumberCodeView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.analytics.event.LoginEvents;
import app.login.bindphone.CodePresenter;

import java.util.Arrays;

import kotlin.Unit;

public final class EnterCodeActivity extends BaseActivity<CodePresenter> {
  /**
   * Single instance through which other screens open this activity; its extra keys must match the
   * ones initData reads.
   */
  public static final Companion companion = new Companion();

  /**
   * Null until the first startCountdown; kept so a restart or onDestroy can cancel the running
   * timer.
   */
  private CountDownTimer countdownTimer;

  /**
   * Countdown length in seconds; 60 × 1000 gives the 60000 ms passed to CountDownTimer.
   */
  private final int countdownSeconds = 60;

  /**
   * Starts empty, and initData replaces a missing extra with "", so the presenter calls never
   * receive null here.
   */
  private String phone = "";

  private String countryCode = "";

  /**
   * Copy of the code view's current content, refreshed on every change and on completion.
   */
  private String inputCode = "";

  private final NumberCodeView.OnCodeInputListener numberInputListener = new NumberCodeView.OnCodeInputListener() {
    @Override
    public void onInputComplete() {
      EnterCodeActivity activity = EnterCodeActivity.this;
      activity.inputCode = ((NumberCodeView) activity.findViewById(ViewIds.view_code_into)).getInputCode();
      String code = EnterCodeActivity.this.inputCode;
      // Only a non-null code triggers the analytics event, keyboard hiding and login request.
      if (code != null) {
        EnterCodeActivity host = EnterCodeActivity.this;
        LoginEvents.INSTANCE.trackEvent("输入验证码", true);
        KeyboardUtils.hideSoftInputByToggle(host);
        CodePresenter presenter = EnterCodeActivity.this.getPresenter();
        if (presenter != null) {
          presenter.loginByPhoneCaptcha(host.phone, code, host.countryCode);
        }
      }
    }

    @Override
    public void onInputChanged() {
      EnterCodeActivity activity = EnterCodeActivity.this;
      activity.inputCode = ((NumberCodeView) activity.findViewById(ViewIds.view_code_into)).getInputCode();
    }
  };

  /**
   * The first getString fills the template with country code and phone; the later String.format
   * with an empty argument array reformats that result without new values.
   */
  private final void showPhoneTip() {
    TextView phoneView = (TextView) this.findViewById(ViewIds.tv_register_phone);
    String template = this.getString(R.string.str_enter_code_phone, new Object[]{this.countryCode, this.phone});
    Object[] formatArgs = new Object[0];
    String text = String.format(template, Arrays.copyOf(formatArgs, formatArgs.length));
    phoneView.setText((CharSequence) text);
  }

  private final void startCountdown() {
    // Cancelling the old timer first keeps two timers from writing the same label at once.
    CountDownTimer previousTimer = this.countdownTimer;
    if (previousTimer != null && previousTimer != null) {
      previousTimer.cancel();
    }

    long millisInFuture = (long) this.countdownSeconds * 1000L;
    long interval = 1000L;
    this.countdownTimer = new CountDownTimer(millisInFuture, interval) {
      @Override
      public void onTick(long millisUntilFinished) {
        TextView getCodeView = (TextView) EnterCodeActivity.this.findViewById(ViewIds.tv_enter_code_get_code);
        // Remaining time is shown in whole seconds by integer division, e.g. 59400 ms becomes 59.
        String template = EnterCodeActivity.this.getString(R.string.str_login_captcha_time, new Object[]{millisUntilFinished / (long) 1000});
        Object[] formatArgs = new Object[0];
        String text = String.format(template, Arrays.copyOf(formatArgs, formatArgs.length));
        getCodeView.setText((CharSequence) text);
      }

      @Override
      public void onFinish() {
        ((TextView) EnterCodeActivity.this.findViewById(ViewIds.tv_enter_code_get_code)).setText((CharSequence) EnterCodeActivity.this.getString(R.string.str_register_get_code));
        ((TextView) EnterCodeActivity.this.findViewById(ViewIds.tv_enter_code_get_code)).setEnabled(true);
      }
    };
    CountDownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.start();
    }

  }

  @Override
  protected void initEnv() {
    ImmersionBar.with(this).statusBarColor(R.color.c_F8F9FC).statusBarDarkFont(true).navigationBarColor(R.color.white).fitsSystemWindows(true).init();
  }

  @Override
  protected void afterInit() {
    super.afterInit();
    ClickUtils clickUtils = ClickUtils.INSTANCE;
    TextView getCodeView = (TextView) this.findViewById(ViewIds.tv_enter_code_get_code);
    // Requests a new code; the label is disabled and the countdown restarted only inside the
    // callback handed to sendCaptcha, not on the click itself.
    clickUtils.setClickListener(getCodeView, it -> {
      CodePresenter presenter = getPresenter();
      if (presenter != null) {
        // Restart the countdown and lock the button once a new code was requested
        presenter.sendCaptcha(phone, countryCode, () -> {
          EnterCodeActivity.this.startCountdown();
          ((TextView) findViewById(ViewIds.tv_enter_code_get_code)).setEnabled(false);
          return Unit.INSTANCE;
        });
      }
      return Unit.INSTANCE;
    });
    clickUtils = ClickUtils.INSTANCE;
    ImageView backView = (ImageView) this.findViewById(ViewIds.iv_register_back);
    // Hides the keyboard before leaving so it does not stay over the previous screen.
    clickUtils.setClickListener(backView, it -> {
      KeyboardUtils.hideSoftInput(EnterCodeActivity.this);
      EnterCodeActivity.this.onBackPressed();
      return Unit.INSTANCE;
    });
  }

  @Override
  protected CodePresenter createPresenter() {
    return new CodePresenter();
  }

  @Override
  protected void initData() {
    String phoneExtra;
    Intent intent = this.getIntent();
    // A missing intent or missing extra both fall back to "".
    if (intent == null || (phoneExtra = intent.getStringExtra("phone")) == null) {
      phoneExtra = "";
    }

    this.phone = phoneExtra;
    intent = this.getIntent();
    String countryCodeExtra;
    if (intent == null || (countryCodeExtra = intent.getStringExtra("countryCode")) == null) {
      countryCodeExtra = "";
    }

    this.countryCode = countryCodeExtra;
    // Runs after both fields are set, since the hint reads them.
    this.showPhoneTip();
  }

  @Override
  protected void initView() {
    ((NumberCodeView) this.findViewById(ViewIds.view_code_into)).setOnNumberInputListener(this.numberInputListener);
    ((NumberCodeView) this.findViewById(ViewIds.view_code_into)).requestInputFocus();
    // The countdown starts on entry without a sendCaptcha call from this screen.
    this.startCountdown();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_enter_code;
  }

  @Override
  protected void onDestroy() {
    // Stops further onTick or onFinish calls from reaching views of the destroyed activity.
    CountDownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

  public static final class Companion {
    /**
     * Puts phone and country code under the same keys initData looks up.
     */
    public final void start(Context activity, String phone, String countryCode) {
      Intent intent = new Intent(activity, EnterCodeActivity.class);
      intent.putExtra("phone", phone);
      intent.putExtra("countryCode", countryCode);
      activity.startActivity(intent);
    }

    /**
     * Private, so the static companion field is the only instance.
     */
    private Companion() {
    }
  }
}
