/*
 * Holds one selectable option: its title, numeric type and selection flag.
 */
package com.sellelin.destiny.module.login.bean

data class SexualOrientationBean (
    var title:String = "",
    var type: Int = 0,
    var isSelect:Boolean = false
        )
