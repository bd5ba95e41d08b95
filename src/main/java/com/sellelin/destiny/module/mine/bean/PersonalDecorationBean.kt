/*
 * Pairs two PersonalDecorationBO lists, decorationList and haveList, each null unless set.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class PersonalDecorationBean(
    var decorationList:List<PersonalDecorationBO>? = null,
    var haveList:List<PersonalDecorationBO>? = null
):Serializable
