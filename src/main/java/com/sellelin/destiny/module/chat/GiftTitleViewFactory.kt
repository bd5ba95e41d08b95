/*
 * Builds the gift page header by inflating send_gift_title with no parent; each call returns a new
 * view.
 */
package com.sellelin.destiny.module.chat

import android.view.View
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication

/**
 * 礼物标题
 */
class GiftTitleViewFactory : () -> View {
    override fun invoke(): View {
        return View.inflate(
            MainApplication.getInstance(),
            R.layout.send_gift_title,
            null
        )
    }
}
