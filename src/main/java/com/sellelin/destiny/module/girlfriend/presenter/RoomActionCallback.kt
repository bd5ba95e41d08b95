package com.sellelin.destiny.module.girlfriend.presenter

import android.view.View
import app.net.ApiErrorHandler

/**
 * Error side of publishing the room: the button that was disabled for the request is enabled again
 * and the error toast is shown. isLock is the lock state the button showed when it was pressed.
 */
internal class RoomActionCallback(
    private val isLock: Boolean,
    private val presenter: GirlfriendRoomPresenter,
    private val view: View
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        view.isEnabled = true
        super.showErrorToast(code, msg, data)
    }
}
