/*
 * Shows a bottom popup listing a friend room's audience, which is loaded from the server one page
 * at a time. initData shows the loading label and queues the first request, and onShown builds the
 * adapter once. The adapter's load-more callback goes back into loadAudienceList, so every page
 * uses the same request path. pageNum is shared by requests and responses: the server's returned
 * page replaces it, page 1 replaces the list, and later pages append to it. isDismissed makes late
 * responses and errors after closing leave the list untouched.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import app.resources.ViewIds
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.adapter.MemberListAdapter
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.AudienceListBean
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import android.widget.TextView

class AudiencePopupWindow(
    act: Activity,
    private val friendRoomID: String,
    val onAvatarClick: (String) -> Unit
) : CallbackPopupWindow(act) {

    private var memberAdapter: MemberListAdapter? = null
    /**
     * Page sent with the next request; it is overwritten by the page number each successful
     * response returns.
     */
    private var pageNum = 1
    private var isDismissed = false

    override fun getLayoutId(): Int = R.layout.popupwindow_audience_list_view

    override fun initData() {
        rootView.findViewById<android.widget.TextView>(ViewIds.tv_loading)?.visibility =
            View.VISIBLE
        // Posted, so the first request starts after initData returns rather than inside it.
        rootView.post {
            loadAudienceList()
        }
    }

    override fun onShown() {
        super.onShown()
        setBackgroundAlpha(1f)
        initMemberList()
    }

    private fun initMemberList() {
        // Guard so repeated shows reuse one adapter instead of binding and registering load-more
        // again.
        if (memberAdapter == null) {
            memberAdapter = MemberListAdapter {
                // Dismissing first sets isDismissed, so any page response still in flight is
                // ignored.
                dismiss()
                onAvatarClick.invoke(it)
            }
            (rootView.findViewById<RecyclerView>(ViewIds.rv_audience).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            memberAdapter?.bindToRecyclerView(rootView.findViewById(ViewIds.rv_audience))
            memberAdapter?.loadMoreModule?.isEnableLoadMore = true
            // Reaching the list end requests the current pageNum through the same loader.
            memberAdapter?.setLoadMoreListener { loadAudienceList() }
        }
    }

    fun showWithMembers(list: List<RoomMemberBO>) {
        setAnimationStyle(R.style.pop_bottom_in_out)
        showAtBottom()
    }

    override fun dismiss() {
        isDismissed = true
        super.dismiss()
    }

    private fun loadAudienceList() {
        val json = hashMapOf<String, Any>()
        json["friendRoomID"] = friendRoomID
        json["pageNum"] = pageNum

        NetRequestHelper.requestData<AudienceListBean>(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            useApiClient = {
                val api = ApiClient.getService(GirlFriendApi::class.java)
                api.getMemberList(ApiClient.buildRequestBody(json))
            },
            onSuccess = {
                rootView.findViewById<android.widget.TextView>(ViewIds.tv_loading)?.visibility =
                    View.GONE
                if (isDismissed) {
                    // The loading label is already hidden, but a closed popup's adapter is left
                    // untouched.
                    return@requestData
                }
                val list = it?.audienceList
                if (it == null || list == null) {
                    // An empty body or missing list only ends the load-more spinner; pageNum keeps
                    // its value.
                    memberAdapter?.loadMoreComplete()
                    return@requestData
                }
                if (pageNum == 1) {
                    memberAdapter?.setNewInstance(list)
                    renderOnlineCount(it.onlineMemberNum)
                } else {
                    memberAdapter?.addData(list)
                }
                pageNum = it.pageNum

                if (it.isEnd) {
                    // Stops further load-more triggers once the server reports the last page.
                    memberAdapter?.loadMoreEnd(false)
                } else {
                    memberAdapter?.loadMoreComplete()
                }
            },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    if (isDismissed) {
                        return
                    }
                    // pageNum is not advanced on failure, so a retry asks for the same page again.
                    memberAdapter?.loadMoreFail()
                }
            }
        )
    }

    /**
     * Title comes from a format string filled with the online count, and it is set only from the
     * first page.
     */
    private fun renderOnlineCount(count: Int) {
        rootView.findViewById<TextView>(ViewIds.tv_title).text =
            MainApplication.sCtx.getString(R.string.str_online_people_format, count)
    }
}
