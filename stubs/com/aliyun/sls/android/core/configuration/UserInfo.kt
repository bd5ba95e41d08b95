// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.core.configuration

class UserInfo {
    var uid: String? = null
}
