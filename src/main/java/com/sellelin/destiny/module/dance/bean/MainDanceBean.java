/*
 * One page of recommended rooms with a waiting count and an isEnd flag; the room list and count
 * have setters while isEnd is fixed at construction.
 */
package com.sellelin.destiny.module.dance.bean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class MainDanceBean {
    private final boolean isEnd;
    private List<MainDanceBO> recommendFriendRoomList;
    private int waitingNum;

    public MainDanceBean(List<MainDanceBO> recommendFriendRoomList, int waitingNum, boolean isEnd) {
        this.recommendFriendRoomList = recommendFriendRoomList;
        this.waitingNum = waitingNum;
        this.isEnd = isEnd;
    }

    public final List<MainDanceBO> getRecommendFriendRoomList() {
        return this.recommendFriendRoomList;
    }

    public final int getWaitingNum() {
        return this.waitingNum;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final void setRecommendFriendRoomList(List<MainDanceBO> recommendFriendRoomList) {
        this.recommendFriendRoomList = recommendFriendRoomList;
    }

    public final void setWaitingNum(int waitingNum) {
        this.waitingNum = waitingNum;
    }

    public MainDanceBean(List list, int waitingNum, boolean isEnd, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps waitingNum for 0, so a call with mask 2 and waitingNum 5 yields 0; the
        // list and isEnd pass through as given.
        this(list, (defaultsMask & 2) != 0 ? 0 : waitingNum, isEnd);
    }
}
