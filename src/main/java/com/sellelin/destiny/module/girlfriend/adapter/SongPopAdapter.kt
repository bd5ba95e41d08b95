package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO

/**
 * The room's background music list. The song playing (status PLAY) or paused (status PAUSE) is
 * highlighted. When editable (the room creator), each row offers "move to top" and "delete", which
 * hand the song and its position to their listeners.
 */
class SongPopAdapter : BaseAdapter<ChooseSongBO, BaseViewHolder>(R.layout.item_song_pop) {

    private var editable = false
    private var deleteClickListener: ((ChooseSongBO, Int) -> Unit)? = null
    private var stickClickListener: ((ChooseSongBO, Int) -> Unit)? = null

    fun setEditable(isEditable: Boolean) {
        editable = isEditable
    }

    fun setDeleteClickListener(listener: (ChooseSongBO, Int) -> Unit) {
        deleteClickListener = listener
    }

    fun setStickClickListener(listener: (ChooseSongBO, Int) -> Unit) {
        stickClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ChooseSongBO) {
        holder.setText(R.id.tv_name, item.musicName)
        holder.setText(R.id.tv_singer, item.singer)
        val current = item.status == ChooseSongBO.PLAY || item.status == ChooseSongBO.PAUSE
        holder.getView<TextView>(R.id.tv_name).isSelected = current
        holder.getView<android.view.View>(R.id.iv_stick).isVisible = editable
        holder.getView<android.view.View>(R.id.iv_delete).isVisible = editable
        holder.getView<android.view.View>(R.id.iv_stick).setOnClickListener { stickClickListener?.invoke(item, holder.bindingAdapterPosition) }
        holder.getView<android.view.View>(R.id.iv_delete).setOnClickListener { deleteClickListener?.invoke(item, holder.bindingAdapterPosition) }
    }
}
