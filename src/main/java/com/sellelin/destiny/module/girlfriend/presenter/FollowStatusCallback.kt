/*
 * Maps a follow-status result to the callback as true only for status 1, then passes the raw
 * status to the view.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean

internal class FollowStatusCallback(
    private val onSuccess: ((Boolean) -> Unit)?,
    private val presenter: GirlfriendRoomPresenter,
    private val targetUserId: Int
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // A null result returns early, notifying neither the callback nor the view.
        val bean = o as FansFollowStatusBean? ?: return
        val status = bean.status
        onSuccess?.invoke(status == 1)
        presenter.mView?.onFollowStateChanged(targetUserId, status)
    }
}
