package com.sellelin.destiny.module.tabmain.adapter

/**
 * End and result of an action started from a recommended-user row.
 */
interface FindObjectActionListener {
    fun onActionFinished()

    fun onActionResult(success: Boolean, message: String?, flag: Boolean)
}
