package com.sellelin.destiny.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * Picks one image from the gallery for a chat: the chosen media and its file path (the
 * compressed copy when there is one) go to onSelected; a cancel does nothing.
 */
object ImageSelector {

    @JvmStatic
    @JvmOverloads
    fun selectImage(activity: Activity, onSelected: (LocalMedia, String) -> Unit, isCamera: Boolean = false) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .setPictureUIStyle(PictureStyles.Companion.getDefaultStyle())
            .isCamera(isCamera)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    val media = result.firstOrNull() ?: return
                    val path = when {
                        media.isCompressed && !media.compressPath.isNullOrEmpty() -> media.compressPath
                        !media.realPath.isNullOrEmpty() -> media.realPath
                        else -> media.path
                    } ?: return
                    onSelected(media, path)
                }

                override fun onCancel() {}
            })
    }
}
