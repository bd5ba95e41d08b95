/*
 * Shows a contact id that the presenter fetches in initData. bindKefuInfo stores the id and
 * renders it as an underlined, tappable link that copies it and shows a toast. The go-WeChat
 * button copies the same id without a toast and then opens the app whose package ShareAppChecker
 * reports. Both copy paths read kefuWeixin, which stays empty until bindKefuInfo has run.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.helper.ShareAppChecker;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.bean.KefuHouseKeeperBean;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HousekeeperActivity extends BaseActivity<HousekeeperWeixinPresenter> {
    /**
     * Id copied by both copy paths; empty until bindKefuInfo runs.
     */
    private String kefuWeixin = "";

    @Override // com.sellelin.destiny.base.BaseActivity
    protected HousekeeperWeixinPresenter createPresenter() {
        return new HousekeeperWeixinPresenter();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_housekeeper;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        // The back button just finishes this screen.
        ImageView iv_back = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(iv_back, new Function1<View, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                HousekeeperActivity.this.finish();
            }
        });
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        // With a null presenter nothing is fetched and the contact text stays unset.
        HousekeeperWeixinPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.fetchHousekeeperWeixin();
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView tv_go_weixin = (BLTextView) findViewById(ViewIds.tv_go_weixin);
        clickUtils.setClickListener(tv_go_weixin, new Function1<View, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                // Copies first, without a toast, and then launches the other app.
                HousekeeperActivity.this.copyToClipboard(false);
                ShareAppChecker shareAppChecker = ShareAppChecker.instance;
                String wechatPackage = shareAppChecker.getWechatPackage();
                HousekeeperActivity housekeeperActivity = HousekeeperActivity.this;
                shareAppChecker.openApp(wechatPackage, housekeeperActivity);
            }
        });
    }

    /**
     * Formats the stored id into the localized message. Both spans run from index 10 to the end,
     * so the formatted text must be at least 10 characters long or setSpan throws.
     */
    public final void bindKefuInfo(KefuHouseKeeperBean kefuHouseKeeperBean) {
        this.kefuWeixin = kefuHouseKeeperBean.getKefuHousekeeper();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(MainApplication.Companion.getInstance().getString(R.string.str_you_manager_we_chat, new Object[]{kefuHouseKeeperBean.getKefuHousekeeper()}));
        // 18 is SPAN_INCLUSIVE_INCLUSIVE; the clickable span below uses 33,
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#448BFF")), 10, spannableString.length(), 18);
        // The span only receives taps because the TextView gets LinkMovementMethod after setText,
        // and the transparent highlight color hides the tap flash.
        spannableString.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                // Tapping the link copies the id and shows a toast.
                HousekeeperActivity.this.copyToClipboard(true);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 10, spannableString.length(), 33);
        ((TextView) findViewById(ViewIds.tv_weixin_num)).setHighlightColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(ViewIds.tv_weixin_num)).setText(spannableString);
        ((TextView) findViewById(ViewIds.tv_weixin_num)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts kefuWeixin on the clipboard as plain text labelled "text". It returns quietly if the
     * clipboard service is missing or is not a ClipboardManager, and shows a toast only when
     * asked.
     */
    private final void copyToClipboard(boolean isShowToast) {
        Object systemService = getSystemService("clipboard");
        ClipboardManager cm = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", this.kefuWeixin));
        if (isShowToast) {
            ToastUtils.showShort(R.string.str_copy_success);
        }
    }
}
