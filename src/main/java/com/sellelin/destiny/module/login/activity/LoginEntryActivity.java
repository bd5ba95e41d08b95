/*
 * Presents the sign-in entry screen, offering phone, Google and Facebook login, a guest skip
 * button, a language picker and a checkbox for the service and privacy agreement. Before starting
 * a provider, the Google and Facebook buttons check the checkbox state, which is stored as the tag
 * on iv_check, and stop with a toast if the box is unchecked. On a provider success, the user id
 * and token go to LoginPresenter.loginByParty. Facebook results arrive only because
 * onActivityResult forwards them to the lazily built CallbackManager, the same instance registered
 * in afterInit. The needBottomTopStyle flag, read from the launching intent, decides the
 * animations, what back does and where skip leads.
 */
package com.sellelin.destiny.module.login.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.adapter.LoginEntryBgAdapter;
import com.sellelin.destiny.module.login.adapter.ScrollLinerLayoutManager;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.userhome.activity.LanguageSettingActivity;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.utils.LanguageUtils;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.ChannelProvider;
import app.config.WebUrls;
import app.helper.AppUpdater;
import app.helper.FeedStore;
import app.helper.PushRouter;
import app.helper.UserRepository;
import app.download.filter.CodeSet;
import app.login.bindphone.LoginPresenter;
import app.chat.message.util.GoogleSignInHelper;
import app.analytics.event.LoginEvents;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity bound to the LoginPresenter returned by createPresenter; other code opens it through
 * the static Launcher held in Companion.
 */
@Metadata
public final class LoginEntryActivity extends BaseActivity<LoginPresenter> {

    /**
     * The single Launcher callers use to open this screen; the marker argument only selects the
     * public constructor.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * True when the screen was opened in bottom-to-top style. It selects the slide animations,
     * makes back finish the activity instead of backgrounding the task, and makes skip return
     * instead of opening MainActivity.
     */
    private boolean needBottomTopStyle;
    /**
     * Kept so that onDestroy can unregister the receiver registered from initView and then clear
     * the field.
     */
    private BroadcastReceiver receiver;
    /**
     * Created and configured in initView; the Google button and onActivityResult both check it for
     * null before use.
     */
    private GoogleSignInHelper signInHelper;
    /**
     * Built on the first getValue and reused afterwards. The manager registered with LoginManager
     * in afterInit must be the same one onActivityResult feeds, or the Facebook result would be
     * lost.
     */
    private final Lazy<CallbackManager> callbackManager = LazyKt.lazy(new Function0<CallbackManager>() {
        @Override
        public CallbackManager invoke() {
            return CallbackManager.Factory.create();
        }
    });
    /**
     * Built on first use in setupRecyclerView, with this activity as its context.
     */
    private final Lazy<LoginEntryBgAdapter> adapter = LazyKt.lazy(new Function0<LoginEntryBgAdapter>() {
        @Override
        public LoginEntryBgAdapter invoke() {
            return new LoginEntryBgAdapter(LoginEntryActivity.this);
        }
    });

    /**
     * The static bridges from here down to access$showAgreementRequiredTip let the anonymous
     * listener classes below reach this activity's private methods and fields.
     */
    public static final void access$openLoginRegister(LoginEntryActivity loginEntryActivity) {
        loginEntryActivity.openLoginRegister();
    }

    public static final void access$submitFacebookToken(LoginEntryActivity loginEntryActivity) {
        loginEntryActivity.submitFacebookToken();
    }

    public static final GoogleSignInHelper access$getSignInHelper(LoginEntryActivity loginEntryActivity) {
        return loginEntryActivity.signInHelper;
    }

    public static final boolean access$getNeedBottomTopStyle(LoginEntryActivity loginEntryActivity) {
        return loginEntryActivity.needBottomTopStyle;
    }

    public static final LoginPresenter access$getPresenter(LoginEntryActivity loginEntryActivity) {
        return loginEntryActivity.getPresenter();
    }

    public static final boolean access$showAgreementRequiredTip(LoginEntryActivity loginEntryActivity) {
        return loginEntryActivity.showAgreementRequiredTip();
    }

