/*
 * Single callback for a room action, with no arguments and no result.
 */
package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Metadata;

@Metadata
public interface RoomActionCallback {
    void onAction();
}
