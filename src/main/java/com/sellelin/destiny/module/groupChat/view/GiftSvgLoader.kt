/*
 * Builds a ChatGiftPopPresenter for a group chat message by going two parents up from the message
 * view and passing the SVGAImageView with id svg_gift found there, with null as the first
 * argument.
 */
package com.sellelin.destiny.module.groupChat.view

import android.view.View
import com.sellelin.destiny.R
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.opensource.svgaplayer.SVGAImageView

internal class GiftSvgLoader(private val messageView: GroupChatMessageView): () -> ChatGiftPopPresenter{
    override fun invoke(): ChatGiftPopPresenter {
        val llLeft = messageView.parent.parent as View
        val svgGift: SVGAImageView = llLeft.findViewById(R.id.svg_gift)
        return ChatGiftPopPresenter(null,svgGift)
    }
}
