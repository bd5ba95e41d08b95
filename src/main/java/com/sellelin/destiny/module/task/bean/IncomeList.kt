/*
 * Serializable income entry: a name and an integer amount.
 */
package com.sellelin.destiny.module.task.bean

import java.io.Serializable

data class IncomeList(
    var name: String,
    var amount: Int,
): Serializable
