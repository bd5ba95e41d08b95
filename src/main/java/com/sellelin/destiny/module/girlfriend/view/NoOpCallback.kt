/*
 * Another no-op function object; invoking it returns Unit with no side effects.
 */
package com.sellelin.destiny.module.girlfriend.view

internal object NoOpCallback : () -> Unit {

    fun doNothing() = Unit

    override fun invoke() = doNothing()
}
