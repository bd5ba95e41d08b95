package com.sellelin.destiny.module.girlfriend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * Shown to the creator in place of the empty guest seats: the avatars of up to three girls at
 * other tables who can be invited, and how many there are. The room view decides what a tap does.
 */
class RoomInviteGirlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var inviteGirls: ChooseFriendBean? = null
        set(value) {
            field = value
            render()
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_room_invite_girls, this, true)
        render()
    }

    private fun render() {
        val avatars = listOf(R.id.iv_girl_1, R.id.iv_girl_2, R.id.iv_girl_3)
        val girls = inviteGirls?.list.orEmpty()
        avatars.forEachIndexed { i, id ->
            val view = findViewById<ImageView>(id)
            val girl = girls.getOrNull(i)
            view.isVisible = girl != null
            if (girl != null) ImageLoader.loadAvatar(context, girl.avatar, view)
        }
        findViewById<TextView>(R.id.tv_girls_count).text = (inviteGirls?.userCount ?: 0).toString()
    }
}
