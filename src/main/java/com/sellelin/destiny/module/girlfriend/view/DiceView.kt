package com.sellelin.destiny.module.girlfriend.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo
import com.sellelin.destiny.module.room.bean.RoomMemberBO

/**
 * The dice cup of one seat in the dice game. The seated user sees their own dice, everybody else
 * sees "?" until the dice are opened to all. The seated user may roll while the cup is empty
 * (onRockClick) and open the dice once rolled (showRockState); both hand over the user ID.
 */
class DiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var deskInfo: DeskListBO? = null
    private var onRockClick: ((String) -> Unit)? = null
    private var onShowRock: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dice, this, true)
        findViewById<TextView>(R.id.tv_rock).setOnClickListener {
            memberBO?.userID?.let { onRockClick?.invoke(it) }
        }
        findViewById<TextView>(R.id.tv_open_dice).setOnClickListener {
            memberBO?.userID?.let { onShowRock?.invoke(it) }
        }
        render()
    }

    val memberBO: RoomMemberBO?
        get() = deskInfo?.member

    fun setOnRockClick(listener: (String) -> Unit) {
        onRockClick = listener
    }

    fun setShowRockState(listener: (String) -> Unit) {
        onShowRock = listener
    }

    fun setData(desk: DeskListBO?) {
        deskInfo = desk
        render()
    }

    /** The dice of this seat changed (a roll, or the dice were opened). */
    fun updateDiceGameInfo(info: DiceGameInfo?) {
        memberBO?.diceGameInfo = info
        render()
    }

    /** The lower seats show their cup above the seat, the upper ones below it. */
    fun setConstraints(above: Boolean) {
        val content = findViewById<android.view.View>(R.id.ll_dice_content)
        (content.layoutParams as LayoutParams).gravity = if (above) Gravity.TOP else Gravity.BOTTOM
        content.requestLayout()
    }

    private fun render() {
        val member = memberBO
        isVisible = member != null
        if (member == null) return
        val info = member.diceGameInfo
        val numbers = info?.diceNumbers.orEmpty()
        val isSelf = member.userID == UserRepository.getUserId()
        val shown = isSelf || info?.isOpenAll == true
        findViewById<TextView>(R.id.tv_dice_numbers).text =
            if (numbers.isEmpty()) "" else numbers.joinToString(" ") { if (shown) it.toString() else "?" }
        findViewById<TextView>(R.id.tv_rock).isVisible = isSelf && numbers.isEmpty()
        findViewById<TextView>(R.id.tv_open_dice).isVisible = isSelf && numbers.isNotEmpty() && info?.isOpenAll != true
    }
}
