/*
 * Runs a suspend request in the caller's coroutine scope and delivers the outcome on the main
 * thread. Exceptions become ApiException2 with a local code from -10001 to -10004 and a string
 * resource message. A response that reports failure passes its own code, message and data to the
 * ErrorHandler. onComplete runs after either outcome. The other overloads only rename or fill in
 * arguments and then call the first requestData.
 */
package app.net2

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import app.core.StringResources
import app.net.ApiErrorHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import org.json.JSONException

/**
 * Net in Coroutine
 */
object NetRequestHelper {
    fun <D>requestData(scope: CoroutineScope?,
                       newRequest: suspend ()->BaseResponseBean<D>?,
                       onSuccess:((D)->Unit)?,
                       onError: ErrorHandler,
                       onComplete: (()->Unit)?=null) {
        // With no scope, nothing is launched: the error and onComplete run at once on the caller's
        // thread.
        if (scope==null){
            onError.onError(NullPointerException("scope不能为空"))
            onComplete?.invoke()
            return
        }

        // The request runs on the scope's own dispatcher; this code does not move it to another
        // thread.
        scope.launch {
            val resultData:BaseResponseBean<D>
            try {
                // The services' Java declarations let a call answer null; that counts as a failed request.
                resultData = newRequest.invoke() ?: throw NullPointerException("no response body")
            }catch (e:Exception){
                e.printStackTrace()
                // Errors are reported on the main thread
                withContext(Dispatchers.Main) {
                    // Checked top to bottom. Network failures give -10001, timeouts -10002, JSON
                    // parse errors -10003, and anything else, including the null-response case,
                    // -10004.
                    when(e){
                        is HttpException,is ConnectException,is UnknownHostException ->{
                            onError.onError(ApiException2(-10001,TBaseApplication.getContext().getString(StringResources.err_request_fail), null))
                        }

                        is SocketTimeoutException -> {
                            onError.onError(ApiException2(-10002, TBaseApplication.getContext().getString(StringResources.err_request_timeout), null))
                        }

                        is JSONException,is JsonIOException,is JsonSyntaxException,is JsonParseException -> {
                            onError.onError(ApiException2(-10003, TBaseApplication.getContext().getString(StringResources.err_json_parse), null))
                        }

                        else->onError.onError(ApiException2(-10004, TBaseApplication.getContext().getString(StringResources.err_get_data), null))
                    }
                    onComplete?.invoke()
                }
                // Returning here keeps the success block from running and leaves resultData
                // unassigned on this path.
                return@launch
            }

            withContext(Dispatchers.Main) {
                // isSuccess decides the branch. On failure the server's errorCode, errorMsg and
                // errorData go into the ApiException2 unchanged.
                if (resultData.isSuccess){
                    onSuccess?.invoke(resultData.data)
                }else{
                    onError.onError(ApiException2(resultData.errorCode,resultData.errorMsg, resultData.errorData))
                }
                // Runs after onSuccess or onError, in the same main-thread block.
                onComplete?.invoke()
            }
        }
    }

    /**
     * requestData with the error given as a function of code, message and data (called instead
     * of the default error toast).
     */
    @JvmName("requestDataWithErrorFunction")
    fun <D> requestData(scope: CoroutineScope?,
                        newRequest: suspend () -> BaseResponseBean<D>?,
                        onSuccess: ((D) -> Unit)?,
                        onError: (code: Int, msg: String?, data: Any?) -> Unit) {
        // Adapts the three-argument lambda by overriding onError(code, msg, data) in an anonymous
        // ApiErrorHandler. This overload passes no onComplete.
        requestData(scope, newRequest, onSuccess, object : ApiErrorHandler() {
            override fun onError(code: Int, msg: String?, data: Any?) {
                onError.invoke(code, msg, data)
            }
        })
    }

    /**
     * requestData under the other parameter names its callers use: scope, request, success,
     * error and completion each under one of several names (the first given is used). Without an
     * error handler an ApiErrorHandler shows the message.
     */
    @JvmName("requestDataNamed")
    fun <D> requestData(scope: CoroutineScope? = null,
                        apiCall: (suspend () -> BaseResponseBean<D>?)? = null,
                        onSuccess: ((D) -> Unit)? = null,
                        errorHandler: ErrorHandler? = null,
                        viewModelScope: CoroutineScope? = null,
                        lifecycleScope: CoroutineScope? = null,
                        request: (suspend () -> BaseResponseBean<D>?)? = null,
                        requestFun: (suspend () -> BaseResponseBean<D>?)? = null,
                        requestBuilder: (suspend () -> BaseResponseBean<D>?)? = null,
                        requestCall: (suspend () -> BaseResponseBean<D>?)? = null,
                        express: (suspend () -> BaseResponseBean<D>?)? = null,
                        block: (suspend () -> BaseResponseBean<D>?)? = null,
                        useApiClient: (suspend () -> BaseResponseBean<D>?)? = null,
                        serviceCall: (suspend () -> BaseResponseBean<D>?)? = null,
                        build: (suspend () -> BaseResponseBean<D>?)? = null,
                        runRequest: (suspend () -> BaseResponseBean<D>?)? = null,
                        success: ((D) -> Unit)? = null,
                        successFun: ((D) -> Unit)? = null,
                        doWhenSuccessed: ((D) -> Unit)? = null,
                        successAction: ((D) -> Unit)? = null,
                        result: ((D) -> Unit)? = null,
                        runSuccess: ((D) -> Unit)? = null,
                        onError: ErrorHandler? = null,
                        errorFun: ErrorHandler? = null,
                        errorCallback: ErrorHandler? = null,
                        onRequestError: ErrorHandler? = null,
                        error: ErrorHandler? = null,
                        errorAction: ErrorHandler? = null,
                        errors: ErrorHandler? = null,
                        onComplete: (() -> Unit)? = null,
                        finally: (() -> Unit)? = null) {
        // The first non-null name in this order wins; if apiCall and request are both given,
        // apiCall is used. With none given, the exception is thrown on the caller's thread and no
        // callback runs.
        val newRequest = apiCall ?: request ?: requestFun ?: requestBuilder ?: requestCall ?: express ?: block
            ?: useApiClient ?: serviceCall ?: build ?: runRequest
            ?: throw IllegalArgumentException("requestData needs a request")
        // If all three scopes are null, the first overload's null-scope path reports a
        // NullPointerException to the chosen handler.
        requestData(
            scope ?: viewModelScope ?: lifecycleScope,
            newRequest,
            onSuccess ?: success ?: successFun ?: doWhenSuccessed ?: successAction ?: result ?: runSuccess,
            errorHandler ?: onError ?: errorFun ?: errorCallback ?: onRequestError ?: error ?: errorAction ?: errors
                ?: ApiErrorHandler(),
            onComplete ?: finally
        )
    }

    /** requestData under the name request. */
    fun <D> request(scope: CoroutineScope?,
                    newRequest: suspend () -> BaseResponseBean<D>?,
                    onSuccess: ((D) -> Unit)? = null,
                    onError: ErrorHandler = ApiErrorHandler(),
                    onComplete: (() -> Unit)? = null) {
        // The default creates a new ApiErrorHandler for each call that gives no handler.
        requestData(scope, newRequest, onSuccess, onError, onComplete)
    }
}
