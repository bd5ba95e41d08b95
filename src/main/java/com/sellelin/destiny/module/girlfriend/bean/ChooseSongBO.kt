/*
 * Holds one song entry with its orderer and playback fields. Every field except musicName and
 * singer has a default, and the class is Serializable.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class ChooseSongBO(
    var musicID: String = "",  //歌曲ID
    var musicName: String,
    var singer: String,
    var imageUrl: String = "",
    var voiceUrl: String = "",
    var isDelete: Int = 0,
    var status: Int = 0,
    var orderUserID: String = "",
    var nickname: String = "",
    var avatarUrl: String = "",
    var number: Int = 0,
    var definition: String = "",
    var playToken: String = "", //播放 token
    var lyricsUrl: String = "",
    var preludeInterval: Long = 0,
    var isSelect: Boolean = false
) : Serializable

{
    // Play-state codes kept as plain Int constants: 1 for play and 2 for pause.
    companion object {
        const val PLAY = 1
        const val PAUSE = 2
    }

}
