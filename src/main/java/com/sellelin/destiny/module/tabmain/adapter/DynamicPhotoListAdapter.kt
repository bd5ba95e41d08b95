/*
 * Shows a room's photos as square rounded thumbnails and opens a full-screen preview when one is
 * tapped. convert sizes each cell from the total item count, loads a resized image URL into it,
 * and attaches that row's click handler. The handler builds its preview list from roomData, not
 * from the adapter's own items, and uses the row's adapter position as the starting index.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.tabmain.bean.ImageInfoBO
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class DynamicPhotoListAdapter(
    val activity: Activity,
    roomData: MainAccostRoomBO,
) : BaseAdapter<ImageInfoBO, BaseViewHolder>(R.layout.item_dynamic_photo_list) {

    var roomData: MainAccostRoomBO = roomData
        private set

    /**
     * Read once when the adapter is created, so cell sizes are not recomputed if the screen width
     * changes later.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()


    override fun convert(holder: BaseViewHolder, item: ImageInfoBO) {
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams

        // Cell size depends on the whole list length, so all cells in one list get the same size:
        // 1 image gets 158dp, 2 or 4 get 115dp, and 3, 5 or 6 get a third of the screen width
        // minus 30dp. Any other count, including 0 or 7 and more, keeps the layout's own size.
        when (data.size) {
            1 -> {
                layoutParams.width = AutoSizeUtils.dp2px(context, 158f)
                layoutParams.height = AutoSizeUtils.dp2px(context, 158f)
            }

            2, 4 -> {
                layoutParams.width = AutoSizeUtils.dp2px(context, 115f)
                layoutParams.height = AutoSizeUtils.dp2px(context, 115f)
            }

            3, 5, 6 -> {
                // With a 1080px screen and 30dp converting to 90px, each side is (1080 - 90) / 3 =
                // 330px, and integer division drops any remainder.
                layoutParams.height = (screenWidth - AutoSizeUtils.dp2px(context, 30f)) / 3
                layoutParams.width = layoutParams.height
            }
        }

        val url = OssImageUrl.getImageResize(item.url, item.width, item.height)
        ImageLoader.loadRoundedImageWithPlaceholders(
            context, url, imageView, AutoSizeUtils.dp2px(context, 5f), R.drawable.default_image_bg, R.drawable.default_image_bg
        )
        bindPreviewClick(holder, holder.adapterPosition)
    }

    private fun bindPreviewClick(holder: BaseViewHolder, position: Int) {
        ClickUtils.setClickListener(holder.itemView) {
            // Build the preview list from the room's images; nothing to preview without them
            val images = (roomData.imageInfoList?.map { image ->
                LocalMedia().apply {
                    path = image.url
                    width = image.width
                    height = image.height
                }
            } as? MutableList<LocalMedia>) ?: return@setClickListener

            PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .isNotPreviewDownload(false)
                .imageEngine(GlideImageEngine.instance)
                .setPictureWindowAnimationStyle(null)
                .openExternalPreview(position, images)
        }
    }
}
