package com.sellelin.destiny.module.message.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.helper.UserRepository
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.message.activity.SayHelloCardListActivity
import com.sellelin.destiny.module.message.adapter.SayHelloAdapter
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.utils.TimeUtils
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class SayHelloView : FrameLayout {
    private val mTodayList: MutableList<MsgChannelBean> by lazy {
        ArrayList<MsgChannelBean>()
    }
    private val mSayHelloAdapter: SayHelloAdapter by lazy {
        SayHelloAdapter()
    }
    private val mHeaderView:View by lazy {
        LayoutInflater.from(context).inflate(R.layout.header_say_hello, this, false)
    }

    

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_say_hello, this)
        setupTexts()
        setupRecyclerView()
        bindListeners()
    }

    private fun bindListeners() {
        val avatarContainer = mHeaderView.findViewById<StatusOverlyAvatarView>(ViewIds.avatar_view)
        ClickUtils.setClickListener(avatarContainer) {
            openCardListAll()
        }
        ClickUtils.setClickListener(mHeaderView) {
            openCardListAll()
        }
        mSayHelloAdapter.setOnItemClickListener { adapter, view, position ->
            openCardListFrom(position)
        }
    }

    private fun addHeader() {
        mSayHelloAdapter.addHeaderView(mHeaderView)
        mSayHelloAdapter.wrapHeaderLayout()
    }

    

    private fun setupRecyclerView() {
        val rvList = findViewById<InterceptRecyclerView>(ViewIds.hello_list)
        rvList.itemAnimator = null
        rvList.setHasFixedSize(true)
        rvList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvList.addItemDecoration(SpacingDecoration())
        rvList.adapter = mSayHelloAdapter
    }

    private fun setupTexts() {
        val context: Context = context
        findViewById<TextView>(ViewIds.tv_hello_text).text = context.getString(R.string.str_new_hello)
        mHeaderView.findViewById<TextView>(ViewIds.tv_hello_tip).text = context.getString(R.string.str_today_hello)
        findViewById<TextView>(ViewIds.tv_empty).text = context.getString(R.string.str_hello_empty)
    }

    private fun updateUnreadCount() {
        val totalCount: Int = totalHelloSize
        findViewById<BLTextView>(ViewIds.tv_unread_count)?.visibility =
            if (totalCount > 0) View.VISIBLE else View.GONE
        val tvCount = findViewById<BLTextView>(ViewIds.tv_unread_count)
        tvCount.text = if (totalCount > 99) "99+" else totalCount.toString()
    }

    private fun showEmptyView() {
        findViewById<InterceptRecyclerView>(ViewIds.hello_list).visibility = View.GONE
        findViewById<BLLinearLayout>(ViewIds.hello_empty_view).visibility = View.VISIBLE
    }

    private fun openCardListAll() {
        val userIds = ArrayList<String>()
        for (bean in mTodayList) {
            userIds.add(UserRepository.removeKeyPrefix(bean.account))
        }
        for (bean in mSayHelloAdapter.data) {
            userIds.add(UserRepository.removeKeyPrefix(bean.account))
        }
        SayHelloCardListActivity.Companion.start(context, userIds)
    }

    private fun openCardListFrom(clickPos: Int) {
        val userIds = ArrayList<String>()
        for (i in clickPos until mSayHelloAdapter.data.size) {
            userIds.add(
                UserRepository.removeKeyPrefix(
                    mSayHelloAdapter.data.get(i).account
                )
            )
        }
        SayHelloCardListActivity.Companion.start(context, userIds)
    }

    private fun showHelloList() {
        findViewById<InterceptRecyclerView>(ViewIds.hello_list).visibility = View.VISIBLE
        findViewById<BLLinearLayout>(ViewIds.hello_empty_view).visibility = View.GONE
    }

    private fun sortByPostTime(unreadHelloList: MutableList<MsgChannelBean>) {
        unreadHelloList.sortWith { o1: MsgChannelBean, o2: MsgChannelBean ->
            when {
                o1.postTime > o2.postTime -> {
                    //如果 o1 的时间大于 o2 的时间，则表示时间靠后,所以靠前放
                    // 就是时间靠后的，在数组中靠在前
                    -1
                }

                o1.postTime < o2.postTime -> {
                    //如果 o1 的时间小于 o2 的时间，则表示时间靠前,所以靠后放
                    //就是时间靠前的在数组中靠在后
                    1
                }

                else -> {
                    0
                }
            }
        }
    }


    /**
     * 对外方法
     */

    val allHelloData: MutableList<MsgChannelBean>
        get() {
            val msgDatas: MutableList<MsgChannelBean> = ArrayList<MsgChannelBean>()
            msgDatas.addAll(mTodayList)
            msgDatas.addAll(mSayHelloAdapter.data)
            return msgDatas
        }

    /**
     *  未回复的打招呼数量
     */
    val totalHelloSize: Int
        get() = mTodayList.size + mSayHelloAdapter.data.size

    /**
     *  设置打招呼列表数据
     */
    fun setHelloList(unreadHelloList: MutableList<MsgChannelBean>?) {
        if (unreadHelloList == null || unreadHelloList.isEmpty()) {
            showEmptyView()
            return
        }
        mTodayList.clear()
        //按消息发送时间从晚到早排序，最新的在列表前面
        sortByPostTime(unreadHelloList)
        //按时间分为 今天的和之前的
        val todayDataList: MutableList<MsgChannelBean> = ArrayList<MsgChannelBean>()
        val oldDataList: MutableList<MsgChannelBean> = ArrayList<MsgChannelBean>()
        for (msg in unreadHelloList) {
            if (TimeUtils.isToday(msg.postTime)) {
                mTodayList.add(msg)
                todayDataList.add(msg)
            } else {
                oldDataList.add(msg)
            }
        }
        //设置头像数据
        val avatarContainer = mHeaderView.findViewById<StatusOverlyAvatarView>(ViewIds.avatar_view)
        avatarContainer.setDataList(todayDataList)

        //设置header
        val hasTodayData: Boolean = !mTodayList.isEmpty()
        if (hasTodayData) {
            if (!mSayHelloAdapter.hasHeaderLayout()) {
                addHeader()
            }
        } else {
            mSayHelloAdapter.removeHeaderView(mHeaderView)
        }

        //设置之前打招呼的列表数据
        mSayHelloAdapter.setList(oldDataList)

        //显示列表或空视图
        if (mTodayList.isEmpty() && mSayHelloAdapter.data.isEmpty()) {
            showEmptyView()
        } else {
            showHelloList()
        }
        updateUnreadCount()
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position == 0) 0 else SizeUtils.dp2px(8f)
        }
    }
}
