/*
 * Callback that asks the presenter's chat view, when not null, to call startVideoDating(true).
 */
package com.sellelin.destiny.module.chat.presenter

import com.sellelin.destiny.module.chat.subview.ChatSubView

internal class ChatViewRefreshAction(private val chatPresenter: ChatPresenter) : () -> Unit {
    override fun invoke() {
        chatPresenter.chatView?.startVideoDating(true)
    }
}
