/*
 * Maps each message's type to a view type. Types 1, 2 and 3 pass through unchanged, and every
 * other value becomes 4.
 */
package com.sellelin.destiny.module.tabmain.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO

class MessageTypeDelegate internal constructor() : BaseMultiTypeDelegate<FirstMessageBO>() {

    override fun getItemType(data: List<FirstMessageBO>, position: Int): Int = when (data[position].type) {
        2 -> 2
        1 -> 1
        3 -> 3
        else -> 4
    }
}
