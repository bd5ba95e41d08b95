/*
 * A no-op callback: calling it changes nothing and just returns Unit.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object EmptyActionI : () -> Unit {
    override fun invoke() = Unit
}
