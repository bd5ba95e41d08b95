// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.okhttp

class OkHttp3Configuration {
    var captureHeaders: Boolean = false
    var captureBody: Boolean = false
    var captureResponse: Boolean = false
}
