package app.coroutine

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
    nextBlock: ((D) -> Unit)? = null,
    error: ErrorHandler? = null,
    isRefresh: Boolean = true,
    onComplete: (() -> Unit)? = null,
) = presenterRequest(
    api,
    nextBlock,
    error ?: ApiErrorHandler(),
    onComplete = onComplete,
    needLoading = isRefresh,
)
