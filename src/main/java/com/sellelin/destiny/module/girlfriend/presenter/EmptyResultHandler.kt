/*
 * Shared callback that accepts any one result and ignores it.
 */
package com.sellelin.destiny.module.girlfriend.presenter

object EmptyResultHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
    }
}
