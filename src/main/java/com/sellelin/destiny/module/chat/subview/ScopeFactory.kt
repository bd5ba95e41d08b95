package com.sellelin.destiny.module.chat.subview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Factory that creates a new [MainScope].
 */
internal class ScopeFactory private constructor() : () -> CoroutineScope {

    /**
     * Supplies a new main-thread coroutine scope on every call, through one shared instance.
     */
    override fun invoke(): CoroutineScope {
        // Each call returns a separate scope, so every caller cancels its own.
        return MainScope()
    }

    companion object {
        val instance = ScopeFactory()
    }
}
