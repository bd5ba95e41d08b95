/*
 * Wraps a list of report reasons in one serializable object.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class ReportBean(
    var list: List<ReportReasonBean>) : Serializable
