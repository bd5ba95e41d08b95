package app.mvp.core.ext

import app.net.ApiErrorHandler
import app.net.presenterRequest
import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use. autoRetry is accepted and changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun <D> BasePresenter<*>.request(
    apiCall: (suspend () -> BaseResponseBean<D>?)? = null,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    showLoading: Boolean = true,
    reqBlock: (suspend () -> BaseResponseBean<D>?)? = null,
    successBlock: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler? = null,
    autoRetry: Boolean = false,
) = presenterRequest(
    apiCall ?: reqBlock ?: throw IllegalArgumentException("request needs a request"),
    onSuccess ?: successBlock,
    onError ?: errorHandler ?: ApiErrorHandler(),
    needLoading = showLoading,
)
