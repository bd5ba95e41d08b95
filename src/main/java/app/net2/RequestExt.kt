package app.net2

import app.net.ApiErrorHandler
import app.net.presenterRequest
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use.
 */
fun <D> BasePresenter<*>.request(
    apiCall: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler? = null,
    onComplete: (() -> Unit)? = null,
    showLoading: Boolean = true,
    showError: Boolean = true,
) = presenterRequest(
    apiCall,
    onSuccess,
    errorHandler ?: ApiErrorHandler(),
    onComplete = onComplete,
    needLoading = showLoading,
    showErrorToast = showError,
)
