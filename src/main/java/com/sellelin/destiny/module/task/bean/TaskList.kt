/*
 * Serializable task with progress counters; TaskListBean treats status 2 as complete.
 */
package com.sellelin.destiny.module.task.bean

import java.io.Serializable

data class TaskList(
    var id: Int,
    var description: String,
    var priority: Int,
    var process: Int,
    var finishedProcess: Int,
    var status: Int,
    var tip: String
): Serializable
