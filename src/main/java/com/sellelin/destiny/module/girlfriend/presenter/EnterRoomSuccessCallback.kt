/*
 * After a successful chat room join, sets the presenter's loading flag to true and asks any
 * attached view to refresh room state with true.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData

internal class EnterRoomSuccessCallback(
    private val chatRoomId: String,
    private val presenter: GirlfriendRoomPresenter
) : (EnterChatRoomResultData) -> Unit {
    override fun invoke(it: EnterChatRoomResultData) {
        presenter.setLoading(true)
        presenter.mView?.refreshRoomState(true)
    }
}
