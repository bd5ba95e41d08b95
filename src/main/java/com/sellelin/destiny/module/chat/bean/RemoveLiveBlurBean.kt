/*
 * Carries only a mysteryID and, unlike the other beans here, is not Serializable.
 */
package com.sellelin.destiny.module.chat.bean

data class RemoveLiveBlurBean(
    val mysteryID: Int,
)
