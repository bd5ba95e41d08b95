/*
 * Serializable data holder for one large task category: its display texts, priority, type code,
 * total income, progress and task list, plus nullable flags for claimable rewards and dynamic
 * data, where hasDynamic defaults to false.
 */
package com.sellelin.destiny.module.task.bean

import java.io.Serializable
import java.util.ArrayList

data class TaskTypeList(
    //大分类名称
    var taskTypeName: String,
    //大分类优先级
    var taskTypePriority: Int,
    //大分类类型
    var taskType: Int,
    //大分类标题
    var taskTypeTitle: String,
    //大分类副标题
    var taskTypeSubTitle: String,
    //大分类总收入
    var taskTypeTotalIncome: String,
    //大分类进度
    var taskTypeProcessRate: Int,
    //任务列表
    var taskList: ArrayList<TaskList>,
    //整个大分类有没有任务可以领取奖励
    var hasReward: Boolean?,
    //整个大分类任务有没有动态数据
    var hasDynamic: Boolean? = false,
) : Serializable
