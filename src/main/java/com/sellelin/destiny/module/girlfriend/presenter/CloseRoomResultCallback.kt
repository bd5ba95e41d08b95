package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.girlfriend.bean.FriendCloseRoomBean

/**
 * The caller's avatar URL replaces the one the reply carries before the table's users are shown;
 * showEmptyTip toasts when nobody sat at the table. A null reply shows nothing.
 */
internal class CloseRoomResultCallback(
    private val avatarUrl: String,
    private val presenter: GirlfriendRoomPresenter,
    private val showEmptyTip: Boolean
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val bean = o as FriendCloseRoomBean? ?: return
        bean.avatar = avatarUrl
        presenter.showTableUsers(bean, showEmptyTip)
    }
}
