/*
 * Pairs level info entries with level resource entries as one serializable configuration.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class AvatarConfig(
    val levelInfo: List<LevelInfoBO>,
    val levelResource: List<LevelResourceBO>
) : Serializable
