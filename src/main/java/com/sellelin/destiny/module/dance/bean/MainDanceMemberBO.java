/*
 * Immutable room member: a start time as a long, a nickname, an age kept as text, an avatar and an
 * flv URL, all fixed by the constructor and read through getters. MainDanceAdapter hands up to
 * three of these, or null, to member views.
 */
package com.sellelin.destiny.module.dance.bean;

import kotlin.Metadata;

@Metadata
public final class MainDanceMemberBO {
    private final String age;
    private final String avatar;
    private final String flvUrl;
    private final String nickname;
    private final long startTime;

    public MainDanceMemberBO(long startTime, String nickname, String age, String avatar, String flvUrl) {
        this.startTime = startTime;
        this.nickname = nickname;
        this.age = age;
        this.avatar = avatar;
        this.flvUrl = flvUrl;
    }

    public final String getAge() {
        return this.age;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getFlvUrl() {
        return this.flvUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getStartTime() {
        return this.startTime;
    }
}
