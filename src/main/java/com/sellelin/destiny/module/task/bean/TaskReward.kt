/*
 * Reward amount with a tip text; unlike the other beans, it is not Serializable.
 */
package com.sellelin.destiny.module.task.bean

data class TaskReward(
    var reward: Int,
    var tip: String
)
