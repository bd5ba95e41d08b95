/*
 * Shows paged user search results and lets the user enter a chat room with a selected user. The
 * host activity, cast to SearchUserByAnyActivity, runs the searches. It pushes a fresh result set
 * in through setUsers and later pages through appendUsers. The fragment tracks the current page
 * and whether the last page was reached. Reaching the list end calls loadMore to ask the host for
 * the next page. Selecting an ID requests room entry and launches RoomChatActivity.
 */
package com.sellelin.destiny.module.message.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.net.ApiClient
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.message.activity.SearchUserByAnyActivity
import com.sellelin.destiny.module.message.adapter.UserListAdapter
import com.sellelin.destiny.module.message.bean.UserBO
import com.ixveno.baselibrary.common.LoadingDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SearchUserResultFragment : BasePresenterWrapper<LoadingDelegate>() {
    private var recyclerView: RecyclerView? = null
    private var isLastPage =false
    @get:JvmName("lazyAdapter")
    private val adapter: UserListAdapter by lazy { UserListAdapter() }
    /**
     * Last requested page number; starts at 1 and is reset to 1 by setUsers.
     */
    private var page =1
    override fun getLayoutId()= R.layout.fragement_search_user_result
    /**
     * The type parameter is the bare LoadingDelegate, so this fragment runs without a presenter
     * and returns null.
     */
    override fun createPresenter(): LoadingDelegate? {
       return null
    }

    override fun initView() {
        recyclerView = view?.findViewById(ViewIds.rv_user_list)
        recyclerView?.layoutManager = LinearLayoutManager(hostActivity,RecyclerView.VERTICAL,false)
        adapter.loadMoreModule.isEnableLoadMore= true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        adapter.setOnIdSelectedListener { userID ->
            searchUser(userID)
        }
        recyclerView?.adapter = adapter;
    }

    /**
     * On the last page the footer shows its end state without a request; otherwise page steps up,
     * e.g. from 1 to 2, before the host is asked for it.
     */
    private fun loadMore() {
        if (isLastPage){
            adapter.loadMoreModule.loadMoreEnd(true)
        }else{
            page+=1
            (hostActivity as SearchUserByAnyActivity).searchUsers(page)
        }
    }

    override fun initData() {

    }

    private fun searchUser(userID: String){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance().getString(R.string.str_tips_not_net))
            return
        }
        val params = java.util.HashMap<String, Any>()
        params["targetUserID"] = userID
        // Runs in a new CoroutineScope on Dispatchers.IO; the activity opens only when a non-null
        // room ID comes back.
        NetRequestHelper.requestData<AudienceInfoBean>( CoroutineScope(Dispatchers.IO) ,
            {
                val requestBody = ApiClient.buildRequestBody(params)
                ApiClient.createService(ChatApi::class.java).enterRoom(requestBody)
            },  {
                it?.roomInfo?.roomID?.let {roomID->
                    RoomChatActivity.launch(1,userID, chatGroupId = roomID)
                }


            }, SearchUserCallback()
        )
    }

    fun getAdapter(): UserListAdapter {
        return adapter
    }

    fun appendUsers(users: java.util.ArrayList<UserBO>?, isLastPage: Boolean) {
        this.isLastPage = isLastPage
        // A null or empty page ends loading and sets isLastPage to true, whatever the argument
        // said.
        if ((users?.size ?: 0 )> 0){
            users?.let { adapter.addData(it) }
            if (this.isLastPage){
                adapter.loadMoreModule.loadMoreEnd(true)
            }else{
                adapter.loadMoreModule.loadMoreComplete()
            }
        }else{
            adapter.loadMoreModule.loadMoreEnd(true)
            this.isLastPage = true
        }
    }

    fun filterUsers(keyword:String) {
        adapter.setKeyword(keyword)
    }

    fun setUsers(users: java.util.ArrayList<UserBO>, isLastPage: Boolean) {
        // Replaces the list and resets paging for a new search.
        this.isLastPage =false
        page = 1
        adapter.setList(users)
        if (users.size<=0){
            this.isLastPage = true
            page = 1
        }
        adapter.loadMoreModule.loadMoreComplete()
        // This overrides the true set above for an empty list, so the caller's flag decides
        // whether load-more continues.
        this.isLastPage =isLastPage
        recyclerView?.scrollToPosition(0)
    }

}
