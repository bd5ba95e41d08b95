/*
 * Serializable status flags that can be built without arguments.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class AllowTableStatus(
    var status: Int = 0,
    var showStandard: Boolean = false
) : Serializable {
    /**
     * Only status 1 counts as open, so the default of 0 is closed.
     */
    val isOpen: Boolean get() = status == 1
}
