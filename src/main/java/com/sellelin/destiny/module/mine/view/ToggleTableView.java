/*
 * Hosts the invite toggle and the video price label, and gates turning the toggle on behind a
 * guide screen and the notification and floating-window permissions. A touch listener intercepts
 * the press on an unchecked toggle and opens either the guide activity or a permission popup. It
 * only lets the tap through once the guide flag is set and both permissions are granted. A tap
 * that gets through either raises onToggleTableChange, when a video price above zero exists, or
 * opens the charge settings. The permission popup's callback sets shouldShowPopup, and the next
 * onResume raises the change once if both permissions are now granted.
 */
package com.sellelin.destiny.module.mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.VideoChargeSettingActivity;
import com.sellelin.destiny.module.chat.VideoChatGuideActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.TimeUtils;
import com.netease.nim.uikit.support.permission.MPermission;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.DimmedPopupWindow;

import app.resources.ViewIds;
import app.helper.UserRepository;
import app.userhome.download.MessageNoticeUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
@SuppressLint({"ClickableViewAccessibility"})
public final class ToggleTableView extends FrameLayout {
    private Function0<Unit> onToggleTableChange;
    // Set by the host; showStandardPopup does nothing while this is false.
    private boolean needShowStandard;
    // Created on the first standard popup and reused afterwards.
    private TableWebPopup tablePopup;
    // Set by the permission popup's callback and cleared on every onResume, so only the next
    // resume can act on it.
    private boolean shouldShowPopup;
    // Most recent permission popup, refreshed on resume; each showGuidePopup replaces it.
    private OpenPermissionPopup guidePopup;
    // Whether the host wants the price shown; the label still stays hidden while the price is
    // zero.
    private boolean priceVisible;

