/*
 * Both calls go through request to ChatApi and pass a non-null response on to the activity.
 * loadSetting sends an empty body and feeds showSetting; setPriceLevel sends the chosen level and
 * feeds onPriceSet.
 */
package com.sellelin.destiny.module.chat

import app.common.net.ext.request
import app.net.ApiClient
import app.net.ApiPresenter
import com.sellelin.destiny.module.chat.api.ChatApi

/** Reads and sets the price per minute of the user's video dates. */
class VideoChargeSettingPresenter : ApiPresenter<VideoChargeSettingActivity>() {

    fun loadSetting() {
        request({
            ApiClient.instance.createService(ChatApi::class.java)
                .getVideoDatingSetting(ApiClient.instance.buildRequestBody(HashMap<String, Any>()))
        }, successBlock = { data ->
            data?.let { view?.showSetting(it) }
        })
    }

    /**
     * A success with null data leaves the screen unchanged, so the shown price stays as it was.
     */
    fun setPriceLevel(level: Int) {
        val params = hashMapOf<String, Any>("level" to level)
        request({
            ApiClient.instance.createService(ChatApi::class.java)
                .setVideoDatingPrice(ApiClient.instance.buildRequestBody(params))
        }, successBlock = { data ->
            data?.let { view?.onPriceSet(it) }
        })
    }
}
