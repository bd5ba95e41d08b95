package com.sellelin.destiny.module.girlfriend.invite

import androidx.recyclerview.widget.DiffUtil
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO

/**
 * Songs are the same item when their music IDs match; a row is redrawn when its play status or
 * deleted flag changes.
 */
class ChooseSongDiffCallback : DiffUtil.ItemCallback<ChooseSongBO>() {
    override fun areItemsTheSame(oldItem: ChooseSongBO, newItem: ChooseSongBO): Boolean =
        oldItem.musicID == newItem.musicID

    override fun areContentsTheSame(oldItem: ChooseSongBO, newItem: ChooseSongBO): Boolean =
        oldItem.status == newItem.status && oldItem.isDelete == newItem.isDelete
}
