/*
 * Sends the host's accept or reject decision on a room apply to the server and then prunes the
 * pending applies kept by GirlfriendRoomApplyManager. The endpoint depends on the apply type.
 * After success the handled record is always removed locally, and an accepted apply may also
 * broadcast removal of every pending apply of that type. A single in-flight flag drops repeated
 * calls until the request either succeeds or reports an error.
 */
package com.sellelin.destiny.module.girlfriend

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.kit.request.ext.request
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.HandleApplyBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyType

class GirlfriendRoomApplyPresenter : ApiPresenter<GirlfriendRoomApplyActivity>() {

    /**
     * While this is true, further calls return without sending anything. It is cleared in both
     * onNext and the error handler.
     */
    private var applying = false

    fun handleApply(agree: Boolean, applyData: RoomApplyBean) {
        if (applying) {
            return
        }
        applying = true
        val params = HashMap<String, Any>()
        // An accept is sent as the string "1" and a reject as "0".
        params["subType"] = if (agree) {
            "1"
        } else {
            "0"
        }
        params["applyRecordID"] = applyData.applyRecordID
        request({
            val api = ApiClient.instance.createService(GirlFriendApi::class.java)
            val body = ApiClient.instance.buildRequestBody(params)
            // Only MALE_GUEST applies go to dealApply, and every other type goes to
            // dealFriendApply.
            if (applyData.applyType == RoomApplyType.MALE_GUEST) {
                api.dealApply(body)
            } else {
                api.dealFriendApply(body)
            }
        }, onNext = { result: HandleApplyBean? ->
            applying = false
            GirlfriendRoomApplyManager.removeApplyByRecordId(applyData.applyRecordID)
            if (!agree) {
                // A rejection only drops this one record and broadcasts nothing.
                return@request
            }
            when (applyData.applyType) {
                // An accepted male guest always clears the pending male-guest applies, whatever
                // the seat count.
                RoomApplyType.MALE_GUEST -> {
                    GirlfriendRoomApplyManager.sendRemoveApplyMessage(
                        RoomApplyType.MALE_GUEST
                    )
                }
                RoomApplyType.FEMALE_GUEST,
                RoomApplyType.MALE_FRIEND -> {
                    // only drop the pending applies once no seat is left
                    val leftSeat = result?.leftSeat ?: 0
                    // A null result or leftSeat counts as 0 and clears the list, while leftSeat 2
                    // keeps it.
                    if (leftSeat <= 0) {
                        GirlfriendRoomApplyManager.sendRemoveApplyMessage(applyData.applyType)
                    }
                }
                else -> {

                }
            }
        }, onError = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                applying = false
                when (code) {
                    // On code 166 the record is also dropped locally. Other codes keep it so it
                    // can be handled again.
                    166 -> {
                        GirlfriendRoomApplyManager.removeApplyByRecordId(applyData.applyRecordID)
                    }
                }
            }
        })
    }
}
