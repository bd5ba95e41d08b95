/*
 * Shows a bottom popup listing a friend room's partners. initViews builds the adapter and
 * registers the popup with BusUtils, and initData posts the partner-list request. The request's
 * result fills the adapter unless the popup has been dismissed. A bus event tagged
 * EVENT_REFRESH_PARTNER_LIST requests the list again while the popup is showing. Tapping an avatar
 * closes the popup and then passes that user id to onAvatarClick.
 */
package com.sellelin.destiny.module.girlfriend.popupwindow

import android.app.Activity
import app.resources.ViewIds
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.module.girlfriend.adapter.MemberListAdapter
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Popup listing the partners of a friend room.
 */
class ActualIncomePop(
    act:Activity,
    private val friendRoomID:String,
    var onAvatarClick:((userId:String)->Unit)
) : CallbackDialog( act){

    /**
     * Null until setupAdapter runs, so every use goes through a safe call.
     */
    private var memberAdapter:MemberListAdapter? = null
    /**
     * Set only by dismiss, so a network result that arrives late is not put into a closed popup's
     * list.
     */
    private var dismissed = false


    override fun getLayoutID2(): Int =R.layout.pop_actual_income

    override fun initViews() {
        super.initViews()
        setupAdapter()
        BusUtils.register(this)
    }

    override fun applySize() {
        super.applySize()
        setDimAmount( 1F)
    }

    override fun initData() {
        // Posting moves the request onto the root view's message queue instead of running it
        // inside initData.
        mRootView.post{loadPartnerList()}
    }

    fun setupAdapter(){
            memberAdapter = MemberListAdapter { userId ->
                dismiss()
                onAvatarClick.invoke(userId)
            }
        memberAdapter?.setPartnerMode( true)
        memberAdapter?.bindToRecyclerView( mRootView.findViewById(ViewIds.rv_partner_list))
    }

    override fun dismiss() {
        dismissed = true
        BusUtils.unregister(this)
        super.dismiss()
    }

    private fun loadPartnerList(){
        val map = HashMap<String, Any>()
        map.put("friendRoomID", friendRoomID)
        // Each call builds its own scope on the main dispatcher; with SupervisorJob, one failed
        // child does not cancel the scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        NetRequestHelper.requestData(scope, {
            ApiClient.instance.createService(GirlFriendApi::class.java).getPartnerIncome( ApiClient.instance.buildRequestBody( map))
        },{result: List<RoomMemberBO>? ->
            if( !dismissed) {
                // A null result is passed to the adapter unchanged.
                memberAdapter?.setList(result)
            }
        }, ErrorCallback())
    }

    fun showWithAnimation(){
        setAnimationStyle(R.style.pop_bottom_in_out)
        showAtBottom()
    }

    class ErrorCallback: ApiErrorHandler() {
        override fun showErrorToast(code: Int, msg: String?, source: Any?) {
            super.showErrorToast(code, msg, source)
        }
    }

    /**
     * Delivered only while registered, which is from initViews until dismiss; even then it reloads
     * only while the popup is showing.
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_PARTNER_LIST")
    fun refreshData(){
        if( isShowing ) {
            loadPartnerList()
        }
    }
}
