/*
 * Reads the photo path and the partner flag from the launch Intent and loads both images with 8 dp
 * rounded corners. Reshoot asks CameraHelper for permissions. When a result with request code 4097
 * arrives and its path differs, the photo is swapped and photoStatus is reset to 0. Submit hands
 * off to the presenter, which reads this activity's getters. While a request is pending,
 * showLoading disables the three action views; hideLoading2 or showError turns them back on.
 * onApplySuccess ends the flow, opening the partner success screen only when the partner flag was
 * set.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.app.Activity;
import android.content.Intent;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.bean.ApplyPartnerReturnBean;
import com.sellelin.destiny.module.authentication.view.LoadingPopup;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.mine.activity.FeedbackActivity;
import com.sellelin.destiny.module.userhome.activity.AvatarManagerActivity;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.auth.holder.SubmitAuthRealInfoPresenter;
import app.auth.photo.CameraHelper;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Shows the captured photo next to the current avatar and submits them through
 * SubmitAuthRealInfoPresenter. The public getters expose photoPath, photoStatus and the partner flag.
 */
public final class SubmitAuthRealInfoActivity extends BaseActivity<SubmitAuthRealInfoPresenter> {
    /**
     * Static launcher; its extra keys must match those read by loadPhotoPath and initData.
     */
    public static final Launcher Companion = new Launcher(null);
    private boolean isApplyPartner;
    /**
     * Starts empty and is set from the Intent in initView; onActivityResult may replace it later.
     */
    private String photoPath;
    /**
     * Defaults to 0 and is reset to 0 whenever a new photo replaces the old one; setPhotoStatus
     * changes it from outside.
     */
    private int photoStatus;
    /**
     * The waiting popup is built on its first use in showLoading, hideLoading2 or showError.
     */
    private final Lazy waitDialog$delegate;

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity mAct, String photoPath, boolean isApplyPartner) {
            Intent intent = new Intent(mAct, SubmitAuthRealInfoActivity.class);
            intent.putExtra("AUTH_REAL_PHOTO_PATH", photoPath);
            intent.putExtra("IS_APPLY_PARTNER", isApplyPartner);
            mAct.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SubmitAuthRealInfoActivity() {
        super();
        this.photoPath = "";
        this.waitDialog$delegate = LazyKt.lazy(() -> new LoadingPopup(this,
                MainApplication.Companion.getInstance()
                        .getString(R.string.str_authentication_requested_please_stand_by)));
    }

    /**
     * Static accessor so the submit click lambda can reach the presenter, which may be null.
     */
    public static final SubmitAuthRealInfoPresenter getPresenterOf(SubmitAuthRealInfoActivity submitAuthRealInfoActivity) {
        return submitAuthRealInfoActivity.getPresenter();
    }

    private final LoadingPopup getDialog() {
        return (LoadingPopup) this.waitDialog$delegate.getValue();
    }

    /**
     * Only requests camera permissions; the new photo path is picked up in onActivityResult.
     */
    private static final void onReshootClick(SubmitAuthRealInfoActivity submitAuthRealInfoActivity, View view) {
        CameraHelper.INSTANCE.requestPermissions(submitAuthRealInfoActivity);
    }

    private final void loadPhotoPath() {
        // String.valueOf turns a missing extra into the four-character text "null", so photoPath
        // is never a null reference.
        this.photoPath = String.valueOf(getIntent().getStringExtra("AUTH_REAL_PHOTO_PATH"));
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.ll_banner_left);
        clickUtils.setClickListener(linearLayout, it -> {
            finish();
            return Unit.INSTANCE;
        });
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_edit_avatar);
        clickUtils.setClickListener(bLTextView, it -> {
            AvatarManagerActivity.Companion.start(this, false);
            return Unit.INSTANCE;
        });
        ((BLTextView) findViewById(ViewIds.tv_reshoot)).setOnClickListener(view -> onReshootClick(this, view));
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_avatar);
        // The no-op listeners make both images swallow taps without acting on them.
        clickUtils.setClickListener(imageView, EmptyClickListener.INSTANCE);
        ImageView imageView2 = (ImageView) findViewById(ViewIds.iv_auth_photo);
        clickUtils.setClickListener(imageView2, EmptyClickListener2.INSTANCE);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(ViewIds.cl_submit_auth);
        clickUtils.setClickListener(constraintLayout, it -> {
            SubmitAuthRealInfoPresenter presenter = getPresenterOf(this);
            if (presenter != null) {
                presenter.submitAuth();
            }
            return Unit.INSTANCE;
        });
    }

    public final String getPhotoPath() {
        return this.photoPath;
    }

    public final int getPhotoStatus() {
        return this.photoStatus;
    }

    public final boolean isApplyPartnerFlag() {
        return this.isApplyPartner;
    }

    @Override
    protected void initData() {
        // The partner flag defaults to false when the extra is absent.
        this.isApplyPartner = getIntent().getBooleanExtra("IS_APPLY_PARTNER", false);
    }

    @Override
    protected void initView() {
        // loadPhotoPath must run before the photo is loaded below, or the empty initial path would
        // be shown.
        loadPhotoPath();
        ((LinearLayout) findViewById(ViewIds.ll_banner_right)).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.tv_banner_title)).setText(getString(R.string.str_submit_auth_real));
        UserBO user = UserRepository.instance.getUser();
        // The avatar is loaded only when a user and an avatar URL both exist; otherwise the view
        // keeps its layout default.
        if (user != null) {
            String avatar = user.getAvatar();
            if (avatar != null) {
                ImageLoader.INSTANCE.loadRoundedImageFromUrl(this, avatar, (ImageView) findViewById(ViewIds.iv_avatar), AutoSizeUtils.dp2px(this, 8.0f));
            }
        }
        ImageLoader.INSTANCE.loadRoundedImageFromUrl(this, this.photoPath, (ImageView) findViewById(ViewIds.iv_auth_photo), AutoSizeUtils.dp2px(this, 8.0f));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(MainApplication.Companion.getInstance().getString(R.string.str_submit_auth_real_error));
        // Colors characters 9 to 12, since the end index 13 is exclusive. The resource string must
        // be at least 13 characters long, or setSpan throws. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5094F3")), 9, 13, 18);
        // Makes the same four characters a link that opens FeedbackActivity, drawn underlined;
        // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FeedbackActivity.Companion.start(SubmitAuthRealInfoActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 9, 13, 33);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text only
        // looks like a link.
        int i = ViewIds.tv_error;
        ((TextView) findViewById(i)).setText(spannableStringBuilder);
        ((TextView) findViewById(i)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected SubmitAuthRealInfoPresenter createPresenter() {
        return new SubmitAuthRealInfoPresenter();
    }

    public final void setPhotoStatus(int i) {
        this.photoStatus = i;
    }

    /**
     * Shows the popup and disables submit, reshoot and edit avatar, so the request cannot be sent
     * twice or its inputs changed while it is pending.
     */
    public final void showLoading() {
        getDialog().showAtCenter();
        ((ConstraintLayout) findViewById(ViewIds.cl_submit_auth)).setEnabled(false);
        ((BLTextView) findViewById(ViewIds.tv_reshoot)).setEnabled(false);
        ((BLTextView) findViewById(ViewIds.tv_edit_avatar)).setEnabled(false);
    }

    /**
     * Undoes showLoading: dismisses the popup and enables the three views again.
     */
    public final void hideLoading2() {
        getDialog().dismiss();
        ((ConstraintLayout) findViewById(ViewIds.cl_submit_auth)).setEnabled(true);
        ((BLTextView) findViewById(ViewIds.tv_reshoot)).setEnabled(true);
        ((BLTextView) findViewById(ViewIds.tv_edit_avatar)).setEnabled(true);
    }

    /**
     * Reveals the error text with its feedback link and unlocks the controls.
     */
    public final void showError() {
        ((TextView) findViewById(ViewIds.tv_error)).setVisibility(View.VISIBLE);
        hideLoading2();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 4097 && i2 != 0) {
            if (!Objects.equals(this.photoPath, CameraHelper.INSTANCE.getImagePath()) || this.photoPath.length() == 0) {
                this.photoPath = CameraHelper.INSTANCE.getImagePath();
                this.photoStatus = 0;
                ImageLoader.INSTANCE.loadRoundedImageFromUrl(this, this.photoPath, (ImageView) findViewById(ViewIds.iv_auth_photo), AutoSizeUtils.dp2px(this, 8.0f));
            }
        }
    }

    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_SUCCESS")
    public final void onEditAvatarComplete() {
        UserBO user = UserRepository.instance.getUser();
        if (user != null) {
            String avatar = user.getAvatar();
            if (avatar != null) {
                ImageLoader.INSTANCE.loadRoundedImageFromUrl(this, avatar, (ImageView) findViewById(ViewIds.iv_avatar), AutoSizeUtils.dp2px(this, 8.0f));
            }
        }
    }

    /**
     * The partner success screen opens only when the partner flag was set; in either case the
     * activity finishes and the popup is dismissed.
     */
    public final void onApplySuccess(ApplyPartnerReturnBean applyReturn) {
        if (this.isApplyPartner) {
            ApplyPartnerSuccessActivity.Companion.start(this, applyReturn);
        }
        finish();
        hideLoading2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_auth_real_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
