/*
 * Drives the phone-number step of login and registration: the user picks a country code, types a
 * number, ticks the agreement box and taps the get-code button, which passes phoneNumber and
 * areaCode to LoginRegisterPresenter.sendCode. The text watcher and onActivityResult both re-read
 * areaCode from the area-code label and enable the button by character count, while phoneNumber
 * follows the field. The agreement box keeps its checked state as a drawable id in the ImageView
 * tag, and an unchecked box routes the click through a privacy popup whose confirm path ticks the
 * box and sends the code. A KeyboardHeightProvider records the soft-keyboard height while the
 * screen lives and is closed in onDestroy.
 */
package com.sellelin.destiny.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.login.widget.CanClearEditTextView;
import com.sellelin.destiny.module.login.widget.b.PrivacyPolicyPopup;
import com.sellelin.destiny.utils.MainThread;
import com.sellelin.destiny.utils.MmkvStore;
import com.netease.nim.uikit.app.utils.KeyboardHeightProvider;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.analytics.event.LoginEvents;
import app.login.bindphone.LoginRegisterPresenter;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

@Metadata
public final class LoginRegisterActivity extends BaseActivity<LoginRegisterPresenter> {
    /**
     * Static entry point whose start(Context) opens this screen with a plain Intent that carries
     * no extras.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Last positive keyboard height seen, kept so the same value is not written to storage twice.
     */
    private int keyboardHeight;
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Built by showAgreementPrompt, then read by the delayed show and by the popup's own confirm
     * callback.
     */
    private PrivacyPolicyPopup tipDialog;

    /**
     * Untrimmed text of the phone field, rewritten after every edit and passed to sendCode.
     */
    private String phoneNumber = "";
    /**
     * Text after the '+' in the area-code label, recomputed on every phone edit and every country
     * pick.
     */
    private String areaCode = "";

