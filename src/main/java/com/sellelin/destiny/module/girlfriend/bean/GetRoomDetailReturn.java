/*
 * Immutable wrapper around a single friendRoomID string. Unlike most beans here, it does not
 * implement Serializable.
 */
package com.sellelin.destiny.module.girlfriend.bean;

/**
 * Describe:获取房间id的返回
 */
public final class GetRoomDetailReturn {
    private final String friendRoomID;

    public GetRoomDetailReturn(String friendRoomID) {
        this.friendRoomID = friendRoomID;
    }

    public final String getFriendRoomID() {
        return friendRoomID;
    }
}
