/*
 * Shows a full-height bottom popup for one gift: a header view above a list of the gift's box
 * contents, plus the gift's icon, label, name, rose count and a tip. The constructor sets the
 * background alpha, the animation, the click handlers and the RecyclerView once per instance. Each
 * show() call then stores the gift id, fills the list and detail views from the GiftBoxList and
 * GiftBoxBean, and anchors the popup at the bottom of the activity's decor view. Tapping send
 * passes the stored id to sendCallback, while the back button and the outer window area dismiss
 * the popup.
 */
package com.sellelin.destiny.module.chat.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackPopupWindow
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.adapter.GiftBoxConentAdapter
import com.sellelin.destiny.module.chat.bean.GiftBoxBean
import com.sellelin.destiny.module.chat.bean.GiftBoxList
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

import java.util.regex.Pattern

class GiftContentPopup(act: Activity) :
    CallbackPopupWindow(act, true) {

    //礼物id
    private var giftId: String? = null
    /**
     * Inflated once with no parent and then reused, so the same View instance is given to the
     * adapter as its header.
     */
    private val headerView by lazy { View.inflate(MainApplication.getAppContext(), R.layout.item_giftdetail_title, null) }
    private var adapter: GiftBoxConentAdapter? = null

    /**
     * Receives the stored gift id when send is tapped; nothing is invoked while giftId is null.
     */
    var sendCallback: ((String) -> Unit)? = null

    /**
     * Listeners and the list are bound here only once; show() only refreshes the data and views.
     */
    init {
        setBackgroundAlpha(1f)
        setAnimationStyle(R.style.pop_bottom_in_out)
        bindClickListeners()
        setupRecyclerView()
    }

    /**
     * Replaces the base height with MATCH_PARENT, so the popup spans the full screen height.
     */
    override fun applySize() {
        super.applySize()
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }


    private fun setupRecyclerView()  {
        if (adapter == null){
            adapter = GiftBoxConentAdapter()
        }

        //防止一个view添加多次
        if (headerView.parent != null){
            (headerView.parent as LinearLayout).removeView(headerView)
        }
        adapter?.run {
            addHeaderView(headerView)
        }
        // Vertical, non-reversed layout.
        mRootView.rv_gift_content.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        adapter?.bindToRecyclerView(mRootView.rv_gift_content)

    }

    private fun bindClickListeners() {
        // The null check on giftId means a tap before any show() call does nothing.
        ClickUtils.setClickListener(mRootView.tv_send_gift){
            giftId?.let{ id ->
                sendCallback?.invoke(id)
            }
        }
        ClickUtils.setClickListener(mRootView.iv_back){ dismiss() }
        ClickUtils.setClickListener(mRootView.rv_gift_window){ dismiss() }
        // clicks on the content box do nothing
        ClickUtils.setClickListener(mRootView.cl_gift_box){ }
    }

    /**
     * Replaces the adapter's rows with the gift's box contents; it does nothing while adapter is
     * null.
     */
    private val bindGiftList = { list: GiftBoxList -> adapter?.setList(list.giftBoxInfo) }

    /**
     * The label background is expected to be a GradientDrawable. It is tinted with the parsed
     * labelColor when the matcher accepts that string, and with the fixed c_F92D2D colour
     * otherwise. The tip text is built from bean.giftDetail and list.day.
     */
    private val bindGiftDetail = { list: GiftBoxList, bean: GiftBoxBean ->
        val p = Pattern.compile("")
        val ma = p.matcher(list.labelColor)
        ImageLoader.loadImageDrawable(MainApplication.getAppContext(), list.giftImage.url, mRootView.iv_gift_icon)
        mRootView.tv_gift_lable.text = list.labelName
        if (ma.matches()) {
            (mRootView.tv_gift_lable.background as GradientDrawable).setColor(Color.parseColor(list.labelColor))
        } else {
            (mRootView.tv_gift_lable.background as GradientDrawable).setColor(ContextCompat.getColor(mRootView.context, R.color.c_F92D2D))
        }
        mRootView.tv_gift_name.text = list.name
        mRootView.tv_rose_count.text = "${list.roseCount}"
        val tip = bean.giftDetail.replace("", "" + list.day)
        mRootView.tv_first_tip.text = tip
    }

    /**
     * giftId is set before the views are bound, so a send tap after showing uses this gift's id.
     */
    fun show(data: GiftBoxList,bean : GiftBoxBean) {
        giftId = data.id
        bindGiftList(data)
        bindGiftDetail(data,bean)
        showAtLocation(mContext.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    override fun getLayoutID2() = R.layout.gift_content_view

    override fun initViews() {

    }

    override fun initData() {

    }

    /**
     * Registering a dismiss listener also resets giftId to an empty string.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        super.setOnDismissListener(onDismissListener)
        giftId = ""
    }
}
private val View.rv_gift_content: RecyclerView get() = findViewById(ViewIds.rv_gift_content)
private val View.tv_send_gift: View get() = findViewById(ViewIds.tv_send_gift)
private val View.iv_back: View get() = findViewById(ViewIds.iv_back)
private val View.rv_gift_window: View get() = findViewById(ViewIds.rv_gift_window)
private val View.cl_gift_box: View get() = findViewById(ViewIds.cl_gift_box)
private val View.iv_gift_icon: android.widget.ImageView get() = findViewById(ViewIds.iv_gift_icon)
private val View.tv_gift_lable: android.widget.TextView get() = findViewById(ViewIds.tv_gift_lable)
private val View.tv_gift_name: android.widget.TextView get() = findViewById(ViewIds.tv_gift_name)
private val View.tv_rose_count: android.widget.TextView get() = findViewById(ViewIds.tv_rose_count)
private val View.tv_first_tip: android.widget.TextView get() = findViewById(ViewIds.tv_first_tip)
