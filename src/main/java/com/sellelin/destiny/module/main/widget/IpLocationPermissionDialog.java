/*
 * Centered dialog about coarse location access. Its allow button dismisses the dialog, then
 * requests ACCESS_COARSE_LOCATION through PermissionUtils with a callback that ignores the result.
 * The refuse and close buttons only dismiss. Showing the dialog first writes a true flag to
 * MmkvStore, and each dismissal calls onDismissRequest before the parent's dismiss.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;

import com.blankj.utilcode.util.PermissionUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.utils.MmkvStore;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class IpLocationPermissionDialog extends CallbackDialog {
    public IpLocationPermissionDialog(Activity activity) {
        super(activity, false);
        Intrinsics.checkNotNullParameter(activity, "act");
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        final ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView tv_allow = (BLTextView)getMRootView().findViewById(ViewIds.tv_allow);
        Intrinsics.checkNotNullExpressionValue(tv_allow, "mRootView.tv_allow");
        // Dismissing first means the dialog is closed before the permission request starts. The
        // empty callback means a grant or a denial changes nothing here.
        clickUtils.setOnClick(tv_allow, view -> {
                Intrinsics.checkNotNullParameter(view, "it");
                IpLocationPermissionDialog.this.dismiss();
                PermissionUtils permissions = PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION");
                PermissionEmptyCallback empty = new PermissionEmptyCallback();
                permissions.callback(empty);
                permissions.request();
                return Unit.INSTANCE;
        });
        // clickUtils2 and clickUtils3 are the same ClickUtils instance, reused for the two
        // remaining buttons.
        final ClickUtils clickUtils2 = clickUtils;
        TextView tv_refuse = (TextView)this.getMRootView().findViewById(ViewIds.tv_refuse);
        Intrinsics.checkNotNullExpressionValue(tv_refuse, "mRootView.tv_refuse");
        clickUtils2.setOnClick(tv_refuse, view -> {
                Intrinsics.checkNotNullParameter(view, "it");
                IpLocationPermissionDialog.this.dismiss();
                return Unit.INSTANCE;
        });
        final ClickUtils clickUtils3 = clickUtils;
        ImageView iv_close = (ImageView)this.getMRootView().findViewById(ViewIds.iv_close);
        Intrinsics.checkNotNullExpressionValue(iv_close, "mRootView.iv_close");
        clickUtils3.setOnClick(iv_close, view -> {
                Intrinsics.checkNotNullParameter(view, "it");
                IpLocationPermissionDialog.this.dismiss();
                return Unit.INSTANCE;
        });
    }
    
    @Override
    public void applySize() {
        // 1.0 is the full dim amount, so the content behind the dialog is fully darkened. It is
        // set before calling the parent so it is already in place when the parent's sizing runs.
        this.setDimAmount(1.0f);
        super.applySize();
    }
    
    @Override
    protected int getLayoutID2() {
        return R.layout.pop_ip_location;
    }
    
    @Override
    protected void initData() {
    }
    
    @Override
    public void showAtCenter() {
        // The flag is stored before the parent shows the dialog, so it is recorded even if showing
        // stops partway.
        MmkvStore.INSTANCE.putBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", true);
        super.showAtCenter();
    }
    
    @Override
    public Integer getId() {
        return 1011;
    }
    
    @Override
    public void dismiss() {
        // All three buttons close the dialog through this override, so onDismissRequest runs on
        // each of those paths.
        this.onDismissRequest();
        super.dismiss();
    }
}
