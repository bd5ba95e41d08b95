/*
 * Groups user, stream URL, membership, group and task fields in one Serializable record;
 * showRedPacketTip reads only its tip list.
 */
package com.sellelin.destiny.module.userhome.bean

import com.sellelin.destiny.module.chat.bean.GroupInfoBo
import com.sellelin.destiny.module.mine.bean.BuyByRoseBean
import java.io.Serializable

data class UserInfoBean(
        var userInfo: UserHomeInfoBO? = null,
        var flvUrl: String?,
        var blackMemberUrl: String,
        var blackMemberInfo: BuyByRoseBean,
        var freeVideoDatingTimes: Int?,
        var redPacketTip:MutableList<RedPacketTipBO>?,
        var groupInfo:GroupInfoBo?= null,
        var myWine: Float,
        var hasFinishAllBeginnerTask: Boolean = false
) : Serializable {
    /**
     * Returns true only when redPacketTip is non-null and has at least one entry, so a null list
     * and an empty list both give false.
     */
    fun showRedPacketTip(): Boolean = redPacketTip?.isNotEmpty() ?:false

}
