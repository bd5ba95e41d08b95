/*
 * Shows the partner section of the mine page: income and achievement figures, a currency unit from
 * the app config, and an embedded ToggleTableView that controls whether others may invite this
 * user. The constructor inflates the layout, then initView sets padding, unit and price
 * visibility, and initListener wires the income tap to MyEarnActivity and forwards the table's
 * change event to onToggleChange. Callers push data through bindUserInfo, setToggleState, setPrice
 * and onResume. bindUserInfo stores the user, updates the partner status and can set the toggle.
 * It then checks notification and floating-window permissions; while the invite setting is on,
 * each missing permission invokes onToggleChange and shows a dialog.
 */
package com.sellelin.destiny.module.mine.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.ConfigInfoBean;
import com.sellelin.destiny.module.mine.activity.MyEarnActivity;
import com.sellelin.destiny.module.mine.bean.AchievementBO;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.netease.nim.uikit.support.permission.MPermission;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.ConfigHelper;
import app.config.Dimens;
import app.userhome.download.MessageNoticeUtils;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

@Metadata
public final class PartnerView extends ConstraintLayout {
    /**
     * Host-supplied toggle callback, read at event time, so it can be set after construction;
     * while it is null every forward is a no-op.
     */
    private Function0<Unit> onToggleChange;
    /**
     * Last bean given to bindUserInfo, reread there to derive the partner flag.
     */
    private UserInfoBean userInfo;

