/*
 * Lays out a feed item's pictures from a MainAccostRoomBO and opens a full-screen preview when one
 * is tapped. setData picks a layout from the picture count. One picture goes into a single image
 * with an optional long or wide label. Counts of 2 through 6 go into a RecyclerView grid, with the
 * column count, margins and item decoration chosen per count. Taps from either path go to
 * openPreview, which turns the ImageInfoBO list into LocalMedia and hands it to PictureSelector.
 * The same view can be bound many times, so each branch resets the visibility, margins and
 * decorations that another count may have set.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClient
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.tabmain.adapter.FeedMoreImgAdapter
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter
import com.sellelin.destiny.module.tabmain.bean.ImageInfoBO
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.noober.background.view.BLImageView
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class FeedImageView(mContext: Context, attrs: AttributeSet?) : ConstraintLayout(mContext, attrs) {
    /**
     * Holds the last non-empty list passed to setData.
     */
    private var imageInfoList: List<ImageInfoBO>? = null
    var squareFeedAdapter: GetAccostMMListAdapter? = null
    fun setShareAdapter(isShare: Boolean) {
    }

    init {
        // Inflates the children into this layout, and setData looks them up by id on each call.
        LayoutInflater.from(context).inflate(R.layout.feed_image_view, this)
    }

    private fun openPreview(position: Int, images: List<ImageInfoBO>?) {
        // Only url, width and height are copied, and position indexes into this list, so it must
        // follow the same order as the tapped items.
        var externalPreviewData = images?.map {
            LocalMedia().apply {
                path = it.url
                width = it.width
                height = it.height
            }
        }
        // A null images list ends here with no preview; the check also smart-casts the list to
        // ArrayList for the call below.
        if (externalPreviewData !is ArrayList) return
        // The context must be an Activity, or this cast throws ClassCastException.
        PictureSelector.create(context as Activity)
            .themeStyle(R.style.picture_default_style)// 主题样式设置
            .isNotPreviewDownload(false)// 预览图片长按是否可以下载
            .imageEngine(GlideImageEngine.getInstance())
            .setPictureWindowAnimationStyle(null)
            .openExternalPreview(position, externalPreviewData)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setData(ddd: MainAccostRoomBO) {
        val images = ddd.imageInfoList
        // Null or empty input returns before any view is touched, so the pictures from the
        // previous bind stay on screen.
        if (images.isNullOrEmpty()) return
        imageInfoList = images
        // Yields the grid adapter, or null for one picture and for more than six, and null skips
        // the list and click wiring below.
        val imgAdapter = when (images.size) {
            1 -> {
                findViewById<BLImageView>(R.id.iv_image).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_image).visibility = View.GONE
                // The url is resized from the stored width and height, and the same drawable
                // serves as both placeholders.
                ImageLoader.loadRoundedImageWithPlaceholders(
                    context,
                    OssImageUrl.getImageResize(images[0].url, images[0].width, images[0].height),
                    findViewById<BLImageView>(R.id.iv_image),
                    SizeUtils.dp2px(8f),
                    R.drawable.default_image_bg,
                    R.drawable.default_image_bg,
                )
                // Flags a ratio above 3:1: 300x1000 shows the long label since 1000 > 900,
                // 1000x300 shows the wide label, and 500x1200 shows neither since 1200 ≤ 1500.
                if (images[0].height > images[0].width * 3){
                    findViewById<BLTextView>(R.id.tv_tip).text= MainApplication.getInstance().getString(R.string.picture_long_chart)
                    findViewById<BLTextView>(R.id.tv_tip).visibility= View.VISIBLE
                }else if (images[0].width > images[0].height * 3){
                    findViewById<BLTextView>(R.id.tv_tip).text= MainApplication.getInstance().getString(R.string.picture_width_chart)
                    findViewById<BLTextView>(R.id.tv_tip).visibility= View.VISIBLE
                }else{
                    // Hidden explicitly so a label from an earlier bind does not stay visible.
                    findViewById<BLTextView>(R.id.tv_tip).visibility= View.GONE
                }

                ClickUtils.setClickListener(findViewById<BLImageView>(R.id.iv_image)) {
                    openPreview(0, images)
                }

                // With no adapter the list steps below are skipped, and taps on this image are
                // handled by the click listener above.
                null
            }

            2 -> {
                findViewById<BLImageView>(R.id.iv_image).visibility = View.GONE
                findViewById<BLTextView>(R.id.tv_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_image).visibility = View.VISIBLE
                // A new adapter on every bind replaces the RecyclerView's previous one.
                FeedMoreImgAdapter().apply {
                    findViewById<RecyclerView>(R.id.rv_image).layoutManager =
                        GridLayoutManager(
                            this@FeedImageView.context,
                            2,
                        )
                    findViewById<RecyclerView>(R.id.rv_image)?.adapter = this
                    val param =
                        findViewById<RecyclerView>(R.id.rv_image).layoutParams as ConstraintLayout.LayoutParams
                    // A top-only margin also clears the 99 dp end margin that an earlier
                    // four-picture bind may have left.
                    param.setMargins(0, SizeUtils.dp2px(8f), 0, 0)
                    findViewById<RecyclerView>(R.id.rv_image).layoutParams = param
                    // The same view can be bound again, so any earlier decoration is removed first;
                    // otherwise the offsets would add up on every bind.
                    while (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount > 0) findViewById<RecyclerView>(R.id.rv_image).removeItemDecorationAt(0)
                    if (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount == 0)
                        findViewById<RecyclerView>(R.id.rv_image)?.addItemDecoration(
                            FeedImageSideSpacing(),
                        )
                }
            }

            // Three columns, so 5 and 6 pictures wrap into a second row.
            3, 5, 6 -> {
                findViewById<BLImageView>(R.id.iv_image).visibility = View.GONE
                findViewById<BLTextView>(R.id.tv_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_image).visibility = View.VISIBLE
                FeedMoreImgAdapter().apply {
                    findViewById<RecyclerView>(R.id.rv_image)
                        ?.layoutManager = GridLayoutManager(this@FeedImageView.context, 3)
                    findViewById<RecyclerView>(R.id.rv_image)?.adapter = this
                    val param =
                        findViewById<RecyclerView>(R.id.rv_image).layoutParams as ConstraintLayout.LayoutParams
                    // Top-only margin, which also clears any 99 dp margin left by the four-picture
                    // branch.
                    param.setMargins(0, SizeUtils.dp2px(8f), 0, 0)
                    findViewById<RecyclerView>(R.id.rv_image).layoutParams = param
                    while (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount > 0) findViewById<RecyclerView>(R.id.rv_image).removeItemDecorationAt(0)
                    // Corner spacing adds a gap below each cell so the wrapped rows are separated.
                    if (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount == 0) findViewById<RecyclerView>(
                        R.id.rv_image,
                    )?.addItemDecoration(
                        FeedImageCornerSpacing(),
                    )
                }
            }

            4 -> {
                findViewById<BLImageView>(R.id.iv_image).visibility = View.GONE
                findViewById<BLTextView>(R.id.tv_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_image).visibility = View.VISIBLE
                FeedMoreImgAdapter().apply {
                    findViewById<RecyclerView>(R.id.rv_image)
                        ?.layoutManager = GridLayoutManager(
                        this@FeedImageView.context,
                        2,
                    )
                    findViewById<RecyclerView>(R.id.rv_image)?.adapter = this
                    val param =
                        findViewById<RecyclerView>(R.id.rv_image).layoutParams as ConstraintLayout.LayoutParams
                    // The 99 dp margin on the end side narrows the two-column grid into a 2x2
                    // block; when isRtlLayout() is true it moves to the left.
                    if (ApiClient.instance.isRtlLayout())
                        param.setMargins(SizeUtils.dp2px(99f), SizeUtils.dp2px(8f), 0, 0)
                    else
                        param.setMargins(0, SizeUtils.dp2px(8f), SizeUtils.dp2px(99f), 0)
                    findViewById<RecyclerView>(R.id.rv_image).layoutParams = param

                    while (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount > 0) findViewById<RecyclerView>(R.id.rv_image).removeItemDecorationAt(0)
                    if (findViewById<RecyclerView>(R.id.rv_image).itemDecorationCount == 0) findViewById<RecyclerView>(
                        R.id.rv_image,
                    )?.addItemDecoration(
                        FeedImageGridSpacing(),
                    )
                }
            }

            else -> null
        }
        // The adapter's data follows the order of images, so the clicked position matches the
        // preview index.
        imgAdapter?.setList(images)
        imgAdapter?.setOnItemClickListener { adapter, _, position ->
            openPreview(position, adapter.data as ArrayList<ImageInfoBO>)
        }
        // Returning false leaves every touch to the RecyclerView's own handling; the listener is
        // set on every bind, including the single-picture case where the list is hidden.
        findViewById<RecyclerView>(R.id.rv_image).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {}
                MotionEvent.ACTION_MOVE -> {}
            }
            false
        }
    }

    /**
     * Adds 4 dp on the left of each cell, or on the right when isRtlLayout() is true, with no
     * vertical gap; dp is converted to pixels on each call.
     */
    class FeedImageSideSpacing() :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (ApiClient.instance.isRtlLayout())
                outRect.set(0, 0, SizeUtils.dp2px(4f), 0)
            else
                outRect.set(SizeUtils.dp2px(4f), 0, 0, 0)
        }
    }

    /**
     * Adds 4 dp on the start side plus 4 dp below each cell, and the start side flips with
     * isRtlLayout().
     */
    class FeedImageCornerSpacing() :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (ApiClient.instance.isRtlLayout())
                outRect.set(0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
            else
                outRect.set(SizeUtils.dp2px(4f), 0, 0, SizeUtils.dp2px(4f))
        }
    }

    /**
     * Adds 4 dp on the start side, top and bottom, so the two rows of the four-picture grid end up
     * 8 dp apart.
     */
    class FeedImageGridSpacing() :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (ApiClient.instance.isRtlLayout())
                outRect.set(0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
            else
                outRect.set(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), 0, SizeUtils.dp2px(4f))
        }
    }
}
