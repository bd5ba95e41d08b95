// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.core.configuration

class Credentials {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var traceCredentials: TraceCredentials? = null
        private set

    /** The trace feature's own endpoint/project/instance, created once and kept. */
    fun createTraceCredentials(): TraceCredentials {
        return traceCredentials ?: TraceCredentials().also { traceCredentials = it }
    }

    class TraceCredentials {
        var endpoint: String? = null
        var project: String? = null
        var instanceId: String? = null
    }
}
