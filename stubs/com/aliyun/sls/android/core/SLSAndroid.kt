// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.core

import android.content.Context
import com.aliyun.sls.android.core.configuration.Configuration
import com.aliyun.sls.android.core.configuration.Credentials
import com.aliyun.sls.android.core.configuration.UserInfo
import com.aliyun.sls.android.producer.LogProducerResult

/**
 * Keeps what the app configures. Nothing is sent, so the credentials callback is kept but no send
 * result ever arrives.
 */
object SLSAndroid {
    private var context: Context? = null

    @Volatile
    var credentials: Credentials? = null
        private set

    @Volatile
    var configuration: Configuration? = null
        private set

    @Volatile
    var userInfo: UserInfo? = null
        private set

    private var credentialsCallback: ((String, LogProducerResult) -> Unit)? = null

    @JvmStatic
    fun initialize(context: Context, credentials: Credentials, optionConfiguration: (Configuration) -> Unit): Boolean {
        this.context = context.applicationContext ?: context
        this.credentials = credentials
        val configuration = Configuration()
        optionConfiguration(configuration)
        this.configuration = configuration
        return true
    }

    @JvmStatic
    fun setCredentials(credentials: Credentials) {
        val current = this.credentials
        if (current == null) {
            this.credentials = credentials
            return
        }
        credentials.accessKeyId?.let { current.accessKeyId = it }
        credentials.accessKeySecret?.let { current.accessKeySecret = it }
        credentials.securityToken?.let { current.securityToken = it }
    }

    @JvmStatic
    fun setUserInfo(info: UserInfo) {
        userInfo = info
    }

    @JvmStatic
    fun registerCredentialsCallback(callback: (String, LogProducerResult) -> Unit) {
        credentialsCallback = callback
    }

    internal fun isTracerEnabledForTrace(): Boolean = configuration?.enableTracer == true
}
