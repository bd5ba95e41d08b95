// Stand-in for the NetEase NIM SDK's Team; written from this app's calls.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

/** A team (group chat). */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getCreator();

    int getMemberCount();

    /** Extension JSON that only the server writes. */
    String getExtServer();

    String getExtension();

    /** True while the logged-in account is a member. */
    boolean isMyTeam();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
