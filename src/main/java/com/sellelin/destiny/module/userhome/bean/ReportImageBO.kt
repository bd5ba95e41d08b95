/*
 * Holds one report image string; isEmpty defaults to true unless set.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class ReportImageBO(
    var image: String,
    var isEmpty: Boolean = true
) : Serializable
