/*
 * Wraps one non-null string field, kefuWyID, with data-class equality and copy.
 */
package com.sellelin.destiny.module.mine.bean

data class CustomerBean (
    var kefuWyID:String
)
