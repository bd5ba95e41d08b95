/*
 * Base activity that inflates its layout, creates a presenter that reports loading through this
 * activity, and shows or hides a single loading dialog. onCreate runs the setup hooks in a fixed
 * order. showLoading and hideLoading share the lazily created dialog and one coroutine job, so a
 * delayed show can be cancelled before the dialog appears. onDestroy undoes the setup.
 */
package com.ixveno.baselibrary.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.config3.DefaultNetConfig
import app.dialog.LoadingDialog
import com.blankj.utilcode.util.BusUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TBaseActivity<P : LoadingDelegate?> : AppCompatActivity(), LoadingView {

    /**
     * Main-dispatcher scope, created on first use, so the show jobs touch the dialog on the UI
     * thread.
     */
    protected val scope by lazy {
        MainScope()
    }

    protected var presenter: P? = null
        private set
    var loadingDialog: LoadingDialog? = null
        private set
    /**
     * Only hideLoading, onDestroy or an immediate show reset this to null, so while it is set a
     * delayed request is ignored.
     */
    private var loadingJob: Job? = null

    protected abstract fun getLayoutId(): Int
    protected abstract fun initEnv()

    protected abstract fun createPresenter(): P?
    protected abstract fun initData()
    protected abstract fun initView()
    protected open fun afterInit() {}
    protected open fun isRegisterEventBus(): Boolean {
        return false
    }

    protected open fun getContentView(): View? {
        // A layout id of 0 makes onCreate skip setContentView.
        if (getLayoutId() == 0) {
            return null
        }
        return LayoutInflater.from(this).inflate(getLayoutId(), null, false)
    }

    open fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }

    /**
     * Example: a delayed call launches a job that waits delayMs; an immediate call before
     * hideLoading cancels that job and shows the dialog at once.
     */
    override fun showLoading(cancelable: Boolean, message: String?, needPostDelay: Boolean) {
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog()
                loadingDialog!!.setOnCancelListener { dismissDialog(it) }
            }
            loadingDialog!!.setMessage(message)
            loadingDialog!!.setCancelable(cancelable)
            if (loadingJob != null) {
                // A pending show is kept when delayed, otherwise replaced by an immediate one
                if (needPostDelay) return
                loadingJob!!.cancel()
                loadingJob = null
                if (!isFinishing && !isDestroyed) {
                    if (loadingDialog?.isShowing == false) loadingDialog!!.show()
                }
            } else {
                loadingJob = scope.launch {
                    if (needPostDelay) {
                        val delay = DefaultNetConfig.instance.defaultConfig.delayMs //延迟
                        delay(delay)
                    }
                    // Checked again after the wait, since the activity may have started finishing
                    // during the delay.
                    if (!isFinishing && !isDestroyed) {
                        if (loadingDialog?.isShowing == false) loadingDialog!!.show()
                    }
                }
            }
        }
    }

    override fun hideLoading() {
        // Cancelling first keeps a delayed show that has not fired yet from showing the dialog
        // after it was hidden.
        loadingJob?.cancel()
        loadingJob = null
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = getContentView()
        contentView?.let {
            setContentView(it)
        }

        initEnv()
        if (isRegisterEventBus()) {
            BusUtils.register(this)
        }
        // The presenter exists before initView, afterInit and initData run.
        presenter = createPresenter()
        presenter?.attachLoadingView(this)

        initView()
        afterInit()
        initData()
    }

    override fun onDestroy() {
        loadingJob?.cancel()
        loadingJob = null
        // The dialog is dismissed while the activity is still valid, before super.onDestroy.
        if (loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
        super.onDestroy()
        presenter?.clearLoadingView()
        if (isRegisterEventBus()) {
            BusUtils.unregister(this)
        }
    }

    private fun dismissDialog(di: DialogInterface?) {
        di?.dismiss()
    }
}
