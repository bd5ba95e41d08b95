/*
 * Holds one tip bubble for display: its type string, tip and service codes, text, one or two
 * users, an optional image and optional gift details; isPresentType classifies the bubble by
 * serviceType.
 */
package com.sellelin.destiny.module.tabmain.bean

import java.io.Serializable

/**
 * desc: 首页 -- 提示气泡.
 */
data class MainBroadCastBO(
    var type: String = "",
    var tipType: Int = 0,
    var content: String = "",
    var userInfo: TipBubbleUserInfoBO,
    var secondUserInfo: TipBubbleUserInfoBO?,
    var isShow: Boolean = true,
    var serviceType: Int?,
    var headImage: String?,
    var contentInfo: ContentInfoBO? = null
) : Serializable {
    companion object {

        const val TIP_BUBBLE = "homePageTipBubble"
        const val ALL_TAKE_NOTICE = "allServiceTipBubble"

        const val BUY_ROSE = 3
        const val BE_NOBILITY = 1 //贵族开通
        const val SEND_BIG_GIFT = 2//大礼物赠送
        const val SEND_PURSUE_GIFT = 4//追求礼物赠送

        /**
         * These reuse values 2 and 1 from the gift codes above, and LOTTERY_BIG_GIFT repeats
         * BUY_ROSE's 3, so an int alone cannot tell the groups apart.
         */
        const val VIDEO_MEETING = 2//视频见面
        const val BLUR_LIVE = 1//模糊限时

        const val LOTTERY_BIG_GIFT = 3//抽奖大礼物
    }

    /**
     * A null serviceType counts as 0, so null and anything up to 4 give true, while 5 or more
     * gives false.
     */
    fun isPresentType(): Boolean {
        return (serviceType ?: 0) <= SEND_PURSUE_GIFT
    }
}
