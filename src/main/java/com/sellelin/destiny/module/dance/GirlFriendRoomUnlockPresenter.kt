/*
 * Sends the dance room API's lockRoom request and, once it succeeds, calls the attached activity's
 * unlockRoom.
 */
package com.sellelin.destiny.module.dance

import app.ext.request
import app.net.ApiClient
import app.net.ApiPresenter
import com.sellelin.destiny.module.dance.api.DanceRoomApi

class GirlFriendRoomUnlockPresenter : ApiPresenter<GirlFriendRoomUnlockActivity>() {

    fun createFriendRoomUnlock() {
        // The response bean is ignored. The null-safe activityOf call skips the UI step if the
        // activity is gone. No loading indicator is shown.
        request({
            ApiClient
                    .createService(DanceRoomApi::class.java).lockRoom(ApiClient.createRequestBody())
        },
                { roomLockBean ->
                    activityOf()?.unlockRoom()
                },
                showLoading = false
                )
    }
}
