package com.sellelin.destiny.module.chat.subview

import android.view.View

/**
 * A click listener that does nothing.
 */
private class EmptyClickListener private constructor() : (View) -> Unit {

    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        // Intentionally empty
    }

    companion object {
        /**
         * Shared stateless instance for places that need a listener but no action.
         */
        val instance = EmptyClickListener()
    }
}
