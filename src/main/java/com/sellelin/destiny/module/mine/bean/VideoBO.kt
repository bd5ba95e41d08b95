/*
 * Holds one cover's ids, duration, and image and animated-image links; it implements Serializable
 * so Java serialization can write it whole.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class VideoBO (
    var id: Int,        //封面ID
    var time: Int,      //封面时长
    var coverID: Int,   //用户自定义的封面ID号
    var coverUrl: String,   //封面链接
    var videoUrl: String    //动图链接
) : Serializable
