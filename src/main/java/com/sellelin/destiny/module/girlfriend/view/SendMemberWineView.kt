/*
 * Lets the user pick a room member and a bottle count, then hands both to a send callback. Members
 * fill a three-column grid and preset counts of 1, 3, 6 and 12 fill a horizontal strip. A "more"
 * label opens a count popup, whose other-count action opens a numeric input. Preset taps, popup
 * choices and typed counts all overwrite selectedWineCount, and the preset path and popup path
 * clear each other's highlight. showMembers must run before sending can work, because it
 * preselects the first member and the first preset; reset clears the choice and hides the panel.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.config.Dimens
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.InputPopup
import com.sellelin.destiny.module.girlfriend.adapter.SendWineCountAdapter
import com.sellelin.destiny.module.girlfriend.adapter.SendWineMemberAdapter
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds
import kotlin.math.floor

/**
 * Adapters are refreshed as a whole with notifyDataSetChanged after every selection change, which
 * this suppression covers.
 */
@SuppressLint("NotifyDataSetChanged")
class SendMemberWineView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val mMemberAdapter: SendWineMemberAdapter by lazy { SendWineMemberAdapter() }
    private val mCountAdapter: SendWineCountAdapter by lazy { SendWineCountAdapter() }
    /**
     * Created on the first tap of the more label and reused afterwards, so the same popup instance
     * serves every later opening.
     */
    private var countPopup: WineCountPopup? = null
    // Index chosen in the count popup; -1 when a preset or a typed count is used
    private var selectedIndex = -1
    private var selectedUserId: String? = null
    private var selectedMember: RoomMemberBO? = null
    /**
     * Value passed to onSendClick; it is 0 after reset until showMembers or a count choice sets it
     * again.
     */
    private var selectedWineCount = 0

    /**
     * Fired by the send button only while a member is selected; a null userID or nickname is
     * passed as an empty string.
     */
    var onSendClick: ((userId: String, nickName: String, count: Int) -> Unit)? = null

    init {
        // Must come before the init calls, because the child lookups below use findViewById and
        // would find nothing before inflation.
        inflate(context, R.layout.pop_send_member_wine, this)
        initListeners()
        initRecyclerView()
        initCountRecyclerView()
    }

    private fun initCountRecyclerView() {
        count_recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        count_recycler_view.adapter = mCountAdapter
        // Clears selectedIndex so the popup opens with no row marked, and returns the more label
        // to its unselected look.
        mCountAdapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = -1
            selectedWineCount = mCountAdapter.getItem(position).first
            updateMoreCountText()
            mCountAdapter.setSelectedPosition(position)
            mCountAdapter.notifyDataSetChanged()
        }

        val one = MainApplication.application.getString(R.string.str_more_bottles, 1)
        val three = MainApplication.application.getString(R.string.str_more_bottles, 3)
        val six = MainApplication.application.getString(R.string.str_one_lift) + "\n(" +
            MainApplication.application.getString(R.string.str_more_bottles, 6) + ")"
        val dozen = MainApplication.application.getString(R.string.str_one_dozen) + "\n(" +
            MainApplication.application.getString(R.string.str_more_bottles, 12) + ")"
        // The first value of each pair is the count that is sent and the second is its label.
        // showMembers reads position 0, so the default count is 1.
        val list = listOf<Pair<Int, String>>(Pair(1, one), Pair(3, three), Pair(6, six), Pair(12, dozen))
        mCountAdapter.setList(list)
    }

    /**
     * Restores the default "more" text and grey arrow; used when a preset takes over and on reset.
     */
    private fun updateMoreCountText() {
        tv_more_count.isSelected = false
        tv_more_count.text = MainApplication.application.getString(R.string.str_more)
        tv_more_count.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_grey_icon, 0)
    }

    private fun initListeners() {
        ClickUtils.setClickListener(tv_more_count) {
            if (countPopup == null) {
                // Assumes the hosting context is an Activity, since both popups are built from it.
                val activity = context as Activity
                countPopup = WineCountPopup(activity).apply {
                    setOtherCountAction {
                        dismiss()
                        // A typed count passes empty text, so updateMoreCountLabel falls back to
                        // the formatted bottle string.
                        InputPopup(activity, 2) { count ->
                            selectedIndex = -1
                            selectedWineCount = count
                            updateMoreCountLabel(count, "")
                        }.showAt(this@SendMemberWineView)
                    }
                    setOnCountSelected { selectedCount, text, index ->
                        selectedIndex = index
                        selectedWineCount = selectedCount
                        updateMoreCountLabel(selectedCount, text)
                    }
                }
            }
            // Passes the stored popup index so the popup can mark its earlier choice; it is -1
            // after a preset or a typed count.
            countPopup?.show(it, selectedIndex)
        }
        ClickUtils.setClickListener(tv_send) {
            // With no member selected, for example after reset, the tap does nothing.
            selectedMember?.let {
                onSendClick?.invoke(it.userID ?: "", it.nickname ?: "", selectedWineCount)
            }
        }
        ClickUtils.setClickListener(tv_buy_wine) {
            MyCabinetActivity.companion.start(2)
        }
    }

    private fun initRecyclerView() {
        // The span of 3 must match spanCount in the decoration so the spacing lines up with the
        // columns.
        member_recycler_view.layoutManager = GridLayoutManager(context, 3)
        member_recycler_view.addItemDecoration(
            GridSpacingItemDecoration(
                innerVertical = Dimens.gridSpacing(),
                innerHorizontal = Dimens.gridSpacing(),
                spanCount = 3,
                headerCount = 0
            )
        )
        mMemberAdapter.bindToRecyclerView(member_recycler_view)
        mMemberAdapter.setEmptyText(
            MainApplication.application.getString(R.string.str_send_wine_no_member),
            R.color.c_9896A0
        )
        mMemberAdapter.setEmptyTextSize(14f)
        // Stores both the id and the whole member; only selectedMember is read when sending.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            selectedUserId = mMemberAdapter.getItem(position).userID
            selectedMember = mMemberAdapter.getItem(position)
            mMemberAdapter.setSelectedPosition(position)
            mMemberAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Deselects every preset so only the more label looks chosen. Non-empty popup text is shown as
     * is; otherwise, for example, a typed 20 shows the bottle format filled with "20".
     */
    private fun updateMoreCountLabel(count: Int, text: String) {
        mCountAdapter.setSelectedPosition(-1)
        mCountAdapter.notifyDataSetChanged()
        tv_more_count.isSelected = true
        var finalText = text
        if (finalText.isNotEmpty()) {
            tv_more_count.text = finalText
        } else {
            finalText = MainApplication.application.getString(R.string.str_bottle_format, count.toString())
            tv_more_count.setText(finalText)
        }
        tv_more_count.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_gift_up_arrow, 0)
    }

    /**
     * Clears the member and count and hides the panel. Adapter highlights stay until showMembers
     * sets them again.
     */
    fun reset() {
        selectedMember = null
        selectedWineCount = 0
        isVisible = false
        updateMoreCountText()
    }

    fun isShowing(): Boolean {
        return isVisible
    }

    /**
     * The amount is floored for display, so 7.9 shows as 7. An empty or null list hides the count
     * row, selector and send button and leaves the adapter's empty text showing.
     */
    fun showMembers(list: List<RoomMemberBO>?, money: Float) {
        isVisible = true
        tv_wine_count.text = MainApplication.application.getString(R.string.str_bottle_to_send, floor(money).toInt())
        mMemberAdapter.setList(list)
        // Always returns to the first preset, so each showing starts with a count of 1.
        mCountAdapter.setSelectedPosition(0)
        mCountAdapter.notifyDataSetChanged()
        selectedIndex = -1
        selectedWineCount = mCountAdapter.getItem(mCountAdapter.selectedPosition).first
        val emptyList = list.isNullOrEmpty()
        tv_count.isVisible = !emptyList
        count_selector.isVisible = !emptyList
        tv_send.isVisible = !emptyList
        if (!emptyList) {
            mMemberAdapter.setSelectedPosition(0)
            mMemberAdapter.notifyDataSetChanged()
            selectedUserId = mMemberAdapter.getItem(mMemberAdapter.selectedPosition).userID
            selectedMember = mMemberAdapter.getItem(mMemberAdapter.selectedPosition)
        }
    }

    /**
     * Sets the shown amount directly, with no flooring.
     */
    fun showBottleCount(bottleCount: Int) {
        tv_wine_count.text = MainApplication.application.getString(R.string.str_bottle_to_send, bottleCount)
    }
}
/**
 * Each access runs findViewById again; nothing is cached.
 */
private val android.view.View.count_recycler_view: RecyclerView get() = findViewById(ViewIds.count_recycler_view)
private val android.view.View.tv_more_count: android.widget.TextView get() = findViewById(ViewIds.tv_more_count)
private val android.view.View.tv_send: android.view.View get() = findViewById(ViewIds.tv_send)
private val android.view.View.tv_buy_wine: android.view.View get() = findViewById(ViewIds.tv_buy_wine)
private val android.view.View.member_recycler_view: RecyclerView get() = findViewById(ViewIds.member_recycler_view)
private val android.view.View.tv_wine_count: android.widget.TextView get() = findViewById(ViewIds.tv_wine_count)
private val android.view.View.tv_count: android.view.View get() = findViewById(ViewIds.tv_count)
private val android.view.View.count_selector: android.view.View get() = findViewById(ViewIds.count_selector)
