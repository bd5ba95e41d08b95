package app.network.coroutine.ext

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
    request: suspend () -> BaseResponseBean<D>?,
    success: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler? = null,
    showToastWhenSuccess: Boolean = true,
) = presenterRequest(
    request,
    success,
    errorHandler ?: ApiErrorHandler(),
    showErrorToast = showToastWhenSuccess,
)
