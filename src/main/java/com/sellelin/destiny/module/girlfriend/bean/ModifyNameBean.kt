/*
 * Carries one non-null name string as a Serializable value object.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class ModifyNameBean(
    val name:String
): Serializable
