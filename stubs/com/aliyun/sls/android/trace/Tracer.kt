// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android: core, ot, trace, okhttp,
// producer), not served by Maven Central. The logging/tracing service is not reached: the stand-in
// keeps the configuration and credentials, and writes each ended span to android.util.Log.
package com.aliyun.sls.android.trace

import com.aliyun.sls.android.core.SLSAndroid
import com.aliyun.sls.android.ot.Span

/** Spans are logged only once SLSAndroid is initialized with the tracer enabled. */
object Tracer {
    @JvmStatic
    fun startSpan(name: String, active: Boolean): Span = Span(name, SLSAndroid.isTracerEnabledForTrace())

    @JvmStatic
    fun spanBuilder(name: String): SpanBuilder = SpanBuilder(name)

    class SpanBuilder internal constructor(private val name: String) {
        fun build(): Span = Span(name, SLSAndroid.isTracerEnabledForTrace())
    }
}
