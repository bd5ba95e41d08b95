package com.sellelin.destiny.module.chat.subview

/**
 * An action that does nothing.
 */
private class NoOpAction private constructor() : () -> Unit {
    override fun invoke() {
        // Delegates to run so callers can also use it without the function form.
        run()
    }

    fun run() {
        // Intentionally empty
    }

    companion object {
        /**
         * One shared instance serves everywhere because it holds no state.
         */
        val instance = NoOpAction()
    }
}
