package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Metadata;

/**
 * Room enter and leave notifications. Implementers must handle both, as neither has a default.
 */
@Metadata
public interface GirlFriendRoomCallback {
    void onEnterRoom();

    void onLeaveRoom();
}
