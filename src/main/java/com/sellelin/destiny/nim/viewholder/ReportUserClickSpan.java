/*
 * Clickable span placed over the report phrase of an alert message. On tap it reads the reported
 * user's ID from the message's remote extension and opens the report screen with it.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.style.ClickableSpan;
import android.view.View;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public final class ReportUserClickSpan extends ClickableSpan {

    final IMMessage message;

    ReportUserClickSpan(IMMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        // With no extension map or no such key, userId stays the empty string and is still passed
        // to the report screen.
        Object reportUserId = remoteExtension == null ? null : remoteExtension.get("alert_custom_report_user_id");
        String userId = "";
        if (reportUserId != null) {
            String text = reportUserId.toString();
            if (text != null) {
                userId = text;
            }
        }
        ReportActivity.starter.start(MainApplication.Companion.getInstance(), 1, userId);
    }
}
