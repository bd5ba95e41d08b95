/*
 * Searches users by ID or nickname, one page at a time, and routes the result by the view's
 * getFromType value. Without a network it shows a toast and sends nothing. Otherwise null keyword
 * and nickname are sent as empty strings, and errors go to SearchUserCallback.
 */
package app.message.presenter

import app.base.ext.request
import app.message.api.UserSearchApi
import app.net.ApiClient
import app.net.ApiPresenter
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.activity.SearchUserByAnyActivity
import com.sellelin.destiny.module.message.bean.UserBO
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.netease.nim.uikit.common.util.sys.NetworkUtil

class SearchUserPresenter : ApiPresenter<SearchUserByAnyActivity>() {

    fun getCurrentView(): SearchUserByAnyActivity? = view

    fun searchUser(keyword: String?, nickname: String?, pageNum: Int) {
        if (!NetworkUtil.isNetAvailable(view)) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_no_internet_connection))
            return
        }
        // A fresh list is built on each call, so only the current page's users are passed on.
        val userList = ArrayList<UserBO>()
        val map: HashMap<String, Any> = hashMapOf()
        map["ID"] = keyword ?: ""
        map["nickname"] = nickname ?: ""
        map["pageNum"] = pageNum
        request(
            apiCall = {
                ApiClient.instance.let { apiClient ->
                    apiClient.createService(UserSearchApi::class.java).searchUser(apiClient.buildRequestBody(map))
                }
            },
            onSuccess = {
                when (getCurrentView()?.getFromType()) {
                    // Result-list mode: page 1 replaces the fragment's users and shows the no-user
                    // toast when the list is null or empty, while later pages append. A missing
                    // isEnd counts as false.
                    1 -> {
                        it?.list?.let { it1 -> userList.addAll(it1) }
                        if (pageNum != 1) {
                            getCurrentView()?.getResultFragment()?.appendUsers(userList, it?.isEnd ?: false)
                        } else {
                            getCurrentView()?.getResultFragment()?.setUsers(userList, it?.isEnd ?: false)
                            if (it?.list == null || it.list!!.isEmpty()) {
                                getCurrentView()?.showNoUserToast()
                            }
                        }
                    }
                    // Direct mode: opens the home page of the first returned user's userID, or
                    // shows the no-user toast when nothing matched.
                    2 -> {
                        if (it?.list?.isNotEmpty() == true) {
                            UserHomePageActivity.launcher.start(getCurrentView()!!, it.list!![0].userID, false)
                        } else {
                            getCurrentView()?.showNoUserToast()
                        }
                    }
                    else -> {

                    }
                }
            },
            onError = SearchUserCallback()
        )
    }

}