    /**
     * Unwraps the lazy holder; the cast only narrows the generic result.
     */
    private final CallbackManager getCallbackManager() {
        return (CallbackManager) this.callbackManager.getValue();
    }

    private final LoginEntryBgAdapter getAdapter() {
        return (LoginEntryBgAdapter) this.adapter.getValue();
    }

    /**
     * Target of the agreement row's click listener, which is set in afterInit.
     */
    private static final void onAgreementClick(LoginEntryActivity loginEntryActivity, View view) {
        loginEntryActivity.toggleAgreementCheck();
    }

    private final void setupRecyclerView() {
        // Decodes the whole drawable once and hands that single bitmap to the adapter.
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.login_entry_bg_homosexual);
        getAdapter().setBitmap(decodeResource);
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new ScrollLinerLayoutManager(this));
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setAdapter(getAdapter());
    }

    /**
     * The checkbox has no separate boolean: its state lives in the iv_check tag as the id of the
     * drawable it shows. A null tag or the unchecked id counts as unchecked, so the first tap on a
     * fresh screen checks the box. Checking also hides the warning shown by
     * showAgreementRequiredTip, while unchecking leaves that warning hidden.
     */
    private final void toggleAgreementCheck() {
        if (((ImageView) findViewById(ViewIds.iv_check)).getTag() == null || Intrinsics.areEqual(((ImageView) findViewById(ViewIds.iv_check)).getTag(), Integer.valueOf(R.drawable.login_checkbox_uncheck))) {
            ((ImageView) findViewById(ViewIds.iv_check)).setTag(Integer.valueOf(R.drawable.login_checkbox_checked));
            ((ImageView) findViewById(ViewIds.iv_check)).setImageResource(R.drawable.login_checkbox_checked);
            ((TextView) findViewById(ViewIds.login_private_tip)).setVisibility(View.GONE);
            return;
        }
        ((ImageView) findViewById(ViewIds.iv_check)).setTag(Integer.valueOf(R.drawable.login_checkbox_uncheck));
        ((ImageView) findViewById(ViewIds.iv_check)).setImageResource(R.drawable.login_checkbox_uncheck);
    }

    /**
     * Returns true when the agreement is not accepted, after showing a toast and revealing the
     * inline warning; callers abort their login on true. It uses the same null-or-unchecked test
     * as toggleAgreementCheck and the phone button's logging, so all three must change together if
     * the tag scheme changes.
     */
    private final boolean showAgreementRequiredTip() {
        if (((ImageView) findViewById(ViewIds.iv_check)).getTag() == null || Intrinsics.areEqual(((ImageView) findViewById(ViewIds.iv_check)).getTag(), Integer.valueOf(R.drawable.login_checkbox_uncheck))) {
            ToastUtils.showShort(R.string.str_login_agree_deal_first);
            ((TextView) findViewById(ViewIds.login_private_tip)).setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Phone login skips the agreement check; its click handler only reports the box state before
     * calling this.
     */
    private final void openLoginRegister() {
        LoginRegisterActivity.companion.start(this);
    }

    /**
     * Reads the token the SDK holds as current, rather than taking it from the LoginResult passed
     * to onSuccess.
     */
    private final void submitFacebookToken() {
        AccessToken currentAccessToken = AccessToken.Companion.getCurrentAccessToken();
        boolean z = true;
        // A missing or expired token sets z to false, so nothing is sent and the user sees no
        // message.
        if (currentAccessToken == null || currentAccessToken.isExpired()) {
            z = false;
        }
        if (z) {
            LoginPresenter presenter = getPresenter();
            if (presenter != null) {
                // After the guard both values come from a live token; any null field is still sent
                // as an empty string instead of being skipped.
                String userId = currentAccessToken != null ? currentAccessToken.getUserId() : null;
                if (userId == null) {
                    userId = "";
                }
                String token = currentAccessToken != null ? currentAccessToken.getToken() : null;
                if (token == null) {
                    token = "";
                }
                // Sends the Facebook id and token with type 5; the Google path calls the same
                // method with type 6.
                presenter.loginByParty(false, userId, token, 5, "");
            }
        }
    }

    /**
     * Listens for two broadcast actions for the life of the activity; this registration is matched
     * by the unregister in onDestroy.
     */
    private final void registerWeixinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_WEIXIN_LOGIN_LOADING_STOP");
        intentFilter.addAction("BROADCAST_WEIXIN_LOGIN");
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The stop action passes the filter but is handled like an unknown action: nothing
                // happens.
                if (!"BROADCAST_WEIXIN_LOGIN_LOADING_STOP".equals(action) && "BROADCAST_WEIXIN_LOGIN".equals(action)) {
                    // The extras are read but not used
                    intent.getStringExtra("OPENID");
                    intent.getStringExtra("ACCESS_TOKEN");
                    intent.getStringExtra("UNIONID");
                }
            }
        };
        registerReceiver(this.receiver, intentFilter);
    }

    @Override
    protected void initEnv() {
        // Sets a transparent status bar with light icons, so the background shows behind it.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_entry;
    }

    @Override
    protected void afterInit() {
        // The Google button may be absent from the layout, hence the null check; the phone,
        // Facebook, skip and language views are used without one.
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.iv_login_entry_by_google);
        if (bLTextView != null) {
            ClickUtils.INSTANCE.setClickListener(bLTextView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if (LoginEntryActivity.access$showAgreementRequiredTip(LoginEntryActivity.this)) {
                        return Unit.INSTANCE;
                    }
                    // If no helper exists, the tap does nothing after the agreement check passes.
                    GoogleSignInHelper helper = LoginEntryActivity.access$getSignInHelper(LoginEntryActivity.this);
                    if (helper != null) {
                        helper.signIn(new GoogleSignInHelper.SignInCallback() {
                            @Override
                            public void onError(int code) {
                                // The error code is ignored; every failure shows the same toast.
                                ToastUtils.showShort(R.string.str_login_fail);
                            }

                            @Override
                            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                                LoginPresenter presenter = LoginEntryActivity.access$getPresenter(LoginEntryActivity.this);
                                if (presenter != null) {
                                    // A missing id or id token becomes an empty string instead of
                                    // blocking the call. str starts empty and is replaced only by
                                    // a non-null token.
                                    String id = googleSignInAccount.getId();
                                    String str = "";
                                    if (id == null) {
                                        id = str;
                                    }
                                    String idToken = googleSignInAccount.getIdToken();
                                    if (idToken != null) {
                                        str = idToken;
                                    }
                                    presenter.loginByParty(false, id, str, 6, "");
                                }
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        ((LinearLayout) findViewById(ViewIds.ll_agreement)).setOnClickListener(view -> onAgreementClick(this, view));
        ((TextView) findViewById(ViewIds.tv_agreement_tip)).setHighlightColor(androidx.core.content.ContextCompat.getColor(this, R.color.transparent));
        ((TextView) findViewById(ViewIds.tv_agreement_tip)).setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement sentence joins four string resources in order: lead-in, service title,
        // connector, privacy title. The two titles get color and click spans at cumulative
        // offsets; with lengths 10, 5, 3 and 6, the service span covers 10 to 15 and the privacy
        // span covers 18 to 24. The LinkMovementMethod set above lets the ClickableSpans receive
        // taps, and the transparent highlight hides the tap background.
        String string = getString(R.string.str_agreement_tip);
        String string2 = getString(R.string.str_agreement_title2);
        String string3 = getString(R.string.str_agreement_tip2);
        String string4 = getString(R.string.str_privacy_title2);
        String str = string + string2 + string3 + string4;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE; the same flag is used for all four spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.c_app_color)), string.length(), string.length() + string2.length(), 18);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the service terms URL in the shared web view screen.
                CommonWebViewActivity.Companion.launch(WebUrls.instance.getServiceUrlExtra(), 0, false, true);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Removes the underline ClickableSpan draws by default, leaving only the color
                // span.
                textPaint.setUnderlineText(false);
            }
        }, string.length(), string.length() + string2.length(), 18);
        // Runs from the end of the connector to the end of the whole text, so the privacy title
        // must remain the last piece.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.c_app_color)), string.length() + string2.length() + string3.length(), str.length(), 18);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebViewActivity.Companion.launch(WebUrls.instance.getPrivacyUrl(), 0, false, true);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        }, string.length() + string2.length() + string3.length(), str.length(), 18);
        ((TextView) findViewById(ViewIds.tv_agreement_tip)).setText(spannableStringBuilder);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView bLTextView2 = (BLTextView) findViewById(ViewIds.iv_login_entry_by_phone);
        clickUtils.setClickListener(bLTextView2, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Logs whether the box was checked (the inverse of the unchecked test), but opens
                // phone login either way.
                LoginEvents.instance.clickLogin(((ImageView) LoginEntryActivity.this.findViewById(ViewIds.iv_check)).getTag() != null && !Intrinsics.areEqual(((ImageView) LoginEntryActivity.this.findViewById(ViewIds.iv_check)).getTag(), Integer.valueOf(R.drawable.login_checkbox_uncheck)));
                LoginEntryActivity.access$openLoginRegister(LoginEntryActivity.this);
                return Unit.INSTANCE;
            }
        });
        BLTextView bLTextView3 = (BLTextView) findViewById(ViewIds.iv_login_entry_by_facebook);
        clickUtils.setClickListener(bLTextView3, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (LoginEntryActivity.access$showAgreementRequiredTip(LoginEntryActivity.this)) {
                    return Unit.INSTANCE;
                }
                // Requests only the public_profile permission; the result returns through
                // onActivityResult to the callback registered below.
                LoginManager.Companion.getInstance().logInWithReadPermissions(LoginEntryActivity.this, CollectionsKt.listOf("public_profile"));
                return Unit.INSTANCE;
            }
        });
        // Registers on the shared LoginManager singleton each time afterInit runs. A cancel is
        // ignored with no feedback.
        LoginManager.Companion.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                LoginEntryActivity.access$submitFacebookToken(LoginEntryActivity.this);
            }

            @Override
            public void onError(FacebookException facebookException) {
                ToastUtils.showShort(R.string.str_login_fail);
            }
        });
        // Only the phone button gets the pressed-alpha effect, dimming to 0.8 opacity while
        // pressed.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha((BLTextView) findViewById(ViewIds.iv_login_entry_by_phone), 0.8f);
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        BLTextView bLTextView4 = (BLTextView) findViewById(ViewIds.tv_skip);
        clickUtils2.setClickListener(bLTextView4, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // A guest user is created here on skip, as well as in initData.
                UserRepository.instance.createGuestUser();
                // In bottom-to-top mode, skip closes this screen with the slide-out from
                // onBackPressed and then runs the code-set and pending-jump steps. Otherwise it
                // opens MainActivity and does not finish this screen.
                if (LoginEntryActivity.access$getNeedBottomTopStyle(LoginEntryActivity.this)) {
                    LoginEntryActivity.this.onBackPressed();
                    CodeSet.codes.addMinimalCodes();
                    PushRouter.instance.processPendingJumps(false);
                    return Unit.INSTANCE;
                }
                MainActivity.Companion.start(LoginEntryActivity.this, null, false);
                return Unit.INSTANCE;
            }
        });
        TextView textView = (TextView) findViewById(ViewIds.tv_language);
        clickUtils2.setClickListener(textView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                LanguageSettingActivity.Companion.start(LoginEntryActivity.this);
                return Unit.INSTANCE;
            }
        });
        // Applies the phone-login visibility once at setup; later changes arrive through the bus
        // tag on updateLoginUI.
        updateLoginUI();
    }

    @Override
    protected void initData() {
        // Creates a guest user as soon as data loads, then runs the update check with a null
        // argument.
        UserRepository.instance.createGuestUser();
        AppUpdater.INSTANCE.checkUpdate(null);
    }

    @Override
    protected void initView() {
        // Read first because onBackPressed and the skip handler both depend on the stored flag.
        boolean booleanExtra = getIntent().getBooleanExtra("EXT_NEED_BOTTOM_TOP_STYLE", false);
        this.needBottomTopStyle = booleanExtra;
        if (booleanExtra) {
            // Slides this screen in from the bottom; onBackPressed plays the matching slide-out.
            overridePendingTransition(R.anim.bottom_in, R.anim.fake_anim);
        }
        // Underline and anti-alias flags
        ((BLTextView) findViewById(ViewIds.tv_skip)).getPaint().setFlags(9);
        registerWeixinReceiver();
        GoogleSignInHelper googleSignInHelper = new GoogleSignInHelper(this);
        this.signInHelper = googleSignInHelper;
        // Always true for a freshly constructed helper, so configureClient runs once right after
        // creation.
        if (googleSignInHelper != null) {
            googleSignInHelper.configureClient();
        }
        TextView textView = (TextView) findViewById(ViewIds.tv_language);
        // Chooses one of three language labels; a language code matching neither comparison falls
        // through to the last label.
        String language = LanguageUtils.instance.getLanguage(this).getLanguage();
        textView.setText(Intrinsics.areEqual(language, "")
                    ? MainApplication.Companion.getInstance().getString(R.string.str_language_english)
                    : Intrinsics.areEqual(language, "")
                        ? MainApplication.Companion.getInstance().getString(R.string.str_language_chinese)
                        : MainApplication.Companion.getInstance().getString(R.string.str_language_arab));
        // initExtras and initListeners have empty bodies, so setupRecyclerView is the last step
        // with any effect.
        initExtras();
        initListeners();
        setupRecyclerView();
    }

    private void initExtras() {
    }

    private void initListeners() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to both the Google helper and the Facebook callback manager, with no
        // request-code check here. Without the second forward, the FacebookCallback registered in
        // afterInit never fires.
        super.onActivityResult(requestCode, resultCode, intent);
        GoogleSignInHelper googleSignInHelper = this.signInHelper;
        if (googleSignInHelper != null) {
            googleSignInHelper.onActivityResult(requestCode, resultCode, intent);
        }
        getCallbackManager().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // In bottom-to-top mode, back finishes the activity and slides it out to the bottom.
        if (this.needBottomTopStyle) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fake_anim, R.anim.bottom_out);
            return;
        }
        // Otherwise the activity is not finished: the whole task moves to the background and this
        // screen stays alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiver broadcastReceiver = this.receiver;
        // Clearing the field after unregistering means a later pass does not unregister the same
        // receiver twice.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.receiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        if (recyclerView != null) {
            // Targets the largest int position so the smooth scroll keeps moving toward the far
            // end of the list while the screen is started; onStop halts it.
            recyclerView.smoothScrollToPosition(Integer.MAX_VALUE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        if (recyclerView != null) {
            // Stops the scroll started in onStart so it does not run while the screen is hidden.
            recyclerView.stopScroll();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        // Returns a new presenter on each call, with no arguments.
        return new LoginPresenter();
    }

    /**
     * Runs on the EVENT_REVIEW bus tag and is also called directly at the end of afterInit. The
     * phone button and its label are hidden together only when the feed store is disabled and the
     * channel differs from the compared constant; in every other case both are shown.
     */
    @BusUtils.Bus(tag = "EVENT_REVIEW")
    public final void updateLoginUI() {
        if (!FeedStore.instance.isEnabled() && !Intrinsics.areEqual(ChannelProvider.instance.getChannel(), "")) {
            ((BLTextView) findViewById(ViewIds.iv_login_entry_by_phone)).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.tv_login_entry_by_phone)).setVisibility(View.GONE);
        } else {
            ((BLTextView) findViewById(ViewIds.iv_login_entry_by_phone)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_login_entry_by_phone)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Always true; updateLoginUI is this class's bus-tagged handler.
        return true;
    }

    /**
     * Opens the activity from the application context, so callers need no Activity of their own.
     */
    @Metadata
    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Default-argument shim: bit 0 of the mask means z was omitted. With i = 1 the flag
         * becomes false; with i = 0 the z that was passed is kept.
         */
        public static void startWithDefaults$default(Launcher launcher, boolean z, int i, Object obj) {
            if ((i & 1) != 0) {
                z = false;
            }
            launcher.start(z);
        }

        public final void start(boolean z) {
            Application instance = MainApplication.Companion.getInstance();
            Intent intent = new Intent(instance, LoginEntryActivity.class);
            // FLAG_ACTIVITY_NEW_TASK, started from the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // initView reads this extra back into needBottomTopStyle, defaulting to false when it
            // is absent.
            intent.putExtra("EXT_NEED_BOTTOM_TOP_STYLE", z);
            instance.startActivity(intent);
        }
    }
}
