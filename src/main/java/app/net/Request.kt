package app.net

import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import kotlin.coroutines.Continuation

/**
 * The one presenter request every `request` helper (under its many package names) delegates to:
 * BasePresenter.request (loading view, presenter scope, NetRequestHelper.requestData), with a
 * switch for the default error toast of an ApiErrorHandler.
 */
@Suppress("UNCHECKED_CAST")
fun <D> BasePresenter<*>.presenterRequest(
    newRequest: suspend () -> BaseResponseBean<D>?,
    onSuccess: ((D) -> Unit)? = null,
    onError: ErrorHandler = ApiErrorHandler(),
    onComplete: (() -> Unit)? = null,
    needLoading: Boolean = true,
    isCancel: Boolean = true,
    useAttachScope: Boolean = true,
    showErrorToast: Boolean = true,
    msg: String? = null,
    isTransParent: Boolean = true,
) {
    (onError as? ApiErrorHandler)?.isShowToast = showErrorToast
    request(
        newRequest as (Continuation<BaseResponseBean<D>?>) -> Any?,
        onSuccess, onError, onComplete, needLoading, msg, isCancel, isTransParent, useAttachScope
    )
}

/** The presenter request as RecordPresenter calls it; the call may answer a projected bean. */
@Suppress("UNCHECKED_CAST")
fun <D> BasePresenter<*>.request(
    call: suspend () -> BaseResponseBean<out D>?,
    onSuccess: ((D) -> Unit)? = null,
    errorHandler: ErrorHandler = ApiErrorHandler(),
    callToast: Boolean = true,
) = presenterRequest(call as suspend () -> BaseResponseBean<D>?, onSuccess, errorHandler, showErrorToast = callToast)
