/*
 * Action run when the confirm button of the real-name prompt in TaskCenterActivity is tapped. It
 * reads the activity's cached auth list through a static accessor and either shows a pending toast
 * or opens the real-auth screen.
 */
package com.sellelin.destiny.module.taskCenter.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AuthRealClickHandler extends Lambda implements Function0 {
    final TaskCenterActivity activity;

    public final void checkRealAuth() {
        UserAuthListBean userAuthList = TaskCenterActivity.getUserAuthList(this.activity);
        // A null auth list is passed on as null; a real-auth status of 1 means a submission is
        // still pending, so only a toast is shown.
        if (UserAuthListBean.Companion.getAuthRealStatus(userAuthList == null ? null : userAuthList.getAuthList()) == 1) {
            ToastUtils.showShort(R.string.str_auth_real_ing);
        } else {
            AuthRealActivity.navigator.start(this.activity, false);
        }
    }

    @Override
    public Object invoke() {
        this.checkRealAuth();
        // Kotlin's Function0 must return a value, so Unit stands in for the void result.
        return Unit.INSTANCE;
    }

    AuthRealClickHandler(TaskCenterActivity activity) {
        super(0);
        this.activity = activity;
    }
}
