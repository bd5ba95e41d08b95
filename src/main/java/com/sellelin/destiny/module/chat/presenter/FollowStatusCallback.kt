/*
 * Success consumer for a follow request that re-enables the clicked view and updates the chat
 * view's follow status for the stored target user.
 */
package com.sellelin.destiny.module.chat.presenter

import android.view.View
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean

internal class FollowStatusCallback(
    private val clickView: View?,
    private val chatPresenter: ChatPresenter,
    private val targetUserID: Int
) : (FansFollowStatusBean?) -> Unit {
    override fun invoke(bean: FansFollowStatusBean?) {
        // Done before the null check, so a response without a body still leaves the button usable.
        clickView?.isEnabled = true
        if (bean != null) {
            chatPresenter.chatView?.updateFollowStatus(targetUserID, bean.status)
        }
    }
}
