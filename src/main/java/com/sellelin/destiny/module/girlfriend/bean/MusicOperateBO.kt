/*
 * Serializable holder of playback flags, a track ID and an audience flag.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class MusicOperateBO(var hasNext: Boolean, var isPause: Boolean, var musicID: String = "", var isAudience: Boolean = false) : Serializable
