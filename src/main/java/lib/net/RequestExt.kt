package lib.net

import app.net.ApiErrorHandler
import app.net.presenterRequest
import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use. isSerial is accepted and changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun <D> BasePresenter<*>.request(
    apiCall: suspend () -> BaseResponseBean<D>?,
    successBlock: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler? = null,
    finallyBlock: (() -> Unit)? = null,
    showLoading: Boolean = true,
    isSerial: Boolean = false,
) = presenterRequest(
    apiCall,
    successBlock,
    errorHandler ?: ApiErrorHandler(),
    onComplete = finallyBlock,
    needLoading = showLoading,
)
