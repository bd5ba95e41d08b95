/*
 * A private no-op callback; invoking it does nothing but return Unit.
 */
package com.sellelin.destiny.module.girlfriend.view

private object EmptyActionK : () -> Unit {
    override fun invoke() = Unit
}
