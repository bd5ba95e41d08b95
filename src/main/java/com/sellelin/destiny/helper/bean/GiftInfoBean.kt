/*
 * Holds an optional gift list and an optional list of integer time values; both are null by
 * default.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class GiftInfoBean(var giftList: ArrayList<GiftListBO>? = null, var timeList: ArrayList<Int>? = null) : Serializable {
}
