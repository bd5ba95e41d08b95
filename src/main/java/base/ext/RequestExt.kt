package base.ext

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
    call: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    isShowLoading: Boolean = true,
) = presenterRequest(
    call,
    onSuccess,
    onError ?: ApiErrorHandler(),
    needLoading = isShowLoading,
)
