/*
 * Fetches the chat configuration over the network and passes a non-null result to onChatConfig.
 * One shared instance is created on first use by the synchronized accessor.
 */
package app.chat.event

import app.net.ApiClient
import app.net2.NetRequestHelper
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.ChatConfigBean
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 聊天配置管理器
 */
class ChatConfigManager {

    companion object {
        private var instance: ChatConfigManager? = null
        /**
         * Synchronized so that two threads calling at once cannot both see null and create
         * separate instances.
         */
        @Synchronized
        fun getInstance(): ChatConfigManager {
            if (instance == null) {
                instance = ChatConfigManager()
            }
            return instance!!
        }
    }

    /**
     * 加载聊天配置
     */
    fun loadChatConfig() {
        // A new scope is built on the IO dispatcher for every call; its SupervisorJob keeps a
        // failing child from cancelling the scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // A null payload is dropped, and errors go to EmptyChatCallback, whose override shows no
        // toast.
        NetRequestHelper.requestData(
            scope = scope,
            apiCall = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .getLiveConfig(ApiClient.instance.buildRequestBody())
            },
            onSuccess = { data: ChatConfigBean? ->
                data?.let { onChatConfig(it) }
            },
            errorHandler = EmptyChatCallback()
        )
    }

    fun onChatConfig(data: ChatConfigBean) {
    }

    fun applyEnterChat(enterChatBean: EnterChatBean) {
        val bean = ChatConfigBean()
        bean.duration = enterChatBean.duration
        bean.roseCount = enterChatBean.roseCount
        bean.chatConfig = enterChatBean.chatConfig
        bean.textConfig = enterChatBean.textConfig
    }
}
