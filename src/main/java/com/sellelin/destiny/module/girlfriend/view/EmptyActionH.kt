/*
 * A no-op callback object: each invocation simply returns Unit, nothing else.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object EmptyActionH : () -> Unit {
    override fun invoke() = Unit
}
