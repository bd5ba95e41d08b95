package app.core.net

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
    newRequest: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    onComplete: (() -> Unit)? = null,
) = presenterRequest(
    newRequest,
    onSuccess,
    onError ?: ApiErrorHandler(),
    onComplete = onComplete,
)