    /**
     * Toggles the box using the ImageView tag as its state: a null tag or the unchecked drawable
     * id counts as unchecked and flips to checked, anything else flips to unchecked. Checking also
     * hides the privacy tip text, but unchecking does not show it again.
     */
    private final void updateAgreementCheck() {
        if (((ImageView) findViewById(ViewIds.iv_check)).getTag() == null || Intrinsics.areEqual(((ImageView) findViewById(ViewIds.iv_check)).getTag(), R.drawable.login_register_uncheck_icon_ff3355)) {
            ((ImageView) findViewById(ViewIds.iv_check)).setTag(Integer.valueOf(R.drawable.login_register_check_icon_ff3355));
            ((ImageView) findViewById(ViewIds.iv_check)).setImageResource(R.drawable.login_register_check_icon_ff3355);
            ((TextView) findViewById(ViewIds.login_private_tip)).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(ViewIds.iv_check)).setTag(Integer.valueOf(R.drawable.login_register_uncheck_icon_ff3355));
            ((ImageView) findViewById(ViewIds.iv_check)).setImageResource(R.drawable.login_register_uncheck_icon_ff3355);
        }
    }

    /**
     * Click path for the whole agreement row, so a tap anywhere in the row toggles the box.
     */
    private static final void onAgreementClick(LoginRegisterActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "");
        this$0.updateAgreementCheck();
    }

    /**
     * Returns false when the box is already checked, so the caller sends the code itself;
     * otherwise it builds the popup, schedules it and returns true so the caller stops there.
     */
    private final boolean showAgreementPrompt() {
        if (((ImageView) findViewById(ViewIds.iv_check)).getTag() != null && !Intrinsics.areEqual(((ImageView) findViewById(ViewIds.iv_check)).getTag(), R.drawable.login_register_uncheck_icon_ff3355)) {
            return false;
        }
        tipDialog = new PrivacyPolicyPopup(this, "", 0, 4, null);
        PrivacyPolicyPopup privacyPolicyPopup = tipDialog;
        if (privacyPolicyPopup != null) {
            privacyPolicyPopup.setListener(new PrivacyPolicyPopup.OnNextListener() {
                @Override
                public void next() {
                    // Reaching here means the box was unchecked, so this toggle ticks it; the
                    // popup then closes and the code goes out with the current number and area
                    // code, with no second tap needed.
                    LoginRegisterActivity.this.updateAgreementCheck();
                    PrivacyPolicyPopup privacyPolicyPopup2 = LoginRegisterActivity.this.tipDialog;
                    if (privacyPolicyPopup2 != null) {
                        privacyPolicyPopup2.dismiss();
                    }
                    LoginRegisterPresenter presenter = LoginRegisterActivity.this.getPresenter();
                    if (presenter != null) {
                        presenter.sendCode(LoginRegisterActivity.this.phoneNumber, LoginRegisterActivity.this.areaCode);
                    }
                }
            });
        }
        // The popup appears 300 ms later on the main thread instead of at once; the get-code click
        // hides the soft keyboard just before calling here.
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LoginRegisterActivity.showTipDialog(LoginRegisterActivity.this);
            }
        }, 300L);
        return true;
    }

    private static final void showTipDialog(LoginRegisterActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "");
        PrivacyPolicyPopup privacyPolicyPopup = this$0.tipDialog;
        if (privacyPolicyPopup != null) {
            privacyPolicyPopup.showAtBottom();
        }
    }

    /**
     * The provider and its observer are created now, but start is posted to the back button's
     * queue; if that view is missing, the provider is never started, though onDestroy still closes
     * it.
     */
    private final void initKeyboardListener() {
        this.keyboardHeightProvider = new KeyboardHeightProvider(this);
        KeyboardHeightProvider keyboardHeightProvider = this.keyboardHeightProvider;
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(new KeyboardHeightProvider.KeyboardHeightObserver() {
                @Override
                public final void onKeyboardHeightChanged(int i, int i2) {
                    LoginRegisterActivity.saveKeyboardHeight(LoginRegisterActivity.this, i, i2);
                }
            });
        }
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_register_back);
        if (imageView == null) {
            return;
        }
        // start measuring once the window is attached
        imageView.post(new Runnable() {
            @Override
            public final void run() {
                LoginRegisterActivity.startKeyboardProvider(LoginRegisterActivity.this);
            }
        });
    }

    /**
     * Only positive heights that differ from the last one are kept: readings 0, 820, 820 store 820
     * once under SP_SOFT_INPUT_HEIGHT. The orientation argument is not used.
     */
    private static final void saveKeyboardHeight(LoginRegisterActivity this$0, int height, int orientation) {
        Intrinsics.checkNotNullParameter(this$0, "");
        if (height > 0 && this$0.keyboardHeight != height) {
            this$0.keyboardHeight = height;
            MmkvStore.INSTANCE.putInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", height);
        }
    }

    private static final void startKeyboardProvider(LoginRegisterActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "");
        KeyboardHeightProvider keyboardHeightProvider = this$0.keyboardHeightProvider;
        if (keyboardHeightProvider == null) {
            return;
        }
        keyboardHeightProvider.start();
    }

    /**
     * Runs from onDestroy before the superclass teardown, and does nothing if no provider was
     * made.
     */
    private final void stopKeyboardProvider() {
        KeyboardHeightProvider keyboardHeightProvider = this.keyboardHeightProvider;
        if (keyboardHeightProvider == null) {
            return;
        }
        keyboardHeightProvider.close();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void initEnv() {
        // Light status bar with dark icons; fitsSystemWindows keeps the content clear of the
        // system bars.
        ImmersionBar.with(this).statusBarColor(R.color.c_F8F9FC).statusBarDarkFont(true).navigationBarColor(R.color.white).fitsSystemWindows(true).init();
    }

    @Override
    protected void initView() {
        initKeyboardListener();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterInit() {
        // Registers the phone watcher and every click handler on the views of the layout from
        // getLayoutId.
        super.afterInit();
        ((CanClearEditTextView) findViewById(ViewIds.et_register_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // obj keeps the raw text that becomes phoneNumber, while length counts the trimmed
                // text, so surrounding spaces do not count toward the limits.
                String obj = String.valueOf(editable);
                int length = StringsKt.trim(String.valueOf(editable)).toString().length();
                String obj2 = StringsKt.trim(((TextView) LoginRegisterActivity.this.findViewById(ViewIds.area_code_tv)).getText().toString()).toString();
                LoginRegisterActivity loginRegisterActivity = LoginRegisterActivity.this;
                // keep the part after the "+" sign
                List<String> split = new Regex("\\+").split(obj2, 0);
                // Element 1 is the text after the first '+', so the label has to contain a '+'; a
                // label of '+44' gives areaCode '44'.
                loginRegisterActivity.areaCode = (String) split.get(1);
                boolean z2 = false;
                // With an empty area code the button is enabled only at exactly 11 characters.
                if (Intrinsics.areEqual("", LoginRegisterActivity.this.areaCode)) {
                    if (length > 0) {
                        String substring = obj.substring(0, 1);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                        if (!Intrinsics.areEqual(substring, "") || Intrinsics.areEqual(substring, "")) {
                            if (editable != null) {
                                editable.clear();
                            }
                        }
                    }
                    TextView textView = (TextView) LoginRegisterActivity.this.findViewById(ViewIds.tv_register_get_code);
                    if (length == 11) {
                        z2 = true;
                    }
                    textView.setEnabled(z2);
                } else {
                    if (length == 1 && Intrinsics.areEqual(obj, "") && editable != null) {
                        editable.clear();
                    }
                    TextView textView2 = (TextView) LoginRegisterActivity.this.findViewById(ViewIds.tv_register_get_code);
                    // With an area code any length from 2 to 11 enables the button, so 1 or 12
                    // characters leave it disabled.
                    if (2 <= length && length <= 11) {
                        z2 = true;
                    }
                    textView2.setEnabled(z2);
                }
                LoginRegisterActivity.this.phoneNumber = obj;
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView textView = (TextView) findViewById(ViewIds.tv_register_get_code);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_register_get_code");
        final class GetCodeClick extends Lambda<Unit> implements Function1<View, Unit> {
            GetCodeClick() {
                super(1);
            }

            @Override
            public Unit invoke(View obj) {
                onClick(obj);
                return Unit.INSTANCE;
            }

            /**
             * The click is logged with the agreement state, the keyboard is hidden, and then
             * either the popup takes over or the code is sent directly; a null presenter drops the
             * send without notice.
             */
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                LoginEvents.AccountSender accountSender = LoginEvents.instance;
                LoginRegisterActivity loginRegisterActivity = LoginRegisterActivity.this;
                accountSender.clickPhoneLogin("", ((ImageView) loginRegisterActivity.findViewById(ViewIds.iv_check)).getTag() != null && !Intrinsics.areEqual(((ImageView) loginRegisterActivity.findViewById(ViewIds.iv_check)).getTag(), Integer.valueOf((int) R.drawable.login_checkbox_uncheck)));
                KeyboardUtils.hideSoftInput(LoginRegisterActivity.this);
                if (LoginRegisterActivity.this.showAgreementPrompt()) {
                    return;
                }
                LoginRegisterPresenter presenter = LoginRegisterActivity.this.getPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.sendCode(LoginRegisterActivity.this.phoneNumber, LoginRegisterActivity.this.areaCode);
            }
        }
        clickUtils.setClickListener(textView, new GetCodeClick());
        LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.ll_register_country);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_register_country");
        final class CountryClick extends Lambda<Unit> implements Function1<View, Unit> {
            CountryClick() {
                super(1);
            }

            @Override
            public Unit invoke(View obj) {
                onClick(obj);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                CountryCodeActivity.Launcher.start(LoginRegisterActivity.this);
            }
        }
        clickUtils.setClickListener(linearLayout, new CountryClick());
        ((LinearLayout) findViewById(ViewIds.ll_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginRegisterActivity.onAgreementClick(LoginRegisterActivity.this, view);
            }
        });
        TextView textView2 = (TextView) findViewById(ViewIds.tv_user_agreement);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_user_agreement");
        // Both legal links share stateless singleton handlers instead of creating a new object per
        // registration.
        clickUtils.setClickListener(textView2, UserAgreementClick.INSTANCE);
        TextView textView3 = (TextView) findViewById(ViewIds.tv_privacy_clause);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_privacy_clause");
        clickUtils.setClickListener(textView3, PrivacyClauseClick.INSTANCE);
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_register_back);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_register_back");
        final class BackClick extends Lambda<Unit> implements Function1<View, Unit> {
            BackClick() {
                super(1);
            }

            @Override
            public Unit invoke(View obj) {
                onClick(obj);
                return Unit.INSTANCE;
            }

            /**
             * The keyboard is hidden first, then the normal back handling runs.
             */
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(view, "");
                KeyboardUtils.hideSoftInput(LoginRegisterActivity.this);
                LoginRegisterActivity.this.onBackPressed();
            }
        }
        clickUtils.setClickListener(imageView, new BackClick());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 221) {
            String stringExtra = data == null ? null : data.getStringExtra("AREA_CODE");
            ((TextView) findViewById(ViewIds.area_code_tv)).setText(stringExtra);
            String obj = StringsKt.trim(((TextView) findViewById(ViewIds.area_code_tv)).getText().toString()).toString();
            List<String> split = new Regex("\\+").split(obj, 0);
            this.areaCode = split.get(1);
            if (Intrinsics.areEqual("", this.areaCode)) {
                ((TextView) findViewById(ViewIds.tv_register_get_code)).setEnabled(this.phoneNumber.length() == 11);
            } else {
                ((TextView) findViewById(ViewIds.tv_register_get_code)).setEnabled(2 <= this.phoneNumber.length() && this.phoneNumber.length() <= 11);
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopKeyboardProvider();
        super.onDestroy();
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "activity");
            context.startActivity(new Intent(context, LoginRegisterActivity.class));
        }
    }

    @Override
    protected LoginRegisterPresenter createPresenter() {
        // Supplies the presenter that the base class exposes through getPresenter, which the send
        // paths here use.
        return new LoginRegisterPresenter();
    }
}
