package com.sellelin.destiny.module.girlfriend.popupwindow

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixveno.baselibrary.popup.DimmedPopupWindow
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.adapter.TableUserAdapter
import com.sellelin.destiny.module.girlfriend.bean.TableUserInfoBO

/**
 * Shown after a room closes: the users who sat at the table, each with the time they stayed and a
 * follow button. The close button or a tap outside dismisses it.
 */
class TableUserPopupWindow(
    activity: Activity,
    private val users: List<TableUserInfoBO>?
) : DimmedPopupWindow(activity, true) {

    override fun getLayoutId(): Int = R.layout.pop_table_user

    override fun applySize() {
        width = -1
        height = -2
    }

    override fun initViews() {
        mRootView.findViewById<TextView>(R.id.tv_title)?.setText(R.string.str_table_user_pop_title)
        mRootView.findViewById<android.view.View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    init {
        // initViews runs inside the base constructor, before users is set.
        val list = mRootView.findViewById<RecyclerView>(R.id.rv_table_user_list)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = TableUserAdapter()
        list.adapter = adapter
        adapter.setList(users ?: emptyList())
    }
}
