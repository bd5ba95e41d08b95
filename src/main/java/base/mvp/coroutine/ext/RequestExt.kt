package base.mvp.coroutine.ext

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
    block: suspend () -> BaseResponseBean<D>?,
    success: ((D) -> Unit)? = null,
    error: ErrorHandler? = null,
    isShowLoading: Boolean = true,
) = presenterRequest(
    block,
    success,
    error ?: ApiErrorHandler(),
    needLoading = isShowLoading,
)
