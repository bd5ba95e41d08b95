/*
 * Opens the send-wine panel: it reveals the blank backdrop, fills the panel with the members and
 * the user's wine amount, and then calls showEnterLoading(0).
 */
package com.sellelin.destiny.module.girlfriend.view

import android.view.View
import app.resources.ViewIds
import com.sellelin.destiny.module.girlfriend.bean.SendWineBean

internal class SendWineHandler(
    private val contentView: GirlfriendRoomContentView
) : (SendWineBean) -> Unit {

    fun handleSendWine(sendWineBean: SendWineBean) {
        contentView.findViewById<View>(ViewIds.view_blank)?.visibility = View.VISIBLE
        contentView.findViewById<SendMemberWineView>(ViewIds.send_wine_view)
            .showMembers(sendWineBean.list, sendWineBean.myWineAmount)
        contentView.showEnterLoading(0)
    }

    override fun invoke(sendWineBean: SendWineBean) = handleSendWine(sendWineBean)
}
