package com.sellelin.destiny.module.tabmain.listener

import com.sellelin.destiny.module.tabmain.bean.ReplyListBO

/**
 * Told when a post's like state or comments change in the feed list.
 */
interface OnTextChangeListener {
    fun onLike()

    fun onCancelLike()

    fun onReply(reply: ReplyListBO)
}
