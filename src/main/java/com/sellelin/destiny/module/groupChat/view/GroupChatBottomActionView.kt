package com.sellelin.destiny.module.groupChat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.message.util.TeamHelper
import com.ixveno.baselibrary.common.ClickUtils
import com.netease.nim.uikit.api.NimUIKit
import com.sellelin.destiny.R

/**
 * Input bar of the group chat: the text/voice/emoji/image input (worked by the input panel through
 * its ids) and the group's own buttons: red packet, gift, and the interior chat with its unread
 * count. The interior-chat button shows only in a main group whose interior team the user is in.
 */
class GroupChatBottomActionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnActionClickListener {
        fun onRedBagClick(view: View)
        fun onMessageListClick(view: View)
        fun onGiftClick(view: View)
    }

    var mCallBack: OnActionClickListener? = null

    private var groupID: String = ""
    private var teamID: String = ""
    private var isInternalGroup: Boolean = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_group_chat_bottom_action, this, true)
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_red_bag)) { mCallBack?.onRedBagClick(it) }
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_gift)) { mCallBack?.onGiftClick(it) }
        ClickUtils.setClickListener(findViewById<View>(R.id.fl_message_list)) { mCallBack?.onMessageListClick(it) }
    }

    /**
     * The interior chat has no red packets and no way into itself.
     */
    fun bindGroup(groupID: String, teamID: String, isInternalGroup: Boolean) {
        this.groupID = groupID
        this.teamID = teamID
        this.isInternalGroup = isInternalGroup
        findViewById<ImageView>(R.id.iv_red_bag).visibility = if (isInternalGroup) View.GONE else View.VISIBLE
        if (isInternalGroup) {
            updateBottomBar(false)
        } else {
            // The interior team is named in the main team's server ext; team updates change it later.
            val team = NimUIKit.getTeamProvider().getTeamById(teamID)
            val innerTeamID = if (team == null) null else TeamHelper.getTeamExt(team)?.innerTeamID
            val innerTeam = if (innerTeamID.isNullOrEmpty()) null else NimUIKit.getTeamProvider().getTeamById(innerTeamID)
            updateBottomBar(innerTeam?.isMyTeam == true)
        }
    }

    /**
     * Shows the interior-chat button when the user is in the interior team (never inside it).
     */
    fun updateBottomBar(inInteriorTeam: Boolean) {
        findViewById<View>(R.id.fl_message_list).visibility =
            if (inInteriorTeam && !isInternalGroup) View.VISIBLE else View.GONE
    }

    /**
     * Unread messages of the interior chat; 0 hides the badge, above 99 shows "99+".
     */
    fun setUnreadCount(count: Int) {
        val badge = findViewById<TextView>(R.id.tv_unread_count)
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
