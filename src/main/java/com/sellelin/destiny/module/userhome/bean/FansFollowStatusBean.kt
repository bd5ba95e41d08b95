/*
 * Serializable wrapper that carries only one integer status.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class FansFollowStatusBean(
        var status: Int
) : Serializable
