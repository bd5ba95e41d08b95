/*
 * Carries gift, nobility, rose-count and envType data, and checkEnvType matches envType against
 * ChannelProvider.channel.
 */
package com.sellelin.destiny.module.tabmain.bean

import app.config.ChannelProvider
import java.io.Serializable

/**
 * 土豪礼物提示.
 */
data class ContentInfoBO(
    var giftName: String?,
    var nobility: String?,
    var roseCount: Int?,
    var envType: Int?
) : Serializable {
    companion object {
        const val ZSF_GRAY = 1
        const val CSF = 2
    }

    /**
     * True for CSF only when the channel is empty, for ZSF_GRAY only when it is not; null or other
     * values give false, e.g. envType 2 with channel "x" is false.
     */
    fun checkEnvType(): Boolean {
        if (envType == null)
            return false
        if (envType == CSF) {
            if (ChannelProvider.channel == "") {
                return true;
            }
        }
        if (envType == ZSF_GRAY) {
            if (ChannelProvider.channel != "") {
                return true;
            }
        }
        return false;
    }
}
