package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * The KTV queue: each picked song with who picked it. Row 0 is the song being sung. When the list
 * is editable (the room creator), the rows after the first offer "sing now", "move up next" and
 * "delete"; each button hands the song and its position to its listener.
 */
class AlreadySelectMusicListAdapter :
    BaseAdapter<ChooseSongBO, BaseViewHolder>(R.layout.item_already_select_music) {

    private var editable = false
    private var catListener: ((ChooseSongBO, Int) -> Unit)? = null
    private var deleteListener: ((ChooseSongBO, Int) -> Unit)? = null
    private var stickListener: ((ChooseSongBO, Int) -> Unit)? = null

    fun setAllEditable(allEditable: Boolean) {
        editable = allEditable
        notifyDataSetChanged()
    }

    fun setCatListener(listener: ((ChooseSongBO, Int) -> Unit)?) {
        catListener = listener
    }

    fun setDeleteListener(listener: ((ChooseSongBO, Int) -> Unit)?) {
        deleteListener = listener
    }

    fun setStickListener(listener: ((ChooseSongBO, Int) -> Unit)?) {
        stickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ChooseSongBO) {
        val position = holder.bindingAdapterPosition
        ImageLoader.loadImageWithDefault(MainApplication.getInstance(), item.imageUrl, holder.getView<ImageView>(R.id.iv_cover))
        holder.setText(R.id.tv_name, item.musicName)
        holder.setText(R.id.tv_singer, item.nickname)
        val controls = editable && position > 0
        holder.getView<android.view.View>(R.id.tv_cat).isVisible = controls
        holder.getView<android.view.View>(R.id.iv_stick).isVisible = controls
        holder.getView<android.view.View>(R.id.iv_delete).isVisible = controls
        holder.getView<android.view.View>(R.id.tv_cat).setOnClickListener { catListener?.invoke(item, holder.bindingAdapterPosition) }
        holder.getView<android.view.View>(R.id.iv_stick).setOnClickListener { stickListener?.invoke(item, holder.bindingAdapterPosition) }
        holder.getView<android.view.View>(R.id.iv_delete).setOnClickListener { deleteListener?.invoke(item, holder.bindingAdapterPosition) }
    }
}
