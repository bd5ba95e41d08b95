/*
 * Handles the result of a revoke request. On success it records the recall through MessageManager
 * with the team's groupID, then removes the message from the list. On failure it shows one of two
 * toasts chosen by error code.
 */
package app.chat.event

import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import app.chat.message.util.MessageManager
import app.chat.message.util.TeamHelper
import com.netease.nim.uikit.impl.cache.TeamDataCache
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

class RevokeMessageCallback(private val message: IMMessage, private val helper: MessageActionHelper) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        val teamById = TeamDataCache.getInstance().getTeamById(message.sessionId)
        // If no team extension can be resolved for the session, it returns before recording or
        // removing anything, so the message stays listed.
        val team = TeamHelper.getTeamExt(teamById) ?: return
        MessageManager.updateRecalledMessage(message, team.groupID, "", true)
        helper.messagePanel.removeMessage(message)
    }

    override fun onFailed(code: Int) {
        // Code 508 gets its own message resource; every other failure code shares the generic one.
        if (code == 508) {
            ToastUtils.showShort(R.string.revoke_failed_outTime, false)
        } else {
            ToastUtils.showShort(R.string.revoke_failed2, false)
        }
    }

    override fun onException(throwable: Throwable) {

    }
}
