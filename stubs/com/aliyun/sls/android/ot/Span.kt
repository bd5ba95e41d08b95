// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.ot

import android.util.Log

/** A named span with attributes and a start time; end() logs it once, with its duration. */
class Span(val name: String, private val logged: Boolean) {
    private val attributes = ArrayList<Attribute>()
    private val startMillis = System.currentTimeMillis()
    private var ended = false

    fun addAttribute(vararg attribute: Attribute): Span {
        attributes.addAll(attribute)
        return this
    }

    fun end(): Boolean {
        if (ended) return false
        ended = true
        if (logged) {
            Log.i("SLSTrace", "span $name (${System.currentTimeMillis() - startMillis} ms) $attributes")
        }
        return true
    }
}
