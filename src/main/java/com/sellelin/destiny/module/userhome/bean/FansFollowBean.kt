/*
 * One page of fan or follow entries with its page number and end flag.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class FansFollowBean(var list: List<FansFollowBO>? = null,
                          var pageNum: Int,
                          var isEnd: Boolean
) : Serializable
