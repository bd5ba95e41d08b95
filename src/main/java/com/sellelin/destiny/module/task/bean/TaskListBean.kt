/*
 * Serializable wrapper around task groups, with a completion check that looks only at the first
 * group.
 */
package com.sellelin.destiny.module.task.bean

import java.io.Serializable

data class TaskListBean(
    var taskTypeList: ArrayList<TaskTypeList>
) : Serializable{

    /**
     * Needs at least one group, since an empty taskTypeList throws on index 0. A first group with
     * no tasks yields true.
     */
    fun isCompleteNewHandTask(): Boolean{
        // A true hasDynamic marks the group complete without checking any task status.
        if (taskTypeList[0].hasDynamic == true){
            return true
        }
        taskTypeList[0].taskList.forEach {
            if (it.status != 2){
                return false
            }
        }
        return true
    }

}
