/*
 * One serializable feedback entry with optional images or video, shown as a multi-type list item.
 */
package com.sellelin.destiny.module.mine.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FeedbackBO(
    var id: Int,
    var content: String,
    var type: Int,
    var imageList: MutableList<ImageBO>? = null,
    var videoInfo: VideoBO? = null,
    var postTime: Long
) : Serializable, MultiItemEntity {
    /**
     * The adapter row type is the stored type field.
     */
    override val itemType: Int
        get() = type
}
