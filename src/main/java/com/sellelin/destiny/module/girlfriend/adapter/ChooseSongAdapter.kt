package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * Songs to pick: cover, name and singer, and a pick button that hands the song to the select
 * callback. A song already picked (isSelect) shows the button disabled. musicType tells which list
 * the adapter serves ("ktv_normal_music", "song_sung", "listen_music" …); the sung list shows the
 * play count.
 */
class ChooseSongAdapter : BaseAdapter<ChooseSongBO, BaseViewHolder>(R.layout.item_choose_song), LoadMoreModule {

    private var musicType = ""
    private var selectCallback: ((ChooseSongBO) -> Unit)? = null

    fun setMusicType(type: String) {
        musicType = type
    }

    fun setSelectCallback(callback: ((ChooseSongBO) -> Unit)?) {
        selectCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: ChooseSongBO) {
        ImageLoader.loadImageWithDefault(MainApplication.getInstance(), item.imageUrl, holder.getView<ImageView>(R.id.iv_cover))
        holder.setText(R.id.tv_name, item.musicName)
        holder.setText(R.id.tv_singer, if (musicType == "song_sung") "${item.singer} · ${item.number}" else item.singer)
        val pick = holder.getView<TextView>(R.id.tv_select)
        pick.isEnabled = !item.isSelect
        pick.setOnClickListener { if (!item.isSelect) selectCallback?.invoke(item) }
    }
}
