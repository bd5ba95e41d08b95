/*
 * Keeps a per-user cached TabInfoBean, stored under "MMKV_MAIN_TAB_INFO", in line with the
 * server's tab-bar setup. getTabInfo overwrites the cache from the server. addTab reports one tab
 * id and merges it into the cache only after the request succeeds. removeMainTab edits the cache
 * locally with no request. Both requests swallow errors, and nothing is cached when there is no
 * stored bean.
 */
package com.sellelin.destiny.module.chat.effect

import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.TabInfoBean
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar
import com.sellelin.destiny.utils.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object MainTabHelper {

    /**
     * type is sent to the server as-is and also picks which cached list receives tabbarId.
     */
    fun addTab(tabbarId: Int, type: Int) {
        val map = HashMap<String, Any?>()
        map["tabbarID"] = tabbarId
        map["type"] = type

        // A new IO scope is built on each call, so the request is tied to no lifecycle.
        NetRequestHelper.requestData(lifecycleScope = CoroutineScope(Dispatchers.IO),
            requestCall = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .addTabbarId(ApiClient.instance.buildRequestBody(map))
            },
            onSuccess = {
                val tabInfo =
                    MmkvStore.getObject<TabInfoBean>(userId = UserRepository.instance.getUserId(),
                        key = "MMKV_MAIN_TAB_INFO")

                tabInfo?.apply {
                    // type 1 is a bottom tab bar entry, anything else a dynamic entry
                    if (type == 1) {
                        // The == false check leaves a null list untouched, and the contains guard
                        // keeps ids unique: adding 5 to [3, 5] leaves [3, 5].
                        if (tabbar?.contains(tabbarId) == false) {
                            tabbar?.add(tabbarId)
                        }
                    } else {
                        if (dynamic?.contains(tabbarId) == false) {
                            dynamic?.add(tabbarId)
                        }
                    }

                    //重新更新信息
                    MmkvStore.putObject(userId = UserRepository.instance.getUserId(),
                        key = "MMKV_MAIN_TAB_INFO",
                        obj = this)
                }
            },
            onError = object : ApiErrorHandler() {
                // The empty body keeps failures silent, and the cache stays as it was.
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {

                }
            }

        )


    }

    /**
     * onSuccess receives the bean only when the response is non-null, and only after it has been
     * cached.
     */
    fun getTabInfo(
        onSuccess: ((TabInfoBean) -> Unit)?
    ) {
        val userInfo = UserRepository.instance.getUser()
        // Only a user whose isFeMale is false is skipped. A missing user still goes on to the
        // request.
        if (userInfo?.isFeMale==false){
            return
        }
        NetRequestHelper.requestData(lifecycleScope = CoroutineScope(Dispatchers.IO),
            requestCall = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .getTabbarInfo(ApiClient.instance.buildRequestBody())
            },
            onSuccess = {
                it?.apply {
                    // Writes the response under the same key that addTab and removeMainTab read
                    // and rewrite.
                    MmkvStore.putObject(userId = UserRepository.instance.getUserId(),
                        key = "MMKV_MAIN_TAB_INFO",
                        obj = this)

                }
                it?.also { tabInfo ->
                    onSuccess?.invoke(tabInfo)
                }
            },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {

                }
            }
        )
    }

    /**
     * Drops the chat tab's id from the cached tabbar list and writes back only when the id was
     * there. A missing cache, a null list or an absent id leave storage untouched.
     */
    fun removeMainTab() {
        val tabInfo =
            MmkvStore.getObject<TabInfoBean>(userId = UserRepository.instance.getUserId(),
                key = "MMKV_MAIN_TAB_INFO")

        tabInfo?.apply {
            val tabId = MainBottomTabBar.CHAT_TAB.getTabId()
            if (tabbar?.contains(tabId) == true) {
                tabbar?.remove(tabId)
                MmkvStore.putObject(userId = UserRepository.instance.getUserId(),
                    key = "MMKV_MAIN_TAB_INFO",
                    obj = this)
            }
        }
    }

}
