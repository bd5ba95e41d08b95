/*
 * Serializable reserve data: title, subtitle, share links and a photo list.
 */
package com.sellelin.destiny.module.dance.bean

import java.io.Serializable

data class ReserveInfoBean (
    var title : String,
    var subTitle : String ,
    var shareUrl : ShareUrlBO,
    var photoList : List<PhotoBO>
): Serializable
