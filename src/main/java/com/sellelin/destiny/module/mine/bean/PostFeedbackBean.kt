/*
 * Feedback text and its image ID strings, bundled as one serializable value.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class PostFeedbackBean(
    var content:String,
    var imageIDList:List<String>
):Serializable
