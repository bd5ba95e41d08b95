package core.net

import app.net.ApiErrorHandler
import app.net.presenterRequest
import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use. autoHideDialog is accepted and changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun <D> BasePresenter<*>.request(
    api: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler? = null,
    onComplete: (() -> Unit)? = null,
    showDialog: Boolean = true,
    failedToast: Boolean = true,
    autoHideDialog: Boolean = true,
) = presenterRequest(
    api,
    onSuccess,
    onError ?: ApiErrorHandler(),
    onComplete = onComplete,
    needLoading = showDialog,
    showErrorToast = failedToast,
)
