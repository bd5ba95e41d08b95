package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Metadata;

/**
 * Drink choices of DrinkPopup (half a glass, a whole bottle). Implementers must handle both, as neither has a default.
 */
@Metadata
public interface GirlFriendRoomCallback {
    void onDrinkHalf();

    void onDrinkBottle();
}
