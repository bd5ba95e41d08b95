/*
 * Sets up the SLS Android tracer from temporary credentials fetched from the server, and offers
 * helpers that record spans through Tracer. Without a callback, a successful fetchToken calls
 * initialize, which sets the credentials, enables the tracer, configures OkHttp tracing and
 * registers a credentials callback. When that callback reports an unauthorized or
 * invalid-parameter result, fetchToken runs again with a lambda that only replaces the
 * credentials. Flow spans opened by startSpan stay in the shared spanMap until endSpan ends and
 * removes them.
 */
package app.helper

import android.content.Context
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.aliyun.sls.android.core.SLSAndroid
import com.aliyun.sls.android.core.SLSLog
import com.aliyun.sls.android.core.configuration.Configuration
import com.aliyun.sls.android.core.configuration.Credentials
import com.aliyun.sls.android.core.configuration.UserInfo
import com.aliyun.sls.android.okhttp.OKHttp3Tracer
import com.aliyun.sls.android.okhttp.OkHttp3Configuration
import com.aliyun.sls.android.ot.Attribute
import com.aliyun.sls.android.ot.Span
import com.aliyun.sls.android.producer.LogProducerResult
import com.aliyun.sls.android.trace.Tracer
import com.sellelin.destiny.helper.bean.TraceBean
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class TraceHelper {

    companion object {
        /**
         * Holds only open flow spans, keyed by span name; a later flow span with the same name
         * replaces the stored one in the map.
         */
        private var spanMap: MutableMap<String, Span> = LinkedHashMap()

        /**
         * Builds and ends a span in one step, so it marks a point with no stored state.
         */
        fun recordSpan(spanName: String) {
            Tracer
                .spanBuilder(spanName)
                .build()
                .end()
        }

        /**
         * With isFlow false the span is ended at once and never stored. An empty desc adds no
         * attribute.
         */
        fun startSpan(tag: String, isFlow: Boolean, desc: String) {

            Tracer.startSpan(tag, isFlow).apply {
                if (desc.isNotEmpty()) {
                    this.addAttribute(Attribute.of("message", desc))
                }
            }.also {
                if (isFlow) {
                    // The key is it.name rather than tag, and endSpan must be given that same key
                    // to close the span.
                    getSpans()[it.name] = it
                } else {
                    it.end()
                }
            }
        }

        // recordSpan and startSpan under the names callers use.

        fun record(spanName: String) = recordSpan(spanName)

        fun record(tag: String, isFlow: Boolean, desc: String) = startSpan(tag, isFlow, desc)

        fun onEvent(spanName: String) = recordSpan(spanName)

        fun onEvent(tag: String, isFlow: Boolean, desc: String) = startSpan(tag, isFlow, desc)

        fun trace(tag: String, isFlow: Boolean, desc: String) = startSpan(tag, isFlow, desc)

        fun endSpan(tag: String) {
            // An unknown tag is ignored, and a known span is ended before it is removed so that no
            // stored span is left unfinished.
            if (getSpans().containsKey(tag)) {
                getSpans()[tag]?.end()
                getSpans().remove(tag)
            }
        }

        fun getSpans() = spanMap

        fun fetchToken(context: Context, refreshToken: ((TraceBean) -> Unit)? = null) {

            val args = HashMap<String, Any>()

            val r = Random
            val x1 = r.nextInt(100)
            val x2 = r.nextInt(100)
            // The request carries two random values below 100 and one derived from them; for
            // example, x1 = 3 and x2 = 5 give 3*3*(5-3)-3 = 15, and x3 is negative whenever x2 <
            // x1.
            val x3 = x1 * x1 * (x2 - x1) - x1

            args["x1"] = x1
            args["x2"] = x2
            args["x3"] = x3

            NetRequestHelper.requestData(
                viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
                request = {
                    ApiClient.instance.apiService.getTraceLogToken(ApiClient.instance.buildRequestBody(args))
                },
                success = {
                    if (it == null) return@requestData
                    if (refreshToken == null) {
                        // A null reply does nothing; without a callback the reply initializes SLS,
                        // while with one the caller only receives the new bean.
                        initialize(context, it)
                    } else {
                        refreshToken.invoke(it)
                    }
                },
                errorHandler = object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int,message: String?,data: Any?){}
                }
            )
        }

        fun initialize(context: Context, bean: TraceBean?) {

            var credentials =
                Credentials().apply {
                    accessKeyId = bean?.stsAccessKeyId
                    accessKeySecret = bean?.stsAccessKeySecret
                    securityToken = bean?.stsSecurityToken
                }
            // Sets the trace endpoint, project and instance id on the object that
            // createTraceCredentials returns; a null bean leaves all of them null.
            credentials.createTraceCredentials().apply {
                endpoint = bean?.slsEndpoint
                project = bean?.slsProject
                instanceId = bean?.traceInstantId
            }
            // The configuration block runs enableTracer, which also sets the user id when a user
            // exists.
            SLSAndroid.initialize(
                context,
                credentials) {
                enableTracer(
                    it,
                )
            }
            // Headers, bodies and responses of OkHttp calls are captured in the traces.
            val oBuilder = OkHttp3Configuration().apply {
                captureHeaders = true
                captureBody = true
                captureResponse = true
            }
            OKHttp3Tracer.updateOkHttp3Configuration(oBuilder)


            // Every credentials result from SLS goes to onCredentialsResult, which is where
            // expired tokens get renewed.
            SLSAndroid.registerCredentialsCallback { feature, result ->
                onCredentialsResult(context, feature, result)
            }
        }

        private fun enableTracer(
            configuration: Configuration,
        ) {
            configuration.enableTracer = true
            setUser()
        }

        private fun onCredentialsResult(
            context: Context,
            feature: String,
            result: LogProducerResult
        ) {
            SLSLog.v("DEBUGGGG", "feature: $feature, result: $result")
            //Token 过期或者Token 错误
            if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result
                || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result
            ) {
                // Passing a lambda makes fetchToken skip initialize, so SLS is not set up again
                // and only the three STS fields are replaced.
                fetchToken(context) {
                    val credentials = Credentials()
                    credentials.accessKeyId = it.stsAccessKeyId
                    credentials.accessKeySecret = it.stsAccessKeySecret
                    credentials.securityToken = it.stsSecurityToken
                    SLSAndroid.setCredentials(credentials)
                }
            }
        }


        private fun setUser() {
            // Any exception from the user lookup is swallowed, so tracer setup goes on without
            // user info.
            try {
                val userRepository = UserRepository
                if (userRepository.getUser() != null) {
                    SLSAndroid.setUserInfo(
                        UserInfo().apply {
                            uid = userRepository.getUserId()
                        }
                    )
                }
            } catch (e: Exception) {
            }
        }
    }
}
