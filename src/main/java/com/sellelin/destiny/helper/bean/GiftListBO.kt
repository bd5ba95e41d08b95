/*
 * Mutable serializable gift record; giftNum and isSelected default to 0 and false, so construction
 * needs only the other eight fields.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class GiftListBO(
    var id: Int,
    var name: String?,
    var imageUrl: String?,
    var roseCount: Int,
    var label: LabelBO?,
    var giftGifUrl: String?,
    var fullGiftGifUrl: String?,
    var updateTime: Long,
    var giftNum: Int = 0,
    var isSelected: Boolean = false
) : Serializable
