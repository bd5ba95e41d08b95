package app.base.ext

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
    api: (suspend () -> BaseResponseBean<D>?)? = null,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    showLoading: Boolean = true,
    toastError: Boolean = true,
    apiCall: (suspend () -> BaseResponseBean<D>?)? = null,
) = presenterRequest(
    api ?: apiCall ?: throw IllegalArgumentException("request needs a request"),
    onSuccess,
    onError ?: ApiErrorHandler(),
    needLoading = showLoading,
    showErrorToast = toastError,
)
