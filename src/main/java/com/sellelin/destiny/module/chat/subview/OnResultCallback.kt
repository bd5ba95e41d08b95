/*
 * Handles the microphone permission result for a chat view. When permission is granted, it asks
 * the view's presenter to start video dating for the chat's account and room. When it is denied,
 * it shows a permission dialog and sets canCreate back to true.
 */
package com.sellelin.destiny.module.chat.subview

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import app.helper.UserRepository

/**
 * Callback invoked once the microphone permission result is known.
 */
private class OnResultCallback(
    private val view: ChatSubView,
    private val isExperienceEnd: Boolean
) : (Boolean) -> Unit {

    /**
     * @param result `true` if the microphone permission was granted.
     */
    override fun invoke(result: Boolean) {
        onResult(result)
    }

    fun onResult(result: Boolean) {
        if (result) {
            val presenter = view.chatPresenter
            if (presenter != null) {
                // The account is passed without its key prefix, and the room id is null if any
                // link in the chat info chain is missing.
                val account = UserRepository.instance.removeKeyPrefix(view.mAccount)
                val rtcRoomId = view.mChatInfo?.roomInfo?.rtcRoomInfo?.rtcRoomID
                // Nothing happens when the presenter is null, and canCreate is left unchanged on
                // this path.
                presenter.launchVideoDating(
                    account,
                    rtcRoomId,
                    isExperienceEnd
                )
            }
        } else {
            val message = MainApplication.application
                .getString(R.string.str_microphone)
            val contentView: ChatStackView = view.mRoomChatContentView
            contentView.showPermissionDialog(message)
            view.canCreate = true
        }
    }
}
