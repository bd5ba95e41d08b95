/*
 * Opens MyCabinetActivity with argument 2 whenever the action is invoked.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.module.mine.activity.MyCabinetActivity

private object OpenCabinetAction : () -> Unit {
    override fun invoke() {
        MyCabinetActivity.open(2)
    }
}
