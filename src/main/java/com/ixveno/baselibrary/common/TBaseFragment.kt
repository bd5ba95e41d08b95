/*
 * Base fragment that inflates its layout once, creates a presenter each time its view is created,
 * and shows loading either through the host activity or through its own dialog. BusUtils
 * registration spans onAttach to onDetach, while the presenter link and dialog are torn down in
 * onDestroyView. initView and initListener run on every onViewCreated, but initData runs only on
 * the first onResume. The own-dialog path uses the same pending-job scheme as TBaseActivity: a
 * delayed show waits for the configured delay, and an immediate request cancels it and shows at
 * once.
 */
package com.ixveno.baselibrary.common

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.config3.DefaultNetConfig
import app.dialog.LoadingDialog
import com.blankj.utilcode.util.BusUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TBaseFragment<P : LoadingDelegate?> : Fragment(), LoadingView {

    /**
     * Set in onAttach; showLoading and hideLoading do nothing while it is null.
     */
    protected var attachedActivity: Activity? = null
        private set
    /** The attached activity, as the fragments of the app read it. */
    val hostActivity: Activity?
        get() = attachedActivity
    protected var presenter: P? = null
        private set
    protected var rootView: View? = null
        private set
    var loadingDialog: LoadingDialog? = null
        private set
    private var loadingJob: Job? = null
    /**
     * Makes initData run once per fragment instance, not on every resume.
     */
    private var firstResume = true

    /**
     * Main-dispatcher scope for the show jobs, so dialog calls run on the UI thread.
     */
    private val scope by lazy {
        MainScope()
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun createPresenter(): P?
    protected abstract fun initData()
    protected abstract fun initView()

    protected open fun initListener() {}
    protected open fun isRegisterEventBus(): Boolean {
        return false
    }

    open fun createLoadingDialog(context: Context): LoadingDialog {
        return LoadingDialog(context)
    }

    override fun showLoading(cancelable: Boolean, message: String?, needPostDelay: Boolean) {
        val tmpActivity = attachedActivity ?: return

        if (tmpActivity.isFinishing || tmpActivity.isDestroyed) {
            return
        }

        // The host activity shows the loading dialog itself when it can
        if (tmpActivity is LoadingView) {
            (tmpActivity as LoadingView).showLoading(cancelable, message, needPostDelay)
            return
        }

        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(tmpActivity)
            // Cancelling the dialog dismisses it.
            loadingDialog!!.setOnCancelListener {
                dismissDialog(it)
            }
        }
        loadingDialog!!.setMessage(message)
        loadingDialog!!.setCancelable(cancelable)

        if (loadingJob != null) {
            // A pending show is kept when delayed, otherwise replaced by an immediate one
            if (needPostDelay) return
            loadingJob!!.cancel()
            loadingJob = null
            if (tmpActivity.isFinishing || tmpActivity.isDestroyed) return
            if (loadingDialog?.isShowing == false) loadingDialog!!.show()
        } else {
            // Example: with needPostDelay true the job waits delayMs, then shows only if the host
            // is still alive and the dialog is hidden; a hideLoading during the wait cancels the
            // job, so nothing appears.
            loadingJob = scope.launch {
                if (needPostDelay) {
                    val delay = DefaultNetConfig.instance.defaultConfig.delayMs //延迟
                    delay(delay)
                }

                if (tmpActivity.isFinishing || tmpActivity.isDestroyed) return@launch
                if (loadingDialog?.isShowing == false) loadingDialog!!.show()
            }
        }
    }

    override fun hideLoading() {
        val tmpActivity = attachedActivity ?: return

        // Mirrors showLoading, so the dialog is hidden in the same host that showed it.
        if (tmpActivity is LoadingView) {
            (tmpActivity as LoadingView).hideLoading()
            return
        }

        loadingJob?.cancel()
        loadingJob = null
        // Only destruction is checked here, so the dialog is still dismissed while the host is
        // finishing.
        if (tmpActivity.isDestroyed) return
        if (loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
    }

    private fun dismissDialog(di: DialogInterface?) {
        di?.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedActivity = getActivity()
        if (isRegisterEventBus()) {
            BusUtils.register(this)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The cached view is returned again when the view is recreated, keeping the same view
        // tree, and getLayoutId is read only the first time.
        if (rootView == null) {
            rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter stops reporting loading to this fragment once its view is gone; the next
        // onViewCreated makes a new one.
        presenter?.clearLoadingView()
        loadingJob?.cancel()
        loadingJob = null
        if (loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
    }

    override fun onDetach() {
        // Pairs with the registration in onAttach.
        if (isRegisterEventBus()) {
            BusUtils.unregister(this)
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // onResume follows onViewCreated, so the presenter and views exist when initData runs.
            initData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation replaces any earlier presenter with a new one.
        presenter = createPresenter()
        presenter?.attachLoadingView(this)
        initView()
        initListener()
    }
}
