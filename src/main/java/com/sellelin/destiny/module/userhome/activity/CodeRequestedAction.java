/*
 * Callback that VerifyBindPhoneActivity passes to the presenter's sendCaptcha. When invoked, it
 * writes the starting countdown text on the get-code button and disables that button. It then
 * starts the activity's timer, which rewrites the text every second and re-enables the button when
 * time runs out.
 */
package com.sellelin.destiny.module.userhome.activity;

import android.widget.TextView;

import com.sellelin.destiny.R;

import app.resources.ViewIds;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CodeRequestedAction extends Lambda implements Function0 {
    final VerifyBindPhoneActivity outer;

    public final void onCodeRequested() {
        TextView view = (TextView)outer.findViewById(ViewIds.tv_get_code);
        VerifyBindPhoneActivity owner = outer;
        // The resource placeholder gets the full countdownSeconds value (60), so the button shows
        // the starting count before the timer's first tick replaces it.
        String string = owner.getString(R.string.str_bind_phone_captcha_time, new Object[]{VerifyBindPhoneActivity.getCountdownSeconds(owner)});
        String s = String.format(string, Arrays.copyOf(new Object[0], 0));
        view.setText(s);
        ((TextView)outer.findViewById(ViewIds.tv_get_code)).setEnabled(false);
        VerifyBindPhoneActivity.triggerCountdown(outer);
    }

    @Override
    public Object invoke() {
        onCodeRequested();
        return Unit.INSTANCE;
    }

    CodeRequestedAction(VerifyBindPhoneActivity activity) {
        super(0);
        outer = activity;
    }
}
