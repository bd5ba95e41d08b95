/*
 * Wraps a list of SearchSchoolBO results in one Serializable holder.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class SearchSchoolBean(
        var list: List<SearchSchoolBO>
) : Serializable
