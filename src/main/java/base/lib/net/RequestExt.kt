package base.lib.net

import app.net.ApiErrorHandler
import app.net.presenterRequest
import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * The presenter request (app.net.presenterRequest) under the parameter names its callers
 * use. isPreviewData is accepted and changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun <D> BasePresenter<*>.request(
    block: suspend () -> BaseResponseBean<D>?,
    success: ((D) -> Unit)? = null,
    errorInterceptor: ErrorHandler? = null,
    showLoading: Boolean = true,
    cancelable: Boolean = true,
    isPreviewData: Boolean = false,
) = presenterRequest(
    block,
    success,
    errorInterceptor ?: ApiErrorHandler(),
    needLoading = showLoading,
    isCancel = cancelable,
)
