/*
 * Holds avatar choices split into female and male lists.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class AvatarBO(
    val female: List<AvatarListBO>,
    val male: List<AvatarListBO>
) : Serializable
