package com.sellelin.destiny.module.tabmain.fragment

import android.os.Bundle
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO

/**
 * The post list shown inside the new-user red packet screen. Every page it loads is also handed
 * to the listener, which the screen uses to show the rose count and join the activity.
 */
class NewUserRedPacketFragment : BaseRoomListFragment<MainAccostRoomBO>() {

    private var listener: ((MMListBaseBean<MainAccostRoomBO>) -> Unit)? = null

    val activityID: String
        get() = arguments?.getString(KEY_ACTIVITY_ID) ?: ""

    fun setListener(listener: ((MMListBaseBean<MainAccostRoomBO>) -> Unit)?) {
        this.listener = listener
    }

    override fun createAdapter(): BaseAdapter<MainAccostRoomBO, BaseViewHolder> =
        GetAccostMMListAdapter(requireActivity(), false, true, true)

    override fun getListType(): Int = MMListBaseBean.MM_LIST_TYPE_ACCOST

    override fun onTableStatus(allowTableStatus: AllowTableStatus) {}

    override fun onListLoaded(mMListBaseBean: MMListBaseBean<MainAccostRoomBO>) {
        super.onListLoaded(mMListBaseBean)
        listener?.invoke(mMListBaseBean)
    }

    companion object {
        private const val KEY_ACTIVITY_ID = "activityID"

        fun newInstance(activityID: String): NewUserRedPacketFragment = NewUserRedPacketFragment().apply {
            arguments = Bundle().apply { putString(KEY_ACTIVITY_ID, activityID) }
        }
    }
}
