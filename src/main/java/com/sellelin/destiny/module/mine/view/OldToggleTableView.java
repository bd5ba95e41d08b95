/*
 * Wraps a toggle that controls turning on a video-call option. A touch listener intercepts the
 * press on an unchecked toggle. It opens the video chat guide until a per-user guide flag is
 * stored, and it shows a permission popup while either permission check fails; otherwise the press
 * goes through. The click listener then reads the cached user info. With a positive video dating
 * price it invokes the registered onToggleTableChange callback; otherwise it opens the charge
 * setting screen. The popup's callback sets toggleChecked and replays the click.
 */
package com.sellelin.destiny.module.mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.VideoChargeSettingActivity;
import com.sellelin.destiny.module.chat.VideoChatGuideActivity;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.sellelin.destiny.utils.MmkvStore;
import com.netease.nim.uikit.support.permission.MPermission;

import app.resources.ViewIds;
import app.userhome.download.MessageNoticeUtils;
import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OldToggleTableView extends FrameLayout {
    private boolean needShowStandard;
    private boolean toggleChecked;
    /**
     * Holds the popup from the latest showPermissionGuide call; each call replaces it.
     */
    private OpenPermissionPopup permissionDialog;
    private Function0<Unit> onToggleTableChange;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML. It
     * inflates the toggle layout into this frame and binds both listeners.
     */
    public OldToggleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(getContext(), R.layout.view_old_toggle_table, this);
        initToggleButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void initToggleButton() {
        // Consumes the press while the guide has not been seen or permissions are missing
        ((ToggleButton) findViewById(ViewIds.toggle_table)).setOnTouchListener((v, m) -> {
            MmkvStore mmkvStore = MmkvStore.INSTANCE;
            String userId = UserRepository.INSTANCE.getUserId();
            // The guide flag is stored per user ID and defaults to false, so a user with no stored
            // flag is sent to the guide first.
            boolean hasGuide = mmkvStore.getBoolean(userId, "KEY_CALL_BUTTON_GUIDE_STATE", false);
            // Only ACTION_DOWN on an unchecked toggle is intercepted. Other events, and any touch
            // on a checked toggle, return false so the toggle handles them normally, including
            // being switched off. Returning true on the down means the toggle does not receive
            // that press.
            if (!((ToggleButton) findViewById(ViewIds.toggle_table)).isChecked() && m.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (hasGuide) {
                    if (hasCallPermission() && hasRecordPermission()) {
                        return false;
                    }
                    showPermissionGuide();
                } else {
                    VideoChatGuideActivity.Companion companion = VideoChatGuideActivity.Companion;
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    companion.start(context);
                }
                return true;
            }
            return false;
        });

        ((ToggleButton) findViewById(ViewIds.toggle_table)).setOnClickListener(v -> {
            MmkvStore mmkvStore = MmkvStore.INSTANCE;
            String userId = UserRepository.INSTANCE.getUserId();
            UserInfoBean userInfoBean = (UserInfoBean) mmkvStore.getObject(userId, "KEY_HOME_PAGE_USER_INFO");
            // The price falls back to 0 when the cached bean or its user info is missing. Such a
            // user is sent to the charge settings screen with true.
            int videoDatingPrice = userInfoBean == null ? 0 : userInfoBean.getUserInfo()==null? 0 :userInfoBean.getUserInfo().getVideoDatingPrice();
            if (videoDatingPrice > 0) {
                // ToggleButton flips its checked state before this listener runs. When no callback
                // is registered, only that flip happens.
                Function0<Unit> onToggleTableChange = OldToggleTableView.this.getOnToggleTableChange();
                if (onToggleTableChange != null) {
                    onToggleTableChange.invoke();
                }
            } else {
                VideoChargeSettingActivity.Launcher launcher = VideoChargeSettingActivity.launcher;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                launcher.start(context, true);
            }
        });
    }

    private final boolean hasRecordPermission() {
        // Reports the result of the MPermission check for the application instance.
        return MPermission.hasPermissionOnActivityResult(MainApplication.Companion.getInstance());
    }

    private final boolean hasCallPermission() {
        // Reports whether MessageNoticeUtils finds notification permission granted for the
        // application.
        boolean has = MessageNoticeUtils.hasNotificationPermission(MainApplication.Companion.getInstance());
        return has;
    }

    private final void showPermissionGuide() {
        // The popup needs an Activity context; otherwise the method returns without showing
        // anything.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (activity == null) {
            return;
        }
        OpenPermissionPopup dialog = new OpenPermissionPopup(activity);
        dialog.setCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // performClick goes straight to the click listener and skips the touch listener,
                // so the price check still runs after the popup.
                toggleChecked = true;
                ((ToggleButton) findViewById(ViewIds.toggle_table)).performClick();
                return Unit.INSTANCE;
            }
        });
        permissionDialog = dialog;
        if (permissionDialog != null) {
            permissionDialog.refresh();
        }
    }

    public final void setData(boolean vipOpened) {
    }

    public final boolean getMNeedShowStandard() {
        return needShowStandard;
    }

    /**
     * Invoked from the click listener only when a positive video dating price is cached.
     */
    public final Function0<Unit> getOnToggleTableChange() {
        return onToggleTableChange;
    }

    public final void setMNeedShowStandard(boolean needShowStandard) {
        this.needShowStandard = needShowStandard;
    }

    public final void setOnToggleTableChange(Function0<Unit> aVar) {
        this.onToggleTableChange = aVar;
    }
}
