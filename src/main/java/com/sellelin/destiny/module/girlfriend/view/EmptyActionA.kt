/*
 * A shared no-op callback: invoking it does nothing and returns Unit.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object EmptyActionA : () -> Unit {
    override fun invoke() = Unit
}
