/*
 * Ad popup with id 1004. On a tap, a user who is sent to login gets only a dismissal. Otherwise
 * the parent's click handling runs, NewUserRedPacketActivity opens with the ad's activity id, and
 * the popup closes.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;

import app.helper.UserRepository;

import com.sellelin.destiny.module.main.activity.NewUserRedPacketActivity;
import com.sellelin.destiny.module.message.bean.ActivityBean;

import kotlin.jvm.internal.Intrinsics;

public final class NewUserRedPacketPopup extends AdPopupDialog {
    public NewUserRedPacketPopup(Activity activity) {
        super(activity, false);
        Intrinsics.checkNotNullParameter(activity, "act");
    }
    
    @Override
    public Integer getId() {
        return 1004;
    }
    
    @Override
    public void onAdClick() {
        // When redirectToLogin returns true, the parent's onAdClick is skipped, so no ad-click
        // handling runs for that tap.
        if (UserRepository.INSTANCE.redirectToLogin()) {
            this.dismiss();
        }
        else {
            super.onAdClick();
            final NewUserRedPacketActivity.Companion companion = NewUserRedPacketActivity.Companion;
            final Activity activity = this.getActivity();
            final ActivityBean adBean = this.getAdBean();
            String activityID2;
            // A missing ad bean and a null id both fall back to an empty string, so start always
            // receives a non-null id.
            if (adBean == null || (activityID2 = adBean.getActivityID()) == null) {
                activityID2 = "";
            }
            companion.start(activity, activityID2);
            this.dismiss();
        }
    }
}
