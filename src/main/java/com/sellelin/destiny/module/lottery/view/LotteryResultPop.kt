package com.sellelin.destiny.module.lottery.view

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.TBasePopupWindow
import com.sellelin.destiny.R
import com.sellelin.destiny.module.lottery.adapter.LotteryResultGiftAdapter
import com.sellelin.destiny.module.lottery.bean.LotteryGiftBean

/**
 * 抽奖结果弹窗: the gifts one draw (or ten) brought and their worth, with buttons to draw once or
 * ten times again. The choice goes to the result callback: 1 draws once, 2 draws ten times.
 */
class LotteryResultPop(act: Activity) : TBasePopupWindow(act, true) {

    private var resultCallback: ((Int) -> Unit)? = null
    // Set in initViews, which the base constructor calls before this class's initializers run.
    private lateinit var adapter: LotteryResultGiftAdapter

    override fun getLayoutId(): Int = R.layout.pop_lottery_result

    override fun applySize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val list = mRootView.findViewById<RecyclerView>(R.id.rv_lottery_gift)
        list.layoutManager = GridLayoutManager(activity, 3)
        adapter = LotteryResultGiftAdapter()
        list.adapter = adapter
        ClickUtils.setClickListener(mRootView.findViewById(R.id.tv_lottery_again_single)) { chooseAgain(LotteryGiftBean.SINGLE) }
        ClickUtils.setClickListener(mRootView.findViewById(R.id.tv_lottery_again_ten)) { chooseAgain(LotteryGiftBean.TEN) }
        ClickUtils.setClickListener(mRootView.findViewById(R.id.iv_close)) { dismiss() }
    }

    override fun initData() {
    }

    private fun chooseAgain(type: Int) {
        dismiss()
        resultCallback?.invoke(type)
    }

    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }

    /**
     * Shows the gifts of the draw and their worth.
     */
    fun showResult(gift: LotteryGiftBean) {
        mRootView.findViewById<TextView>(R.id.tv_lottery_title).text =
            activity.getString(R.string.str_lottery_result_title, gift.roseCount.toString())
        mRootView.findViewById<TextView>(R.id.tv_lottery_again_single).text = activity.getString(R.string.str_single_lottery)
        mRootView.findViewById<TextView>(R.id.tv_lottery_again_ten).text = activity.getString(R.string.str_multiple_lottery)
        adapter.setList(gift.giftList ?: arrayListOf())
        showAtCenter()
    }
}
