/*
 * Binds this device's push registration ID to the logged-in user on the server, at most once every
 * five minutes per user unless forced. setAlias returns early when no user is logged in, when the
 * last bind for that user is too recent, or when no registration ID exists yet. Otherwise it posts
 * the ID from an IO coroutine. Only the success callback stores the bind time, so a failed request
 * does not start a new wait.
 */
package com.sellelin.destiny.push

import android.text.TextUtils
import com.engagelab.privates.core.api.MTCorePrivatesApi
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.utils.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper

object JpushAliasHelper {

    /**
     * Exposes the singleton as a static field for Java callers.
     */
    @JvmField
    val instance: JpushAliasHelper = this

    fun init() {
    }

    /** setAlias under the name some callers use. */
    fun bindAlias(force: Boolean = false) {
        setAlias(force)
    }

    fun setAlias(force: Boolean = false) {
        val loginManager = UserRepository
        if (!loginManager.isLoggedIn) {
            return
        }

        val lastTime =
            MmkvStore.getLong(loginManager.userId, "KV_JPUSH_ALIAS_BIND_TIME")

        // With force false, a call 240,000 ms after the last stored bind returns, since that is
        // within 300,000 ms.
        if (!force && System.currentTimeMillis() - lastTime <= 1000 * 60 * 5) {  //5分钟内只能绑定一次
            return
        }

        val registrationId = MTCorePrivatesApi.getRegistrationId(MainApplication.app())
        // An empty ID returns without storing a time, so a later call can retry.
        if (TextUtils.isEmpty(registrationId)) {
            return
        }

        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            {
                ApiClient.apiService.bindAlias(
                    ApiClient.buildRequestBody(
                        HashMap<String, String>().apply {
                            put("registrationID", registrationId)
                        }
                    )
                )
            },
            { data ->

                MmkvStore.putLong(
                    loginManager.userId,
                    "KV_JPUSH_ALIAS_BIND_TIME",
                    System.currentTimeMillis()
                )
            },
            object : ApiErrorHandler() {
                // Failures show nothing to the user and leave the stored time unchanged.
                override fun showErrorToast(code: Int, msg: String?, errorBO: Any?) {
                    // errors are ignored here
                }
            }
        )
    }
}
