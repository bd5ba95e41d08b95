/*
 * Single shared callback that accepts any value and does nothing.
 */
package com.sellelin.destiny.module.girlfriend.presenter

internal object NoopCallback : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // no-op
    }
}
