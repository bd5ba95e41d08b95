package app.ext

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
    action: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler? = null,
    showLoading: Boolean = true,
    isShowLoading: Boolean = true,
    isCancelable: Boolean = true,
    isToastError: Boolean = true,
) = presenterRequest(
    action,
    onSuccess,
    errorHandler ?: ApiErrorHandler(),
    needLoading = showLoading && isShowLoading,
    isCancel = isCancelable,
    showErrorToast = isToastError,
)

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use.
 */
fun <D> BasePresenter<*>.requestBaseData(
    block: suspend () -> BaseResponseBean<D>?,
    success: ((D) -> Unit)? = null,
    error: ErrorHandler? = null,
) = presenterRequest(
    block,
    success,
    error ?: ApiErrorHandler(),
)
