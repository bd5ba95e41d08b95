/*
 * Carries one page of group ranking data: a myRank entry, three single entries, a GroupRankBO
 * list, tip strings and paging state.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Only isEnd and pageNum have defaults (false and 0), so the other properties must be passed,
 * though any may be null.
 */
data class GroupRankListBean(
    var myRank: GroupRankBO?,
    var firstRank: GroupRankBO?,
    var secondRank: GroupRankBO?,
    var thirdRank: GroupRankBO?,
    var rankList: ArrayList<GroupRankBO>?,
    var tipList: ArrayList<String>?,
    var isEnd: Boolean = false,
    var pageNum: Int = 0
): Serializable
