package com.sellelin.destiny.module.tabmain.dynamic2

import androidx.recyclerview.widget.RecyclerView
import com.ixveno.baselibrary.common.LoadingView
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean

/**
 * A list page of the home tabs, fed by MainListPresenter.
 */
interface ListView<T> : LoadingView {
    fun onListLoaded(list: MMListBaseBean<T>)

    /** The load failed (or there is no network): the page offers a retry. */
    fun showRetry()

    fun showEmpty()

    /** The page became the selected one; a page without an empty check does nothing. */
    fun hideLoading3() {}

    fun getRecyclerView(): RecyclerView?

    fun onTableStatus(allowTableStatus: AllowTableStatus)

    fun onFriendSelected(chooseFriendBean: ChooseFriendBean?, z: Boolean)

    fun getDataError()
}
