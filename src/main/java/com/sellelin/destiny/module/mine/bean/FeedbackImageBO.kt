/*
 * One picture slot in feedback input; it is empty and non-video by default.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class FeedbackImageBO (
    var image: String,//当前类型为图片时为图片路径，视频则为封面地址
    var isEmpty: Boolean = true,//是否为空图片
    var isVideo: Boolean = false//是否为视频
): Serializable
