/*
 * Holds one photo's ID and URL, plus selected and add-tile flags.
 */
package com.sellelin.destiny.module.dance.bean

import java.io.Serializable

data class PhotoBO(
     var id : String = "",
     var url : String = "",
    var isSelect : Boolean = false,
    var isAdd : Boolean = false
) : Serializable
