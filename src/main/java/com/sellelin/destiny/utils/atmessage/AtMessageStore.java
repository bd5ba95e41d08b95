/*
 * Looks up and deletes a team's stored IMMessage in MmkvStore, under group "sp_group" and key
 * "at_message" plus the team id, through the shared INSTANCE.
 */
package com.sellelin.destiny.utils.atmessage;

import com.sellelin.destiny.utils.MmkvStore;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import kotlin.Metadata;

@Metadata
public final class AtMessageStore {
    public static final AtMessageStore INSTANCE = new AtMessageStore();

    private AtMessageStore() {
    }

    public final IMMessage getAtMessage(String teamId) {
        // A null team id returns null without any store lookup.
        if (teamId == null) {
            return null;
        }
        return (IMMessage) MmkvStore.INSTANCE.getObject(
                "sp_group",
                "at_message" + teamId
        );
    }

    public final void removeAtMessage(String teamID) {
        MmkvStore.INSTANCE.remove("sp_group", "at_message" + teamID);
    }
}
