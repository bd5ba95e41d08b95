package com.sellelin.destiny.module.groupChat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixveno.baselibrary.common.ClickUtils
import com.netease.nim.uikit.api.NimUIKit
import com.sellelin.destiny.R
import com.sellelin.destiny.module.groupChat.bean.GroupRankBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * Title bar of the group chat: back, the group's avatar, name and member count, the first of the
 * contribution ranking (opens the ranking) and the more button (opens the group settings).
 */
class GroupChatTitleView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface IChatTitleContact {
        fun onBackClick()
        fun onMoreClick()
        fun onRankClick()
    }

    var mIChatTitleContact: IChatTitleContact? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_chat_title, this, true)
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) { mIChatTitleContact?.onBackClick() }
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_more)) { mIChatTitleContact?.onMoreClick() }
        ClickUtils.setClickListener(findViewById<View>(R.id.cl_first_rank)) { mIChatTitleContact?.onRankClick() }
    }

    /**
     * Only the given values change: a null name or avatar keeps the shown one; a team id refreshes
     * the member count from that team.
     */
    fun updateTitle(name: String? = null, avatar: String? = null, teamId: String? = null) {
        if (name != null) {
            findViewById<TextView>(R.id.tv_group_name).text = name
        }
        if (avatar != null) {
            ImageLoader.loadImageWithDefault(context, avatar, findViewById(R.id.iv_group_avatar))
        }
        if (teamId != null) {
            val team = NimUIKit.getTeamProvider().getTeamById(teamId)
            val countView = findViewById<TextView>(R.id.tv_member_count)
            if (team != null) {
                countView.text = "(${team.memberCount})"
                countView.visibility = View.VISIBLE
            } else {
                countView.visibility = View.GONE
            }
        }
    }

    /**
     * The member on top of the contribution ranking; none hides the entry.
     */
    fun setFirstRankInfo(rank: GroupRankBO?) {
        val entry = findViewById<View>(R.id.cl_first_rank)
        if (rank == null) {
            entry.visibility = View.GONE
            return
        }
        entry.visibility = View.VISIBLE
        ImageLoader.loadImageWithDefault(context, rank.avatar ?: "", findViewById(R.id.iv_rank_avatar))
        findViewById<TextView>(R.id.tv_rank_name).text = rank.nickname ?: ""
    }

    /**
     * Turns the title's buttons on or off (off while a voice message is being recorded).
     */
    fun setClickEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.iv_back).isEnabled = enable
        findViewById<ImageView>(R.id.iv_more).isEnabled = enable
        findViewById<View>(R.id.cl_first_rank).isEnabled = enable
    }

    fun onDestroy() {
        mIChatTitleContact = null
    }
}
