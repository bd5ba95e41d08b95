package app.net

import app.net2.BasePresenter
import app.net2.ErrorHandler
import com.ixveno.baselibrary.common.LoadingView

/**
 * Presenter base of the app's screens: the attached view of BasePresenter (also read as
 * `activity` through BasePresenter.getActivity) under the names the presenters use, and an
 * ApiErrorHandler (toast the message) as the default error handler. Requests go through
 * BasePresenter.request; the `request` helpers delegate to it.
 */
open class ApiPresenter<V : LoadingView> : BasePresenter<V>() {

    val mView: V?
        get() = view

    val mMvpView: V?
        get() = view

    val currentActivity: V?
        get() = view

    fun attachedActivity(): V? = view

    fun activityOf(): V? = view

    /** Runs the block on the view, only while one is attached. */
    fun viewAttached(block: V.() -> Unit) {
        view?.block()
    }

    override fun getErrorHandler(): ErrorHandler = ApiErrorHandler()
}
