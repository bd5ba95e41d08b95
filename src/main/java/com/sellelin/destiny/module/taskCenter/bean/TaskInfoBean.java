/*
 * Holds the task list together with its total award and award unit strings. It can answer whether
 * every task is done. A second constructor fills in an empty string for each string value flagged
 * in a bit mask.
 */
package com.sellelin.destiny.module.taskCenter.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TaskInfoBean implements Serializable {
    private final String awardUnit;
    private final List<TaskBO> taskList;
    private final String totalAward;

    public TaskInfoBean(String totalAward, String awardUnit, List<TaskBO> taskList) {
        this.totalAward = totalAward;
        this.awardUnit = awardUnit;
        this.taskList = taskList;
    }

    /**
     * Starts from true and walks the list until it meets a task whose status is 1. Tasks with
     * status 2 or any other code count as done here. For example, statuses [2, 1, 2] give false
     * after the second item.
     */
    public final boolean completeAllTask() {
        List<TaskBO> list = this.taskList;
        boolean allComplete = true;
        // An empty list skips the loop and leaves the result true.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<TaskBO> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next().isTaskInComplete()) {
                    // The first incomplete task settles the answer, so the loop stops there.
                    allComplete = false;
                    break;
                }
            }
        }
        return allComplete;
    }

    public final String getAwardUnit() {
        return this.awardUnit;
    }

    public final List<TaskBO> getTaskList() {
        return this.taskList;
    }

    public final String getTotalAward() {
        return this.totalAward;
    }

    // Uses an empty string for each value whose bit is set in mask.
    public TaskInfoBean(String totalAward, String awardUnit, List list, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 replaces both totalAward and awardUnit with an empty string, and
        // mask 1 replaces only totalAward.
        this((mask & 1) != 0 ? "" : totalAward, (mask & 2) != 0 ? "" : awardUnit, list);
    }
}
