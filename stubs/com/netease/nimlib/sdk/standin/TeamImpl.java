// Part of the stand-in for the NetEase NIM SDK (not an SDK class): team object.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/** A team held by the stand-in's team store. */
public class TeamImpl implements Team {
    private static final long serialVersionUID = 1L;

    final String id;
    String name;
    String icon;
    String creator;
    String extServer;
    String extension;
    TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

    public TeamImpl(String id, String name, String creator, String extServer) {
        this.id = id;
        this.name = name;
        this.creator = creator;
        this.extServer = extServer;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return ImStore.get().memberCount(id);
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public boolean isMyTeam() {
        return ImStore.get().isMember(id, ImStore.get().account());
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return notifyType;
    }
}
