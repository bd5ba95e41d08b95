/*
 * A vertical panel that shows a partner's VIP state, coin balance and wine count, with three rows
 * that can be tapped. The constructor inflates the layout, sets the background and orientation,
 * then binds each row through ClickUtils: the VIP row opens a web page, the recharge row opens the
 * charge screen, and the wine row uses the shared cabinet click. setData fills the texts from a
 * UserInfoBean and shows the panel only for partners.
 */
package com.sellelin.destiny.module.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.activity.ChargeActivity;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.config.WebUrls;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PartnerBalanceView extends LinearLayout {
    public PartnerBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_partner_balance, this);
        applyStyle();
        bindClickListeners();
    }

    /**
     * ClickUtils.setClickListener takes Kotlin Function1 handlers, so each row gets a Function1
     * object rather than a View.OnClickListener.
     */
    private final void bindClickListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;

        ConstraintLayout vipLayout = findViewById(ViewIds.item_vip);
        Function1<View, Unit> vipClick = new Function1() {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View receiver) {
                Intrinsics.checkNotNullParameter(receiver, "it");
                Context context = getContext();
                // ImmersionBar needs an Activity to measure the status bar; any other context
                // makes the tap do nothing.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity == null) {
                    return;
                }
                // The status bar height is appended as topBlock; for example, a height of 63 gives
                // "...?topBlock=63".
                CommonWebViewActivity.Companion.launch(WebUrls.INSTANCE.getServiceUrlExtra3() + "?topBlock=" + ImmersionBar.getStatusBarHeight(activity), 0, true, false);
            }
        };
        clickUtils.setClickListener((View) vipLayout, (Function1) vipClick);

        ConstraintLayout rechargeLayout = findViewById(ViewIds.item_recharge);
        Function1<View, Unit> rechargeClick = new Function1() {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View receiver) {
                Intrinsics.checkNotNullParameter(receiver, "it");
                ChargeActivity.Companion.start(getContext(), "");
            }
        };
        clickUtils.setClickListener((View) rechargeLayout, (Function1) rechargeClick);

        ConstraintLayout beerLayout = findViewById(ViewIds.item_beer);
        clickUtils.setClickListener((View) beerLayout, (Function1) PartnerBalanceCabinetClick.instance);
    }


    private final void applyStyle() {
        setBackgroundResource(R.drawable.rv_myself_menu_bg);
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void setData(UserInfoBean userInfoBean) {
        Intrinsics.checkNotNullParameter(userInfoBean, "userInfoBean");

        // Missing user info counts as non-VIP, and that choice drives both the button text and the
        // title.
        boolean isVip = userInfoBean.getUserInfo() == null ? false : userInfoBean.getUserInfo().isVip();
        ((TextView) findViewById(ViewIds.tv_vip_text)).setText(isVip ? getContext().getString(R.string.str_vip_opened) : getContext().getString(R.string.str_vip_open));
        ((TextView) findViewById(ViewIds.tv_title_vip)).setText(isVip ? getContext().getString(R.string.str_my_vip) : getContext().getString(R.string.str_vip));


        TextView coinView = (TextView) findViewById(ViewIds.tv_coin_balance);
        String balanceFormat = MainApplication.Companion.getInstance().getString(R.string.str_balance_format);
        Intrinsics.checkNotNullExpressionValue(balanceFormat, "MainApplication.application.getString(R.string.str_balance_format)");
        Object[] arrayOfObj = new Object[1];
        // Missing user info or a null rose count shows "0". The count is passed as a string into
        // the balance format resource.
        String roseCount = userInfoBean.getUserInfo() == null ? null : userInfoBean.getUserInfo().getRoseCount();
        if (roseCount == null) {
            roseCount = "0";
        }
        arrayOfObj[0] = roseCount;
        String format = String.format(balanceFormat, Arrays.copyOf(arrayOfObj, arrayOfObj.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        coinView.setText(format);

        TextView beerTextView = (TextView) findViewById(ViewIds.tv_beer_count);
        String wineBottle = MainApplication.Companion.getInstance().getString(R.string.str_wines_bottles);
        Intrinsics.checkNotNullExpressionValue(wineBottle, "MainApplication.application.getString(R.string.str_wines_bottles)");
        Object[] objArr = new Object[1];
        // The wine amount is floored, then cast through float to int. For example, 2.9 gives 2 and
        // -0.5 gives -1.
        objArr[0] = (int) (float) Math.floor(userInfoBean.getMyWine());
        String format2 = String.format(wineBottle, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        beerTextView.setText(format2);

        // 0 and 8 are View.VISIBLE and View.GONE. A non-partner, or missing user info, hides the
        // whole panel, including its tappable rows.
        setVisibility(userInfoBean.getUserInfo() != null && userInfoBean.getUserInfo().isPartner() ? 0 : 8);
    }
}
