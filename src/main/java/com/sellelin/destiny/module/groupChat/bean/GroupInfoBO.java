/*
 * A Serializable group record with an int ID, a name, an avatar and an announcement text. Only the
 * announcement can change after construction, through setAnnouce. The three strings are held
 * non-null because both the constructor and the setter run Intrinsics.checkNotNullParameter on
 * them.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class GroupInfoBO implements Serializable {

    private final int groupID;

    private final String name;

    private final String avatar;

    private String annouce;

    public GroupInfoBO(int groupID, String name, String avatar, String annouce) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(annouce, "annouce");
        this.groupID = groupID;
        this.name = name;
        this.avatar = avatar;
        this.annouce = annouce;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public /* synthetic */ GroupInfoBO(int groupID, String name, String avatar, String annouce, int mask, DefaultConstructorMarker marker) {
        // groupID is always forwarded unchanged, and bit 1 is never tested, so groupID has no
        // default. Bits 2, 4 and 8 stand for name, avatar and annouce, and each defaults to "".
        // Example: mask 10 replaces name and annouce and keeps avatar.
        this(groupID, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : avatar, (mask & 8) != 0 ? "" : annouce);
    }

    public final String getAnnouce() {
        return this.annouce;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getGroupID() {
        return this.groupID;
    }

    public final String getName() {
        return this.name;
    }

    public final void setAnnouce(String annouce) {
        Intrinsics.checkNotNullParameter(annouce, "<set-?>");
        this.annouce = annouce;
    }
}
