package com.sellelin.destiny.module.girlfriend.music

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.adapter.ChooseSongAdapter
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO

/**
 * A list of songs to pick from, used by the song list and search pages. Picking a song orders it
 * for the KTV, or adds it to the room's background music when the select type is
 * "listen_music_select"; a song picked successfully is marked selected.
 */
class SelectMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseMusicView(context, attrs) {

    val adapter: ChooseSongAdapter by lazy {
        ChooseSongAdapter().also {
            it.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_select_music))
            it.setSelectCallback { song -> orderMusic(song) { markSelected(song) } }
        }
    }

    private var mSelectType: String = ""

    fun setMSelectType(type: String) {
        mSelectType = type
    }

    override fun getLayoutId(): Int = R.layout.view_select_music_list

    fun setEmptyText(text: String) {
        adapter.setEmptyText(text, R.color.white50)
    }

    fun setRoomInfo(roomID: String, ownerID: String, isCreator: Boolean) {
        mRoomID = roomID
        mOwnerID = ownerID
        mIsCreator = isCreator
    }

    fun orderMusic(song: ChooseSongBO, onOrdered: () -> Unit) {
        val presenter = mPresenter ?: return
        if (mSelectType == "listen_music_select") {
            presenter.selectForm(mRoomID, song.musicID) { onOrdered() }
        } else {
            presenter.orderSong(mRoomID, song.musicID, { onOrdered() }, { _, msg ->
                if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
            })
        }
    }

    private fun markSelected(song: ChooseSongBO) {
        song.isSelect = true
        adapter.notifyDataSetChanged()
    }
}
