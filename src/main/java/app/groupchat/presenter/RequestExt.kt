package app.groupchat.presenter

import app.net.ApiErrorHandler
import app.net.presenterRequest
import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use.
 */
fun <D> BasePresenter<*>.request(
    execute: suspend () -> BaseResponseBean<D>?,
    success: ((D) -> Unit)? = null,
    error: ErrorHandler? = null,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    showLoading: Boolean = true,
) = presenterRequest(
    execute,
    success ?: onSuccess,
    error ?: onError ?: ApiErrorHandler(),
    needLoading = showLoading,
)
