/*
 * Posts the given params to the roll endpoint and returns the wrapped DiceGameInfo; as a suspend
 * function with no arguments, it runs only inside a coroutine.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo

/**
 * Rolls the caller's dice (dice/roll-dice) and returns the dice it now holds.
 */
internal class RockDiceCoroutine(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<DiceGameInfo> {
    override suspend fun invoke(): BaseResponseBean<DiceGameInfo> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        val requestBody = ApiClient.instance.buildRequestBody(params)
        // The reply is returned as it is, so the caller handles success and error codes.
        return service.rollDice(requestBody)
    }
}
