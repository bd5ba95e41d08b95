package com.sellelin.destiny.module.chat.subview

import android.view.View

/**
 * Click listener that clears the chat view's showing state.
 */
private class ClickDismissListener private constructor() : (View) -> Unit {

    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        // Clears state held on ChatSubView itself, not on this view; the clicked view is ignored.
        ChatSubView.setShowing(false)
    }

    companion object {
        val instance = ClickDismissListener()
    }
}
