/*
 * Wraps a non-null list of CustomerQABO entries; toString prints only qaList.
 */
package com.sellelin.destiny.module.mine.bean

data class CustomerQABean(
    var qaList :List<CustomerQABO>
) {
    override fun toString(): String {
        return "CustomerQABean(qaList=$qaList)"
    }
}
