/*
 * Receiver of wine events: drinking or sending a DrinkWineBO with a string, a failure with a
 * string, and selection and count updates.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.module.girlfriend.bean.DrinkWineBO;

import kotlin.Metadata;

@Metadata
public interface DrinkWineCallback {
    void onDrinkWine(DrinkWineBO drinkWineBO, String str);

    void onSendWine(DrinkWineBO drinkWineBO, String str);

    void onWineFailed(String str);

    void onWineSelected(int i);

    void updateWineCount(int i, boolean z);
}
