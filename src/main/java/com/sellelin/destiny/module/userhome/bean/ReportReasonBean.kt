/*
 * A selectable report reason with id and text, unchecked by default.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class ReportReasonBean(
    var id : Int,
    var reason:String ,
    var isChecked :Boolean = false,
) : Serializable
