/*
 * Opens a full-screen preview of the clicked message image with PictureSelector. The message URL,
 * width and height go into one LocalMedia, so the preview list has a single entry and opens at
 * index 0.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.app.Activity
import android.view.View

import com.sellelin.destiny.R
import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO
import com.sellelin.destiny.utils.GlideImageEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

internal class ImageClickListener(
        private val message: FirstMessageBO,
        private val adapter: ViewFirstMessageAdapter,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val media = LocalMedia()
        media.path = message.url
        media.width = message.w
        media.height = message.h
        val selectList: MutableList<LocalMedia> = ArrayList()
        selectList.add(media)
        // adapter.context must be an Activity, or this cast throws ClassCastException.
        PictureSelector.create(adapter.context as Activity)
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(false)
            .imageEngine(GlideImageEngine.getInstance())
            .setPictureWindowAnimationStyle(null)
            .openExternalPreview(0, selectList)
    }
}
