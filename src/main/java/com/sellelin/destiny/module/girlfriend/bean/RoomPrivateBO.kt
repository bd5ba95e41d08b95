/*
 * Data holder that carries a single integer room status value.
 */
package com.sellelin.destiny.module.girlfriend.bean

data class RoomPrivateBO(var status: Int)
