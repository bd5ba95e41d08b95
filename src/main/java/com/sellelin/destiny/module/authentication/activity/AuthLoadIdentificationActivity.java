/*
 * Collects a real-name verification form: a name and an ID number typed into two text fields, plus
 * photos whose URLs are read from the same UserAuthPostInfoBO. That object arrives as the
 * "USER_AUTH_POST_INFO" intent extra that Companion.start puts there. initData copies its values
 * into the fields and passes it to an embedded LoadAuthPhotoFragment through the fragment
 * arguments. The text watchers then write each edit back into the object and call
 * updateSubmitButton, which enables the right banner button only when every part is present.
 * Tapping that button runs the name through SpamChecker and, if it is not flagged, hands the
 * object to the presenter's submitAuthInfo.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ViewIds;
import app.auth.holder.LoadIdentificationPresenter;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO;
import com.sellelin.destiny.module.authentication.fragment.LoadAuthPhotoFragment;
import com.sellelin.destiny.module.authentication.view.AfterAuthHintPopup;
import com.sellelin.destiny.utils.SpamChecker;
import com.sellelin.destiny.utils.input.ByteLengthFilter;
import com.sellelin.destiny.utils.input.NoNewlineFilter;
import com.ixveno.baselibrary.common.ClickUtils;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class AuthLoadIdentificationActivity extends BaseActivity<LoadIdentificationPresenter> {
    /**
     * Holder for start, the way other screens open this activity with the info object attached.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * Created and added to fl_container in initData; kept so the activity holds a reference to the
     * photo form it hosts.
     */
    private LoadAuthPhotoFragment photoFragment;
    /**
     * Shared form state: the watchers write into it, updateSubmitButton reads it, and submit sends
     * it; every access null-checks it because it is only filled in by initData.
     */
    private UserAuthPostInfoBO userAuthPostInfo;

    /**
     * Shows the hint popup centred over this activity; it has no other effect on the form.
     */
    private final void showAuthTips() {
        (new AfterAuthHintPopup(this)).showAtCenter();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        LinearLayout bannerButton = (LinearLayout)this.findViewById(ViewIds.ll_banner_left);
        // Left banner button just closes the screen without saving the typed values anywhere.
        clickUtils.setClickListener(bannerButton, new Function1() {
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                AuthLoadIdentificationActivity.this.finish();
            }
        });
        bannerButton = (LinearLayout)this.findViewById(ViewIds.ll_banner_right);
        // Right banner button is the submit action; it does anything only while updateSubmitButton
        // has left it enabled.
        clickUtils.setClickListener(bannerButton, new Function1() {
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                UserAuthPostInfoBO bo = AuthLoadIdentificationActivity.this.getUserAuthPostInfo();
                // A name flagged by SpamChecker silently blocks submission; nothing here tells the
                // user why.
                if (!SpamChecker.isSpamText(bo != null ? bo.getName() : null)) {
                    LoadIdentificationPresenter presenter;
                    // The presenter can be null, in which case the tap does nothing.
                    if ((presenter = AuthLoadIdentificationActivity.this.getPresenter()) != null) {
                        presenter.submitAuthInfo(AuthLoadIdentificationActivity.this.getUserAuthPostInfo());
                    }
                }
            }
        });
        ((EditText)this.findViewById(ViewIds.et_real_name)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String cardName = String.valueOf(s);
                UserAuthPostInfoBO info = AuthLoadIdentificationActivity.this.getUserAuthPostInfo();
                if (info != null) {
                    // The stored name is trimmed, so "  Ann " is kept as "Ann", while the text in
                    // the field stays as typed.
                    info.setName(StringsKt.trim(cardName).toString());
                }

                AuthLoadIdentificationActivity.this.updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((EditText)this.findViewById(ViewIds.et_real_information)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String cardInfo = String.valueOf(s);
                UserAuthPostInfoBO info = AuthLoadIdentificationActivity.this.getUserAuthPostInfo();
                if (info != null) {
                    // Unlike the name, the ID number is stored untrimmed, so spaces count toward
                    // the 18-character length check.
                    info.setIdCardNumber(cardInfo);
                }

                AuthLoadIdentificationActivity.this.updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Public wrapper that lets code outside this class show the same hint popup.
     */
    public final void showIdentificationDialog() {
        this.showAuthTips();
    }

    public final UserAuthPostInfoBO getUserAuthPostInfo() {
        return this.userAuthPostInfo;
    }

    @Override
    protected LoadIdentificationPresenter createPresenter() {
        return new LoadIdentificationPresenter();
    }

    // Submit is enabled only with a name, an 18-character ID number and all three photos.
    public final void updateSubmitButton() {
        // Each check is nested in the one before it, so the first missing part falls through to
        // the disabling code at the end; for example, a name of "Ann" with a 17-character ID never
        // reaches the photo checks.
        UserAuthPostInfoBO info = this.userAuthPostInfo;
        String imgHolding = null;
        if (!TextUtils.isEmpty(info == null ? null : info.getName())) {
            info = this.userAuthPostInfo;
            Integer idCardLength;
            String idCardNumber;
            if (info != null && (idCardNumber = info.getIdCardNumber()) != null) {
                idCardLength = idCardNumber.length();
            } else {
                idCardLength = null;
            }
            // Only the exact length is tested: 17 or 19 characters fail, and any 18 characters
            // pass, with no check on digits or format.
            if (idCardLength != null && idCardLength.intValue() == 18) {
                info = this.userAuthPostInfo;
                String imgBack;
                ImageBO image;
                // All three photo checks look only for a non-empty URL on each ImageBO; an image
                // object whose URL is null or empty counts as missing.
                if (info != null && (image = info.getBackImg()) != null) {
                    imgBack = image.getUrl();
                } else {
                    imgBack = null;
                }
                if (!TextUtils.isEmpty(imgBack)) {
                    info = this.userAuthPostInfo;
                    String imgPositive;
                    if (info != null && (image = info.getPositiveImg()) != null) {
                        imgPositive = image.getUrl();
                    } else {
                        imgPositive = null;
                    }
                    if (!TextUtils.isEmpty(imgPositive)) {
                        info = this.userAuthPostInfo;
                        if (info != null) {
                            image = info.getHoldingCertificateImg();
                            if (image != null) {
                                imgHolding = image.getUrl();
                            }
                        }
                        // Both the container and its label are enabled together so the button both
                        // takes clicks and looks active; the return skips the disabling below.
                        if (!TextUtils.isEmpty(imgHolding)) {
                            ((LinearLayout)this.findViewById(ViewIds.ll_banner_right)).setEnabled(true);
                            ((TextView)this.findViewById(ViewIds.tv_banner_right)).setEnabled(true);
                            return;
                        }
                    }
                }
            }
        }

        ((LinearLayout)this.findViewById(ViewIds.ll_banner_right)).setEnabled(false);
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setEnabled(false);
    }

    @Override
    protected void initData() {
        // A missing extra, or one of another type, leaves the field null here.
        Serializable serializableExtra = this.getIntent().getSerializableExtra("USER_AUTH_POST_INFO");
        this.userAuthPostInfo = serializableExtra instanceof UserAuthPostInfoBO ? (UserAuthPostInfoBO)serializableExtra : null;
        // Runs before the fallback object is created, so with no extra the fields stay empty.
        this.fillUserInfo();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        this.photoFragment = new LoadAuthPhotoFragment();
        Bundle arguments = new Bundle();
        // The fragment gets the object as it stands before the fallback below, so without an extra
        // it receives null.
        arguments.putSerializable("USER_AUTH_POST_INFO", this.userAuthPostInfo);
        Fragment fragment = this.photoFragment;
        if (fragment != null) {
            fragment.setArguments(arguments);
        }

        // The fragment is tagged with its class name, so it can be looked up by that tag later.
        transaction.add(R.id.fl_container, this.photoFragment, LoadAuthPhotoFragment.class.getName());
        transaction.commit();
        // The fallback gives the watchers an object to write into when the screen was opened
        // without one.
        if (this.userAuthPostInfo == null) {
            this.userAuthPostInfo = new UserAuthPostInfoBO();
        }

    }

    /**
     * Copies only non-null values, so a partly filled object leaves the other field untouched.
     */
    private final void fillUserInfo() {
        UserAuthPostInfoBO info = this.userAuthPostInfo;
        if (info != null) {
            String cardName = info.getName();
            if (cardName != null) {
                ((EditText)this.findViewById(ViewIds.et_real_name)).setText(cardName);
            }
        }

        info = this.userAuthPostInfo;
        if (info != null) {
            String cardInfo = info.getIdCardNumber();
            if (cardInfo != null) {
                ((EditText)this.findViewById(ViewIds.et_real_information)).setText(cardInfo);
            }
        }

    }

    @Override
    protected void initView() {
        ((TextView)this.findViewById(ViewIds.tv_banner_title)).setText(this.getString(R.string.str_auth_real_name));
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setText(this.getString(R.string.str_submit));
        ((LinearLayout)this.findViewById(ViewIds.ll_banner_right)).setVisibility(View.VISIBLE);
        ((LinearLayout)this.findViewById(ViewIds.ll_banner_right)).setEnabled(false);
        ((TextView)this.findViewById(ViewIds.tv_banner_right)).setEnabled(false);
        ((EditText)this.findViewById(ViewIds.et_real_name)).setFilters(new InputFilter[]{new NoNewlineFilter(), new ByteLengthFilter(10, false, false, false, 8, (DefaultConstructorMarker)null)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_identification;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true asks BaseActivity to register this activity for event-bus events.
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Passes the object as a Serializable extra under the same key that initData reads.
         */
        public final void start(Context activity, UserAuthPostInfoBO userAuthPostInfo) {
            Intent intent = new Intent(activity, AuthLoadIdentificationActivity.class);
            intent.putExtra("USER_AUTH_POST_INFO", userAuthPostInfo);
            activity.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
