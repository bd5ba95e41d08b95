/*
 * Success handler for the drink-wine call: it casts the result to WineBean?, signals completion
 * with true, then logs one income analytics event for each entry in the drive data.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.analytics.event.PaymentEvents
import com.sellelin.destiny.module.girlfriend.bean.WineBean

class WineDrinkShareHandler(
    private val onCompleted: (Boolean) -> Unit
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val bean = it as WineBean?

        onCompleted(true)
        // Completion has already been reported by this point, so a null bean or missing driveData
        // still counts as success and only skips the analytics.
        val driveData = bean?.driveData
        if (driveData != null) {
            // Reports one income share per receiving user of the drink payment
            driveData.driveUserInfos?.forEach { user ->
                val incomeGender = if (user.incomeGender == 1) "男" else "女"
                // Any gender value other than 1 becomes 女, and the payer label is rebuilt for each
                // user.
                val payGender = if (driveData.payUserGender == 1) "男" else "女"
                PaymentEvents.INSTANCE.income(
                    user.incomeUserId,
                    incomeGender,
                    user.incomeNickname,
                    driveData.payUserId,
                    payGender,
                    driveData.payNickname,
                    driveData.amount,
                    0,
                    "喝酒分成",
                    "喝酒分成",
                    null
                )
            }
        }
    }
}
