/*
 * A Serializable record of an int id, a nickname, an avatar String and an int gender. All four are
 * final, set once in the constructor and exposed only by getters.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CreatorInfo implements Serializable {

    private final int id;

    private final String nickname;

    private final String avatar;

    /**
     * gender is a plain int. No range or set of allowed values is checked here.
     */
    private final int gender;

    public CreatorInfo(int id, String nickname, String avatar, int gender) {
        // nickname and avatar go through Intrinsics.checkNotNullParameter with their names; id and gender are primitives and
        // get no such call.
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getId() {
        return this.id;
    }

    public final String getNickname() {
        return this.nickname;
    }
}
