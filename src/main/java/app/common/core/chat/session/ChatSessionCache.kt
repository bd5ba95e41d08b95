package app.common.core.chat.session

import app.helper.UserRepository
import app.im.message.TipMessageFactory
import com.sellelin.destiny.module.chat.bean.EnterChatBean

/**
 * The 1:1 chat sessions entered in this run of the app, for the system notices checked on entry.
 * While the user has not passed real-person authentication, entering a chat puts the server's
 * notice for that (textConfig.systemTextConfig.noRealPersonAuth) into the session as a local tip;
 * once per session and run, so entering the same chat again adds no copy.
 */
class ChatSessionCache private constructor() {

    private val checkedSessions = HashSet<String>()

    @Synchronized
    fun addCheckSysMessage(enterChatBean: EnterChatBean) {
        if (enterChatBean.isRealAuthPass) return
        val notice = enterChatBean.textConfig?.systemTextConfig?.noRealPersonAuth
        if (notice.isNullOrEmpty()) return
        // The other side is whichever of payer and payee is not the current user.
        val me = UserRepository.getUserId()
        val otherId = if (enterChatBean.payUserID.toString() == me) enterChatBean.incomeUserID else enterChatBean.payUserID
        if (otherId == 0) return
        val account = UserRepository.prefixUserId(otherId.toString())
        if (!checkedSessions.add(account)) return
        TipMessageFactory.createTimedTipMessage(account, notice, System.currentTimeMillis(), needCreateNewTime = true)
    }

    companion object {
        @JvmField
        val instance = ChatSessionCache()
    }
}
