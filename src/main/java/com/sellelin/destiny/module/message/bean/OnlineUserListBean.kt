/*
 * Wraps a nullable list of OnlineUserBean, so callers must handle null.
 */
package com.sellelin.destiny.module.message.bean

data class OnlineUserListBean(
        var list: List<OnlineUserBean>?
)
