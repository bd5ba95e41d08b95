/*
 * Groups the song lists, play status and current song; every list is nullable, pageNum starts at 1
 * and isEnd defaults to true.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class ChooseSongBean(
    var playStatus: playStatusBO? = null,
    var roomOwnerList: ArrayList<ChooseSongBO>? = null,
    var musicLibraryList: ArrayList<ChooseSongBO>? = null,
    var musicList: ArrayList<ChooseSongBO>? = null,
    var musicInfo: ChooseSongBO? = null,
    var isEnd: Boolean = true,
    var pageNum: Int = 1,
     ) : Serializable
