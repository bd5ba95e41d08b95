/*
 * Shows a fixed-size dialog with a switch for whether others may send table invitations. initData
 * seeds the switch from the locally stored status and subscribes to bus events. Flipping the
 * switch sends a request, and the reply becomes the new stored status and fires the callbacks.
 * Dismissing the dialog unsubscribes it again.
 */
package com.sellelin.destiny.module.main.widget

import android.app.Activity
import android.widget.ImageView
import android.widget.ToggleButton
import app.resources.ViewIds
import app.helper.AllowTableHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.net.UserInfoApi
import com.sellelin.destiny.module.mine.view.OldToggleTableView
import com.ixveno.baselibrary.common.ClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import me.jessyan.autosize.utils.AutoSizeUtils

class AllowTableTimerPop(act: Activity) : CallbackDialog(act, true) {

    var closeCallback: (() -> Unit)? = null
    var statusChangeCallback: (() -> Unit)? = null

    override fun applySize() {
        // A dim amount of 1 darkens the area behind the dialog completely.
        setDimAmount(1f)
        width = AutoSizeUtils.dp2px(MainApplication.instance, 314f)
        height = AutoSizeUtils.dp2px(MainApplication.instance, 146f)
    }

    override fun getLayoutID2(): Int {
        return R.layout.pop_allow_table_timer
    }

    override fun initViews() {
        ClickUtils.onDebounceClick(mRootView.findViewById<ImageView>(ViewIds.iv_close)) {
            // The click is debounced, and the close callback runs before the dialog is dismissed.
            closeCallback?.invoke()
            dismiss()
        }

        mRootView.findViewById<OldToggleTableView>(ViewIds.view_allow_table).onToggleTableChange = {
            loadAllowTableStatus()
        }
    }

    override fun initData() {
        mRootView.findViewById<OldToggleTableView>(ViewIds.view_allow_table).setData(AllowTableHelper.instance.getStatus().isOpen)
        // Paired with BusUtils.unregister(this) in dismiss().
        BusUtils.register(this)
    }

    private fun loadAllowTableStatus() {
        // each request runs in a scope of its own
        NetRequestHelper.requestData(CoroutineScope(SupervisorJob(null).plus(Dispatchers.IO)), {
            // The body carries no chosen on or off value, so the stored status is whatever the
            // server returns. The scope is not cancelled when the dialog is dismissed.
            ApiClient.instance.createService(UserInfoApi::class.java)
                .setAllowTableInvitation(ApiClient.instance.buildDefaultRequestBody())
        },
                {
                    // A missing reply is stored as false. Both callbacks run on success, but the
                    // dialog is not dismissed here.
                    AllowTableHelper.instance.setOpen(it?.isOpen ?: false)
                    statusChangeCallback?.invoke()
                    closeCallback?.invoke()
                }, ApiErrorHandler())
    }

    override fun dismiss() {
        BusUtils.unregister(this)
        super.dismiss()
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_ALLOW_TABLE")
    fun onRefreshAllowTable(allowTable: Boolean) {
        // Events with this tag only set the toggle's checked state from the given value, and no
        // request is sent.
        mRootView.findViewById<ToggleButton>(ViewIds.toggle_table).isChecked = allowTable
    }
}
