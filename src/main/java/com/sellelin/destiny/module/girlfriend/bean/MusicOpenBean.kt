/*
 * Pairs an integer music flag with a song list that may be null.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable
import java.util.ArrayList

data class MusicOpenBean(
    var isHavingMusic: Int,
    var musicFormList: ArrayList<ChooseSongBO>?
) : Serializable
