/*
 * Records which group and team a queue belongs to.
 */
package com.sellelin.destiny.module.message.bean

data class TeamServerExtBO(
        var type: Int = 0, //队列归属   1--》外屏 2--》内屏
        var groupID: String = "",
        var teamID: String = "", //队列ID
        var innerTeamID: String = ""
) {
    companion object {
        const val OUTER_GROUP = 1
        const val INNER_GROUP = 2
    }

    /**
     * Returns true only when type equals 1, so the default 0 and the inner value 2 both give
     * false.
     */
    fun isOuterGroup(): Boolean {
        return type == OUTER_GROUP
    }
}
