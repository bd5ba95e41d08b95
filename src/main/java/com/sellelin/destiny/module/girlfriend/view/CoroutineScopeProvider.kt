/*
 * Each call builds a fresh MainScope that the caller then owns.
 */
package com.sellelin.destiny.module.girlfriend.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

internal object CoroutineScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = MainScope()
}
