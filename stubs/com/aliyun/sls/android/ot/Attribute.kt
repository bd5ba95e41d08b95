// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.ot

class Attribute private constructor(val key: String, val value: Any?) {
    companion object {
        @JvmStatic
        fun of(key: String, value: Any?): Attribute = Attribute(key, value)
    }

    override fun toString(): String = "$key=$value"
}
