/*
 * Serializable pairing of an integer music ID with a boolean suspend flag.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class playStatusBO(
    //音乐ID
    var musicID: Int,
    var isSuspend: Boolean

) : Serializable
