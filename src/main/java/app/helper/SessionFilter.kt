package app.helper

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sellelin.destiny.module.mine.net.KefuApi
import com.sellelin.destiny.utils.MainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Keeps the customer-service chat apart from the user's own chats. The customer-service NIM
 * account is the server's kefuWyID ("kefu/wy-id"), asked for once a user is logged in and kept for
 * the process. Its session is left out of the message list (isIgnored), its messages open the
 * support screen, and listeners hear its unread count whenever the recent contacts change.
 */
object SessionFilter {

    @Volatile
    private var customerAccount: String = ""

    @Volatile
    private var requesting = false

    private val listeners = mutableListOf<(Int) -> Unit>()

    private var observing = false

    private val recentContactObserver = Observer<List<RecentContact>> { notifyListeners() }

    /** True for the customer-service account; false while that account is not known yet. */
    fun isCustomerService(account: String?): Boolean {
        ensureCustomerAccount()
        return !account.isNullOrEmpty() && account == customerAccount
    }

    fun isIgnored(sessionId: String?): Boolean = isCustomerService(sessionId)

    /** listener gets the unread count of the customer-service chat now and after every change. */
    fun addListener(listener: (Int) -> Unit) {
        synchronized(listeners) {
            listeners.add(listener)
        }
        if (!observing) {
            observing = true
            NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(recentContactObserver, true)
        }
        ensureCustomerAccount()
        notifyListeners()
    }

    private fun unreadCount(): Int {
        val account = customerAccount
        if (account.isEmpty()) {
            return 0
        }
        return NIMClient.getService(MsgService::class.java).queryRecentContact(account, SessionTypeEnum.P2P)?.unreadCount ?: 0
    }

    private fun notifyListeners() {
        MainThread.run(Runnable {
            val count = unreadCount()
            val current = synchronized(listeners) { listeners.toList() }
            current.forEach { it(count) }
        })
    }

    private fun ensureCustomerAccount() {
        if (customerAccount.isNotEmpty() || requesting || !UserRepository.isLoggedIn()) {
            return
        }
        requesting = true
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            { ApiClient.instance.createService(KefuApi::class.java).getCustomerWyId(ApiClient.instance.buildRequestBody()) },
            { bean ->
                requesting = false
                customerAccount = bean?.kefuWyID ?: ""
                notifyListeners()
            },
            object : ApiErrorHandler() {
                // No toast: the account is asked for again on the next check.
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    requesting = false
                }
            }
        )
    }
}
