/*
 * Wraps a nullable, mutable list of avatar strings.
 */
package com.sellelin.destiny.module.tabmain.bean

data class AvatarListBean (
    var avatarList: MutableList<String>?
)
