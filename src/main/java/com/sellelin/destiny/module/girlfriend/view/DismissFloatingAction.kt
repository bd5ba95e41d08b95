/*
 * Function object that opens this app's system details settings screen when invoked.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.blankj.utilcode.util.PermissionUtils

internal object DismissFloatingAction : () -> Unit {

    fun dismissFloating() = PermissionUtils.launchAppDetailsSettings()

    override fun invoke() = dismissFloating()
}
