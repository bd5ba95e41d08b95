/*
 * Shows a popup that asks why a recharge failed, lists the answer choices as a vertical checklist,
 * and submits the chosen ones plus an optional typed reason. The init block wires the list
 * adapter, the item-click toggling and the close and submit buttons. initData then fills the
 * title, question and coin text from the cached charge bean and creates the selection map. Item
 * clicks record each row's checked state in checkBoxList, keyed by position. That map drives the
 * free-text field, the submit button's enabled state and the payload, which goes to onSubmit
 * before the popup dismisses.
 */
package com.sellelin.destiny.module.mine.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.config.Dimens
import app.helper.ChargeCache
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.adapter.PurchasesFailSecondAdapter
import com.sellelin.destiny.module.mine.bean.RechargeAnswer
import com.sellelin.destiny.module.mine.bean.RechargeFailedInfo
import com.sellelin.destiny.utils.JsonUtils
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

/**
 * 充值失败提示弹窗
 */
class RechargeFailPopup(
    act: Activity,
    val onSubmit: (HashMap<String, Any>) -> Unit
) : CallbackPopupWindow(act, false) {
    /**
     * Read from ChargeCache in initData; the list builder and the submit handler read answerList
     * from it.
     */
    private var rechargeFailedInfo: RechargeFailedInfo? = null

    /**
     * With spanCount 1, a vertical layout and zero edges, neighbouring answers are separated by
     * Dimens.spacing() in total, half on each side, with nothing above the first answer or below
     * the last.
     */
    private val spacingDecoration = GridSpacingItemDecoration(
        innerVertical = Dimens.spacing(),
        innerHorizontal = Dimens.spacing(),
        spanCount = 1,
        headerCount = 0,
    )

    private var answerAdapter: PurchasesFailSecondAdapter? = null

    /**
     * Position-to-checked map; it is created in initData, so a click or submit before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkBoxList: HashMap<Int, Boolean>

    override fun getLayoutID2(): Int {
        return R.layout.pop_purchases_fail_second
    }

    init {
        initRecyclerView()
        initClickListeners()
    }


    @SuppressLint("CutPasteId")
    private fun initRecyclerView() {
        // 初始化适配器
        if (answerAdapter == null) {
            answerAdapter = PurchasesFailSecondAdapter()
        }
        mRootView.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val dataList = mutableListOf<RechargeAnswer>()
        // Each answer string is wrapped as a RechargeAnswer; when rechargeFailedInfo or its
        // answerList is null, the adapter gets an empty list.
        rechargeFailedInfo?.answerList?.forEach {
            dataList.add(RechargeAnswer(it))
        }
        answerAdapter?.setList(dataList)
        answerAdapter?.setOnItemClickListener { _, view, position ->
            // 切换复选框状态并更新开关状态
            view.findViewById<CheckBox>(R.id.cb_item).isChecked =
                !view.findViewById<CheckBox>(R.id.cb_item).isChecked
            checkBoxList[position] = view.findViewById<CheckBox>(R.id.cb_item).isChecked
            // The last choice is found from the cached bean's answer count; with zero answers,
            // size - 1 is -1 and no row matches.
            val size = ChargeCache.getChargeBean()?.rechargeFailedInfo?.answerList?.size ?: 0
            // 选中最后一项时显示原因输入框
            if (position == size - 1) {
                if (view.findViewById<CheckBox>(R.id.cb_item).isChecked) {
                    mRootView.findViewById<EditText>(ViewIds.edit_reason).visibility = View.VISIBLE
                    mRootView.findViewById<EditText>(ViewIds.edit_reason).isFocusable = true
                    mRootView.findViewById<EditText>(ViewIds.edit_reason).isFocusableInTouchMode =
                        true
                    mRootView.findViewById<EditText>(ViewIds.edit_reason).requestFocus()
                    val imm =
                        mRootView.findViewById<EditText>(ViewIds.edit_reason).context.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                    imm.showSoftInput(mRootView.findViewById<EditText>(ViewIds.edit_reason), 0)
                } else {
                    mRootView.findViewById<EditText>(ViewIds.edit_reason).visibility = View.GONE
                    val imm =
                        mRootView.findViewById<EditText>(ViewIds.edit_reason).context.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        mRootView.findViewById<EditText>(ViewIds.edit_reason).windowToken,
                        0
                    )
                }
            }
            // The button ends up enabled if any recorded value is true, because a true value sets
            // it and breaks; otherwise every pass sets it disabled.
            for ((_, value) in checkBoxList) {
                if (value) {
                    mRootView.findViewById<BLTextView>(ViewIds.tv_submit).isEnabled = true
                    break
                } else {
                    mRootView.findViewById<BLTextView>(ViewIds.tv_submit).isEnabled = false
                }
            }
        }
        mRootView.findViewById<RecyclerView>(ViewIds.recycler_view)
            .addItemDecoration(spacingDecoration)
        mRootView.findViewById<RecyclerView>(ViewIds.recycler_view).adapter = answerAdapter
    }

    private fun initClickListeners() {
        // 关闭按钮点击事件
        ClickUtils.setOnClick(mRootView.findViewById<ImageView>(ViewIds.iv_close)) {
            dismiss()
        }

        // 提交按钮点击事件
        ClickUtils.setOnClick(mRootView.findViewById<BLTextView>(ViewIds.tv_submit)) {
            // 获取选中的复选框
            val selectedItems = mutableListOf<String>()
            // Each checked position is turned into its answer text, or into an empty string when
            // the info or its list is null.
            checkBoxList.forEach { (key, value) ->
                if (value) {
                    selectedItems.add(rechargeFailedInfo?.answerList?.get(key) ?: "")
                }
            }
            val map = hashMapOf<String, Any>()
            // reason carries the selected texts serialized as JSON; otherReason is read from the
            // field even when the field is hidden.
            map["reason"] = JsonUtils.toJson(selectedItems)
            map["otherReason"] = mRootView.findViewById<EditText>(ViewIds.edit_reason).text.toString()
            onSubmit.invoke(map)
            dismiss()
        }
    }


    /**
     * Keeps the popup at its content size and dims the window behind it to 0.4.
     */
    override fun applySize() {
        super.applySize()
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        dimAmount = 0.4f
    }

    fun dismissPopup() {
        showAtCenter()
    }

    override fun initViews() {

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A fresh map is made on each initData call, so earlier selections are dropped.
        checkBoxList = HashMap<Int, Boolean>()
        rechargeFailedInfo = ChargeCache.getChargeBean()?.rechargeFailedInfo
        val app = MainApplication.instance;
        mRootView.findViewById<TextView>(ViewIds.tv_main).text =
            app.getString(R.string.str_participate_question_reward, rechargeFailedInfo?.coin)
        mRootView.findViewById<TextView>(ViewIds.tv_question).text =
            rechargeFailedInfo?.question
        mRootView.findViewById<BLTextView>(ViewIds.tv_tip_money).text = "+${
            rechargeFailedInfo?.coin
        }${MainApplication.instance.getString(R.string.str_coin)}"
    }

}