    public PartnerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating into this view must come before initView and initListener, because both look
        // children up by id.
        View.inflate(getContext(), com.sellelin.destiny.R.layout.view_mine_partner, this);
        initView();
        initListener();
    }

    /**
     * 检查开关状态并弹窗
     * @param isSettingEnabled 开关是否打开
     */
    private final void showPermissionTips(boolean isSettingEnabled) {
        // 1. 检查系统权限现状
        boolean hasNotification = MessageNoticeUtils.isNotificationEnabled(getContext());
        
        // Both permissions are queried from the system on every call, not cached.
        boolean hasOverlay = com.netease.nim.uikit.support.permission.MPermission.hasPermissionOnActivityResult(MainApplication.Companion.getInstance());

        // 2. 逻辑判断
        // 场景1：开关已打开，但通知被关闭
        if (isSettingEnabled && !hasNotification) {
            // The callback runs before the dialog opens, and a null callback still lets the dialog
            // show. The two checks are independent: with the setting on and both permissions
            // missing, the callback runs twice and both dialogs appear, notification first.
            Function0<Unit> callback = onToggleChange;
            if (callback != null) {
                callback.invoke();
            }
            showNotificationDialog();
        }

        // 场景2：开关已打开，但悬浮窗权限被关闭
        if (isSettingEnabled && !hasOverlay) {
            Function0<Unit> callback = onToggleChange;
            if (callback != null) {
                callback.invoke();
            }
            showFloatingWindowDialog();
        }
    }

    private final void initListener() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLConstraintLayout incomeLayout = (BLConstraintLayout) findViewById(ViewIds.view_my_income);
        Intrinsics.checkNotNullExpressionValue(incomeLayout, "view_my_income");
        // Tapping the income row starts MyEarnActivity with this view's context.
        clickUtils.setClickListener(incomeLayout, new Function1<View, Unit>() {

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MyEarnActivity.Companion companion = MyEarnActivity.Companion;
                Context context = PartnerView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                companion.start(context);
                return Unit.INSTANCE;
            }
        });
        ((ToggleTableView) findViewById(ViewIds.view_allow_table)).setOnToggleTableChange(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // Going through the getter at tap time picks up whichever callback was set last,
                // so the host sees the table's change event without wiring ToggleTableView itself.
                Function0<Unit> callback = PartnerView.this.getOnToggleChange();
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
        });
    }

    private final void initView() {
        Dimens dimens = Dimens.INSTANCE;
        // Only horizontal padding is added, equal on both sides; top and bottom stay zero.
        setPadding(dimens.getDefaultSize(), 0, dimens.getDefaultSize(), 0);
        ((BLTextView) findViewById(ViewIds.tv_today)).setSelected(true);
        // The unit falls back to an empty string when the config or its currency unit is missing.
        TextView textView = (TextView) findViewById(ViewIds.tv_unit);
        if (textView != null) {
            ConfigInfoBean info = ConfigHelper.INSTANCE.getConfigInfo();
            String unit = "";
            if (info != null) {
                String currencyUnit = info.getCurrencyUnit();
                if (currencyUnit != null) {
                    unit = currencyUnit;
                }
            }
            textView.setText(unit);
        }
        // The price line is enabled here, but ToggleTableView still hides it until a price above
        // zero is known.
        ToggleTableView allowView = (ToggleTableView) findViewById(ViewIds.view_allow_table);
        if (allowView != null) {
            allowView.updatePriceVisibility(true); // 显示价格
        }
    }

    /**
     * Default-argument helper: bit 2 of mask resets needShowStandard to false, and no other bit is
     * checked. Example: bindUserInfo passes mask 2, so on that path needShowStandard is always
     * false and no standard popup follows.
     */
    public static void setToggleStateWithDefaults(PartnerView partnerView, boolean checked, boolean needShowStandard, int mask, Object obj) {
        if ((mask & 2) != 0) {
            needShowStandard = false;
        }
        partnerView.setToggleState(checked, needShowStandard);
    }

    private final void showFloatingWindowDialog() {
        Context context = getContext();
        // Popups need an Activity; when the view sits in a non-Activity context the dialog is
        // skipped silently.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        // The popup is built with three strings from the application resources and shown centred.
        new ConfirmPopup(activity, false, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_floating_window_access_not_granted_yet), null, null, null, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_you_have_disabled_floating_window_we_have_switched_to_off), null, null, null, null, null, null, null, null, false, null, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_got_it), null, null, null, false, null, null, null, 33421242, null).showAtCenter();
    }

    private final void showNotificationDialog() {
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        // Same construction as the floating-window dialog, differing only in the two notification
        // strings.
        new ConfirmPopup(activity, false, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_notification_disabled_for_now), null, null, null, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_you_have_disabled_notification_we_have_switched_to_off), null, null, null, null, null, null, null, null, false, null, MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_got_it), null, null, null, false, null, null, null, 33421242, null).showAtCenter();
    }

    private final void setIncomeDetail(AchievementBO achievementBO) {
        // A null achievement leaves every figure as it was.
        if (achievementBO == null) {
            return;
        }
        ((TextView) findViewById(ViewIds.tv_income)).setText(String.valueOf(achievementBO.getTotalIncome()));
        TextView textView = (TextView) findViewById(ViewIds.tv_book_table_value);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Example: orderTable "12" gives "12 次" and the span covers 0 to 2, resizing only the
        // number; a null orderTable formats as "null 次" with an empty span.
        String format = String.format("%s 次", Arrays.copyOf(new Object[]{achievementBO.getOrderTable()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        Dimens dimens = Dimens.INSTANCE;
        int size = dimens.getDefaultSize();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
        String orderTable = achievementBO.getOrderTable();
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the size span does not grow when text is
        // inserted at its edges.
        spannableStringBuilder.setSpan(absoluteSizeSpan, 0, orderTable == null ? 0 : orderTable.length(), 33);
        Unit unit = Unit.INSTANCE;
        textView.setText(spannableStringBuilder);
        TextView textView2 = (TextView) findViewById(ViewIds.tv_table_collage_value);
        String format2 = String.format("%s 次", Arrays.copyOf(new Object[]{achievementBO.getCollageTable()}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(format2);
        int size2 = dimens.getDefaultSize();
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2);
        String collageTable = achievementBO.getCollageTable();
        spannableStringBuilder2.setSpan(absoluteSizeSpan2, 0, collageTable == null ? 0 : collageTable.length(), 33);
        textView2.setText(spannableStringBuilder2);
        TextView textView3 = (TextView) findViewById(ViewIds.tv_sell_bear_value);
        // Wine sales follow the same pattern, with 瓶 as the suffix.
        String format3 = String.format("%s 瓶", Arrays.copyOf(new Object[]{achievementBO.getSaleWine()}, 1));
        Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(format3);
        int size3 = dimens.getDefaultSize();
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(size3);
        String saleWine = achievementBO.getSaleWine();
        spannableStringBuilder3.setSpan(absoluteSizeSpan3, 0, saleWine == null ? 0 : saleWine.length(), 33);
        textView3.setText(spannableStringBuilder3);
        ConfigInfoBean info = ConfigHelper.INSTANCE.getConfigInfo();
        // Same empty-string fallback for the currency unit as in initView.
        String str = "";
        if (info != null) {
            String currencyUnit = info.getCurrencyUnit();
            if (currencyUnit != null) {
                str = currencyUnit;
            }
        }
        TextView textView4 = (TextView) findViewById(ViewIds.tv_gift_value);
        // The unit is prefixed, and the span starts just after the unit and its space: "$ 50"
        // resizes "50".
        String giftFormat = Intrinsics.stringPlus(str, " %s");
        Object[] objArr = new Object[1];
        objArr[0] = achievementBO.getReceiveGift();

        String format4 = String.format(giftFormat, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
        SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder(format4);
        AbsoluteSizeSpan absoluteSizeSpan4 = new AbsoluteSizeSpan(dimens.getDefaultSize());
        // With an empty unit the text is " 50" and the span starts at 1, still skipping the space.
        spannableStringBuilder4.setSpan(absoluteSizeSpan4, str.length() + 1, spannableStringBuilder4.length(), 33);
        textView4.setText(spannableStringBuilder4);
    }

    private final void setPartnerStatus(boolean status) {
        ((ToggleTableView) findViewById(ViewIds.view_allow_table)).setData(status);
    }

    public final void setToggleState(boolean checked, boolean needShowStandard) {
        ((ToggleButton) findViewById(ViewIds.toggle_table)).setChecked(checked);
        int allowTableId = ViewIds.view_allow_table;
        ((ToggleTableView) findViewById(allowTableId)).setMNeedShowStandard(needShowStandard);
        // Only a checked toggle asks for the standard popup, which also requires needShowStandard
        // and no showing yet today.
        if (checked) {
            ((ToggleTableView) findViewById(allowTableId)).showStandardPopup();
        }
    }

    public final void bindUserInfo(UserInfoBean userInfoBean, boolean updateToggle) {
        // A null userInfoBean fails here; a null getUserInfo() afterwards reads as invite not
        // allowed and not a partner.
        Intrinsics.checkNotNullParameter(userInfoBean, "userInfoBean");
        this.userInfo = userInfoBean;
        UserHomeInfoBO homeInfo = userInfoBean == null ? null : userInfoBean.getUserInfo();
        boolean allowInvite = homeInfo == null ? false : homeInfo.isAllowInvite();
        UserInfoBean currentInfo = this.userInfo;
        UserHomeInfoBO currentHomeInfo = null;
        if (currentInfo != null) {
            currentHomeInfo = currentInfo.getUserInfo();
        }
        setPartnerStatus(currentHomeInfo == null ? false : currentHomeInfo.isPartner());

        // When updateToggle is false the toggle keeps its current state, but the permission check
        // below still runs with the bean's allowInvite value.
        if (updateToggle) {
            setToggleStateWithDefaults(this, allowInvite, false, 2, null);
        }
        // Example: allowInvite true with notifications off invokes onToggleChange once and shows
        // the notification dialog; allowInvite false shows nothing, whatever the permissions.
        showPermissionTips(allowInvite);
    }

    public final Function0<Unit> getOnToggleChange() {
        return this.onToggleChange;
    }

    public final void setTableVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so hiding removes the table from layout rather
        // than leaving a gap.
        ToggleTableView toggleTableView = (ToggleTableView) findViewById(ViewIds.view_allow_table);
        if (toggleTableView != null) {
            toggleTableView.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * The host must call this from its own resume so the table can refresh its permission popup
     * and finish a pending enable after the user returns.
     */
    public final void onResume() {
        ((ToggleTableView) findViewById(ViewIds.view_allow_table)).onResume();
    }

    public final void setOnToggleChange(Function0<Unit> onToggleChange) {
        this.onToggleChange = onToggleChange;
    }

    /**
     * Forwards the price to the table, which updates the price text and shows it only when above
     * zero.
     */
    public final void setPrice(int price) {
        ToggleTableView toggleTableView = (ToggleTableView) findViewById(ViewIds.view_allow_table);
        if (toggleTableView != null) {
            toggleTableView.setPrice(price);
        }
    }
}
