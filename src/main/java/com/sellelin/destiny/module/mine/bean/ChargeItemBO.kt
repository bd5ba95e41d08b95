/*
 * Serializable product entry whose itemType, derived from originalPriceAmount, lets a
 * MultiItemEntity adapter choose a layout.
 */
package com.sellelin.destiny.module.mine.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import kotlin.math.absoluteValue

data class ChargeItemBO(var productId: String = "",
                        var priceAmount: Float =0f,
                        var coinCount: Int = 0,
                        var priceUnit: String? = "",
                        var originalPriceAmount: Float =0f,
                        var actPrice:Int = 0,
                        var actCount:Int = 0) : Serializable, MultiItemEntity{
    // Items without an original price use the alternate layout type
    override val itemType: Int get() {
        // A 1e-6 tolerance is used instead of == 0f, so originalPriceAmount 0f or 0.0000001f gives
        // type 1, while 12.5f gives type 0.
        return if ((originalPriceAmount.absoluteValue <= 1e-6)){
            1
        }else{
            0
        }
    }
}
