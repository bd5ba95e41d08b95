/*
 * Handles the result of sending a room chat message. On success, the message is rewritten as a
 * successful incoming message from the room account carrying the given extension, then handed to
 * the message panel before the message state refreshes without animation. On failure or exception,
 * a short toast is shown.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.ArrayList
import java.util.HashMap

class SendMessageCallback(
    private val message: IMMessage?,
    private val contentView: GirlfriendRoomContentView,
    private val extension: HashMap<String, Any>
) : RequestCallback<Void?> {
    override fun onSuccess(param: Void?) {
        // Marking it incoming from mAccount routes it through the panel's receive path like other
        // received messages.
        message?.fromAccount = contentView.mAccount
        message?.status = MsgStatusEnum.success
        message?.direct = MsgDirectionEnum.In
        message?.remoteExtension = extension
        val msgList = ArrayList<IMMessage>()
        message?.let { msgList.add(it) }
        contentView.mMessagePanel?.onMessagesReceived(msgList)
        contentView.updateMessageState(animate = false)
    }

    override fun onFailed(code: Int) {
        ToastUtils.showShort(
            MainApplication.getContext().getString(
                if (code == 13004) R.string.str_background_banned else R.string.str_send_message_fail
            )
        )
    }

    override fun onException(exception: Throwable?) {
        ToastUtils.showShort(MainApplication.getContext().getString(R.string.str_send_message_fail))
    }
}
