/*
 * Immutable Serializable holder of room-creation conditions: full and lock flags, a reserve-popup
 * flag with its reservation data, a condition message, a total time string and optional auth info.
 * All fields are set once by a constructor and only read through getters. Serializable lets the
 * whole object travel in an Intent or Bundle extra.
 */
package com.sellelin.destiny.module.dance.bean;

import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class CreateFriendRoomConditionBean implements Serializable {
    private final UserAuthListBean authInfo;
    private final String conditionMsg;
    private final boolean isFull;
    private final boolean isLock;
    private final boolean isReservePopup;
    private final ReserveInfoBean reserveInfo;
    private final String totalTime;

    /**
     * Arguments come in a different order than the fields are declared; callers pass the three
     * flags first, then reserveInfo, conditionMsg, totalTime and authInfo.
     */
    public CreateFriendRoomConditionBean(boolean isFull, boolean isLock, boolean isReservePopup, ReserveInfoBean reserveInfo, String conditionMsg, String totalTime, UserAuthListBean authInfo) {
        this.isFull = isFull;
        this.isLock = isLock;
        this.isReservePopup = isReservePopup;
        this.reserveInfo = reserveInfo;
        this.conditionMsg = conditionMsg;
        this.totalTime = totalTime;
        this.authInfo = authInfo;
    }

    public final UserAuthListBean getAuthInfo() {
        return this.authInfo;
    }

    public final String getConditionMsg() {
        return this.conditionMsg;
    }

    public final ReserveInfoBean getReserveInfo() {
        return this.reserveInfo;
    }

    public final String getTotalTime() {
        return this.totalTime;
    }

    public final boolean isFull() {
        return this.isFull;
    }

    public final boolean isLock() {
        return this.isLock;
    }

    public final boolean isReservePopup() {
        return this.isReservePopup;
    }

    // Default-argument constructor: mask bit 0x40 leaves authInfo null.
    public CreateFriendRoomConditionBean(boolean isFull, boolean isLock, boolean isReservePopup, ReserveInfoBean reserveInfo, String conditionMsg, String totalTime, UserAuthListBean authInfo, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 0x40 is tested, so for example a mask of 0x41 still passes isFull and every
        // other argument through unchanged.
        this(isFull, isLock, isReservePopup, reserveInfo, conditionMsg, totalTime, (defaultsMask & 0x40) != 0 ? null : authInfo);
    }
}
