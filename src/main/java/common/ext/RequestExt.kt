package common.ext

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
    api: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    error: ErrorHandler? = null,
    showLoading: Boolean = true,
    showError: Boolean = true,
) = presenterRequest(
    api,
    onSuccess,
    error ?: ApiErrorHandler(),
    needLoading = showLoading,
    showErrorToast = showError,
)
