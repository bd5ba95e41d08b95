/*
 * Serializable income summary with total, yesterday's income and optional entries.
 */
package com.sellelin.destiny.module.task.bean

import java.io.Serializable

data class TaskInfoBean(
    var allIncome: Int,
    var yesterdayIncome: Int,
    var incomeList: List<IncomeList>?
): Serializable