    public ToggleTableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(getContext(), com.sellelin.destiny.R.layout.view_toggle_table, this);
        initListener();
    }

    public static final void setShouldShowPopup(ToggleTableView toggleTableView, boolean shouldShowPopup) {
        toggleTableView.shouldShowPopup = shouldShowPopup;
    }

    private final void initListener() {
        final ToggleTableView toggleTableView = this;
        ((ToggleButton) findViewById(ViewIds.toggle_table)).setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return ToggleTableView.onToggleTouch(toggleTableView, view, motionEvent);
            }
        });
        ((ToggleButton) findViewById(ViewIds.toggle_table)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ToggleTableView.onToggleClick(toggleTableView, view);
            }
        });
        
        TextView priceView = (TextView) findViewById(ViewIds.tv_price);
        if (priceView != null) {
            // Tapping the price opens the charge settings with false, while a toggle tap without a
            // price opens them with true.
            ClickUtils.INSTANCE.setClickListener(priceView, new Function1<View, Unit>() {

                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    VideoChargeSettingActivity.Launcher launcher = VideoChargeSettingActivity.launcher;
                    Context context = ToggleTableView.this.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    launcher.start(context, false);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    // 开关未打开时拦截按下事件：先展示引导页或权限弹窗，权限齐全时才放行
    private static final boolean onToggleTouch(ToggleTableView toggleTableView, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(toggleTableView, "this$0");
        // Returning true swallows the event; the button never sees the press, so the tap does not
        // toggle it.
        boolean consumed = true;
        boolean guideShown = MmkvStore.INSTANCE.getBoolean(UserRepository.INSTANCE.getUserId(), "KEY_CALL_BUTTON_GUIDE_STATE", false);
        // 0 is MotionEvent.ACTION_DOWN: on a checked toggle, or for any later event in the
        // gesture, nothing is intercepted, so turning off is never gated.
        if (((ToggleButton) toggleTableView.findViewById(ViewIds.toggle_table)).isChecked() || motionEvent.getActionMasked() != 0) {
            consumed = false;
        } else if (guideShown) {
            // Either missing permission shows the popup; with both granted the press goes on to a
            // normal click.
            if (!toggleTableView.isNotificationEnabled() || !toggleTableView.hasFloatingWindowPermission()) {
                toggleTableView.showGuidePopup();
            } else {
                consumed = false;
            }
        } else {
            VideoChatGuideActivity.Companion companion = VideoChatGuideActivity.Companion;
            Context context = toggleTableView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            companion.start(context);
        }
        return consumed;
    }

    private static final void onToggleClick(ToggleTableView toggleTableView, View view) {
        Intrinsics.checkNotNullParameter(toggleTableView, "this$0");
        // By now ToggleButton has already flipped its own checked state. Example: price 30 raises
        // onToggleTableChange; price 0 opens the charge settings with true.
        if (toggleTableView.getPrice() > 0) {
            Function0<Unit> callback = toggleTableView.getOnToggleTableChange();
            if (callback != null) {
                callback.invoke();
            }
        } else {
            VideoChargeSettingActivity.Launcher launcher = VideoChargeSettingActivity.launcher;
            Context context = toggleTableView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            launcher.start(context, true);
        }
    }


    private final boolean hasFloatingWindowPermission() {
        // Checked against the application instance rather than this view's context.
        return com.netease.nim.uikit.support.permission.MPermission.hasPermissionOnActivityResult(MainApplication.Companion.getInstance());
    }

    private final boolean isNotificationEnabled() {
        return MessageNoticeUtils.isNotificationEnabled(MainApplication.Companion.getInstance());
    }

    private final void showGuidePopup() {
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        // A new popup is built on each call and kept in guidePopup for onResume.
        OpenPermissionPopup popup = new OpenPermissionPopup(activity);
        popup.setCallback(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // Marks that the user acted on the popup, so the next onResume can finish
                // enabling.
                ToggleTableView.setShouldShowPopup(ToggleTableView.this, true);
                return Unit.INSTANCE;
            }
        });
        this.guidePopup = popup;
        if (popup != null) {
            popup.refresh();
        }
    }

    public final void updatePriceVisibility(boolean visible) {
        this.priceVisible = visible;
        TextView textView = (TextView) findViewById(ViewIds.tv_price);
        if (textView != null) {
            // Uses the cached price from storage, not the last value given to setPrice.
            textView.setVisibility((priceVisible && getPrice() > 0) ? 0 : 8);
        }
    }

    public final boolean getMNeedShowStandard() {
        return this.needShowStandard;
    }

    public final Function0<Unit> getOnToggleTableChange() {
        return this.onToggleTableChange;
    }

    public final int getPrice() {
        // Reads the user info cached under the current user id; with no entry or no home info the
        // price is 0, which hides the label and sends toggle taps to the charge settings.
        UserInfoBean userInfoBean = (UserInfoBean) MmkvStore.INSTANCE.getObject(UserRepository.INSTANCE.getUserId(), "KEY_HOME_PAGE_USER_INFO");
        UserHomeInfoBO homeInfo = userInfoBean == null ? null : userInfoBean.getUserInfo();
        return homeInfo == null ? 0 : homeInfo.getVideoDatingPrice();
    }

    public final void onResume() {
        // Refreshes the popup's permission switches to match changes made while the screen was
        // away.
        if (this.guidePopup != null) {
            OpenPermissionPopup guidePopup2 = this.guidePopup;
            if (guidePopup2 != null) {
                guidePopup2.updateToggles();
            }
        }
        boolean z = this.shouldShowPopup;
        // Example: the user taps the popup, grants both permissions and comes back, and this
        // resume raises the change once. If either permission is still missing, the flag is
        // cleared anyway and the user must tap again.
        if (z && isNotificationEnabled() && hasFloatingWindowPermission()) {
            Function0<Unit> callback = this.onToggleTableChange;
            if (callback != null) {
                callback.invoke();
            }
        }
        this.shouldShowPopup = false;
    }

    public final void showStandardPopup() {
        MmkvStore store = MmkvStore.INSTANCE;
        UserRepository repository = UserRepository.INSTANCE;
        long lastShowTime = store.getLong(repository.getUserId(), "KEY_TABLE_POP_SHOW_TIME", 0L);
        // isToday on the stored time limits the popup to once per day per user; the default 0 is
        // never today, so the first call shows it.
        if (this.needShowStandard && !TimeUtils.isToday(lastShowTime)) {
            Context context = getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity == null) {
                // Without an Activity nothing is shown and no time is recorded, so a later call
                // can still show it.
                return;
            }
            if (this.tablePopup == null) {
                this.tablePopup = new TableWebPopup(activity);
            }
            DimmedPopupWindow tablePopup2 = this.tablePopup;
            if (tablePopup2 != null) {
                tablePopup2.showAtCenter();
            }
            // The show time is saved under the current user right after showing.
            store.putLong(repository.getUserId(), "KEY_TABLE_POP_SHOW_TIME", System.currentTimeMillis());
        }
    }

    public final void setCheck(boolean checked) {
        ToggleButton toggleButton = (ToggleButton) findViewById(ViewIds.toggle_table);
        if (toggleButton != null) {
            toggleButton.setChecked(checked);
        }
    }

    public final void setMNeedShowStandard(boolean needShowStandard) {
        this.needShowStandard = needShowStandard;
    }

    public final void setOnToggleTableChange(Function0<Unit> onToggleTableChange) {
        this.onToggleTableChange = onToggleTableChange;
    }

    public final void setPrice(int price2) {
        int price = price2;
        TextView textView = (TextView) findViewById(ViewIds.tv_price);
        if (textView != null) {
            // The price is passed as the format argument of the price string.
            textView.setText(MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_video_price, Integer.valueOf(price)));
        }
        TextView textView2 = (TextView) findViewById(ViewIds.tv_price);
        if (textView2 != null) {
            // Visibility uses the new price, so setPrice(0) hides the label even when priceVisible
            // is true.
            textView2.setVisibility((priceVisible && price > 0) ? 0 : 8);
        }
    }

    public final void setData(boolean status) {
    }
}
