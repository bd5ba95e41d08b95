/*
 * A shared no-op callback; invoking it has no effect and returns Unit.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object EmptyActionB : () -> Unit {
    override fun invoke() = Unit
}
