/*
 * One school search result, holding its integer id and name.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class SearchSchoolBO(
    var id: Int,
    var name: String
) : Serializable
