/*
 * Wraps a serializable room status code; isOpen is true only for 1.
 */
package com.sellelin.destiny.module.tabmain.bean

import java.io.Serializable

data class RoomStatusBean(var roomStatus: Int) : Serializable {
    fun isOpen(): Boolean = roomStatus == 1
}
