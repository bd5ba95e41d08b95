// Stand-in for the NetEase NIM UIKit's TeamNotificationHelper; written from this app's calls.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Text of team notification messages. */
public final class TeamNotificationHelper {
    private TeamNotificationHelper() {
    }

    /** The notification's text as carried by the message; "" when it has none. */
    public static String getTeamNotificationText(IMMessage message, String tid) {
        if (message == null) {
            return "";
        }
        return message.getContent() != null ? message.getContent() : "";
    }
}
