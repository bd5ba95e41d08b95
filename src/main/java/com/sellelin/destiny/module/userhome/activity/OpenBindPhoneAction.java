/*
 * Callback that VerifyBindPhoneActivity passes to captcha validation. When invoked, it opens
 * AccountBindPhoneActivity from that activity with the flags false, false and true, then returns
 * Unit.
 */
package com.sellelin.destiny.module.userhome.activity;

import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class OpenBindPhoneAction extends Lambda implements Function0 {
    final VerifyBindPhoneActivity outer;

    public final void openBindPhone() {
        AccountBindPhoneActivity.navigator.start(outer, false, false, true);
    }

    @Override
    public Object invoke() {
        openBindPhone();
        return Unit.INSTANCE;
    }

    OpenBindPhoneAction(VerifyBindPhoneActivity activity) {
        super(0);
        outer = activity;
    }
}
