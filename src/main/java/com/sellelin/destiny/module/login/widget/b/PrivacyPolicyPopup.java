/*
 * Bottom popup that shows user agreement and privacy links with agree and disagree buttons, varied
 * by a type code. The constructor stores the type, and configureTextViews picks which link rows
 * and whether the disagree button are visible. initData sets the animation style, and
 * bindClickListeners wires each view to a Function1 handler. The link handlers open
 * CommonWebViewActivity with a URL from WebUrls. Agree forwards to the OnNextListener, if one is
 * set, without dismissing; disagree only dismisses.
 */
package com.sellelin.destiny.module.login.widget.b;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.WebUrls;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class PrivacyPolicyPopup extends CallbackDialog {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Type 1 shows the user agreement and privacy clause links and hides disagree.
     */
    private static final int TYPE_AGREEMENT = 1;
    /**
     * Type 2 shows only the partner link plus disagree; callers read it through
     * Companion.getPartnerType because the constant is private.
     */
    private static final int TYPE_PRIVACY_PARTNER = 2;
    private OnNextListener listener;
    private final int type;

    public interface OnNextListener {
        void next();
    }

    /**
     * Holds no state, so one shared INSTANCE serves every popup; Lambda arity 1 matches its single
     * View argument.
     */
    static final class UserAgreementClick extends Lambda<Unit> implements Function1<View, Unit> {

        public static final UserAgreementClick INSTANCE = new UserAgreementClick();

        UserAgreementClick() {
            super(1);
        }

        public final void onClick(View view) {
            CommonWebViewActivity.Companion.launch(WebUrls.instance.getServiceUrlExtra(), 0, false, true);
        }

        /**
         * Function1 entry point: runs onClick and returns Unit as Kotlin callers expect.
         */
        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    static final class PrivacyClauseClick extends Lambda<Unit> implements Function1<View, Unit> {

        public static final PrivacyClauseClick INSTANCE = new PrivacyClauseClick();

        PrivacyClauseClick() {
            super(1);
        }

        public final void onClick(View view) {
            CommonWebViewActivity.Companion.launch(WebUrls.instance.getPrivacyUrl(), 0, false, true);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    static final class PrivacyPartnerClick extends Lambda<Unit> implements Function1<View, Unit> {

        public static final PrivacyPartnerClick INSTANCE = new PrivacyPartnerClick();

        PrivacyPartnerClick() {
            super(1);
        }

        public final void onClick(View view) {
            CommonWebViewActivity.Companion.launch(WebUrls.instance.getWinePartnerUrl(), 0, false, true);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    /**
     * Inner class because it reads this popup's listener, so a new one is made per bind.
     */
    final class AgreeClick extends Lambda<Unit> implements Function1<View, Unit> {
        AgreeClick() {
            super(1);
        }

        public final void onClick(View view) {
            // Read at click time, so a listener set after binding is still used; if it is null,
            // the click does nothing.
            OnNextListener listener = PrivacyPolicyPopup.this.getListener();
            if (listener == null) {
                return;
            }
            listener.next();
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class DisagreeClick extends Lambda<Unit> implements Function1<View, Unit> {
        DisagreeClick() {
            super(1);
        }

        public final void onClick(View view) {
            PrivacyPolicyPopup.this.dismiss();
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    public PrivacyPolicyPopup(Activity activity, String text, int type) {
        super(activity, false, 2, null);
        this.type = type;
        // Runs after type is assigned, because the choice of visible views reads it.
        configureTextViews();
    }

    // Fills in the defaults for the arguments flagged in the mask.
    public PrivacyPolicyPopup(Activity activity, String text, int type, int mask, DefaultConstructorMarker marker) {
        // E.g. mask 6 gives text "" and type 1; bit 1 isn't checked, so activity is always used as
        // given.
        this(activity, (mask & 2) != 0 ? "" : text, (mask & 4) != 0 ? TYPE_AGREEMENT : type);
    }

    private final void configureTextViews() {
        // All three links are hidden first so that only the type's rows show; a type other than 1
        // or 2 leaves them all hidden and disagree as laid out.
        getContentView().findViewById(ViewIds.tv_user_agreement).setVisibility(View.GONE);
        getContentView().findViewById(ViewIds.tv_privacy_clause).setVisibility(View.GONE);
        getContentView().findViewById(ViewIds.tv_privacy_partner).setVisibility(View.GONE);
        int i = this.type;
        if (i == TYPE_AGREEMENT) {
            getContentView().findViewById(ViewIds.tv_user_agreement).setVisibility(View.VISIBLE);
            getContentView().findViewById(ViewIds.tv_privacy_clause).setVisibility(View.VISIBLE);
            getContentView().findViewById(ViewIds.tv_disagree).setVisibility(View.GONE);
        } else if (i == TYPE_PRIVACY_PARTNER) {
            getContentView().findViewById(ViewIds.tv_privacy_partner).setVisibility(View.VISIBLE);
            getContentView().findViewById(ViewIds.tv_disagree).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applySize() {
        super.applySize();
        // Applied after the base call, so it comes after any dim value the base call sets.
        setDimAmount(1.0f);
    }

    public final void bindClickListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView textView = (TextView) getContentView().findViewById(ViewIds.tv_user_agreement);
        clickUtils.setClickListener(textView, UserAgreementClick.INSTANCE);
        TextView clauseView = (TextView) getContentView().findViewById(ViewIds.tv_privacy_clause);
        clickUtils.setClickListener(clauseView, PrivacyClauseClick.INSTANCE);
        TextView partnerView = (TextView) getContentView().findViewById(ViewIds.tv_privacy_partner);
        clickUtils.setClickListener(partnerView, PrivacyPartnerClick.INSTANCE);
        BLTextView agreeView = (BLTextView) getContentView().findViewById(ViewIds.tv_agree);
        // Agree and disagree get fresh inner instances bound to this popup; the link views share
        // the singletons.
        clickUtils.setClickListener(agreeView, new AgreeClick());
        TextView disagreeView = (TextView) getContentView().findViewById(ViewIds.tv_disagree);
        clickUtils.setClickListener(disagreeView, new DisagreeClick());
    }

    public final OnNextListener getListener() {
        return this.listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_bottom_privacy_policy;
    }

    @Override
    protected void initData() {
        setAnimationStyle(R.style.pop_bottom_in_out);
        bindClickListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public final void setListener(OnNextListener onNextListener) {
        this.listener = onNextListener;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getPartnerType() {
            return PrivacyPolicyPopup.TYPE_PRIVACY_PARTNER;
        }

        /**
         * This marker overload only delegates to the private constructor for the shared COMPANION.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
