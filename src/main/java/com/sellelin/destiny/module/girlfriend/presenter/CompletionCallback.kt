/*
 * Reports completion as true to an optional callback, ignoring the passed value.
 */
package com.sellelin.destiny.module.girlfriend.presenter

internal class CompletionCallback(
    private val onCompleted: ((Boolean) -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        onCompleted?.invoke(true)
    }
}
