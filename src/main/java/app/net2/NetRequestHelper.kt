package app.net2

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import app.core.StringResources
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.HttpStatusException
import org.json.JSONException

/**
 * Net in Coroutine
 */
object NetRequestHelper {
    fun <D>requestData(scope: CoroutineScope?,
                       newRequest: suspend ()->BaseResponseBean<D>,
                       onSuccess:((D)->Unit)?,
                       onError: ErrorHandler,
                       onComplete: (()->Unit)?=null) {
        if (scope==null){
            // Without a scope the request never runs; the error and completion are delivered
            // synchronously on the caller's thread.
            onError.onError(NullPointerException("scope不能为空"))
            onComplete?.invoke()
            return
        }

        scope.launch {
            val resultData:BaseResponseBean<D>
            try {
                resultData = newRequest.invoke()
            }catch (e:Exception){
                e.printStackTrace()
                // Errors are reported on the main thread
                withContext(Dispatchers.Main) {
                    // Transport, timeout and parse failures map to fixed local codes -10001 to
                    // -10003; anything else becomes -10004.
                    when(e){
                        is HttpStatusException,is ConnectException,is UnknownHostException ->{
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
                // Without this return a failed request would reach the success block.
                return@launch
            }

            withContext(Dispatchers.Main) {
                // onComplete runs after either outcome, always on Main and after the success or
                // error callback.
                if (resultData.isSuccess){
                    onSuccess?.invoke(resultData.data)
                }else{
                    // A server-side failure keeps the server's own code, message and data.
                    onError.onError(ApiException2(resultData.errorCode,resultData.errorMsg, resultData.errorData))
                }
                onComplete?.invoke()
            }
        }
    }
}
