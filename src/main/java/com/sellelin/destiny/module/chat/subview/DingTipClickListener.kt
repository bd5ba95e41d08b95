package com.sellelin.destiny.module.chat.subview

import android.view.View

/**
 * Click listener that shows the ding tip.
 */
private class DingTipClickListener(
    private val chatSubView: ChatSubView
) : (View) -> Unit {

    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        // Acts on the captured ChatSubView, not on the clicked view argument.
        chatSubView.showDingTip()
    }
}
