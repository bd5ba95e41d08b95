/*
 * Immutable task item with a type, a status, a name, a tip and an award string. The adapter reads
 * the type and status as codes, and the list holder uses the status helpers to judge completion.
 */
package com.sellelin.destiny.module.taskCenter.bean;

import java.io.Serializable;

public final class TaskBO implements Serializable {
    private final String award;
    private final int status;
    private final String taskName;
    private final String taskTip;
    private final int type;

    public TaskBO(int type, String award, int status, String taskName, String taskTip) {
        this.type = type;
        this.award = award;
        this.status = status;
        this.taskName = taskName;
        this.taskTip = taskTip;
    }

    public final String getAward() {
        return this.award;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTaskName() {
        return this.taskName;
    }

    public final String getTaskTip() {
        return this.taskTip;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Status 2 is complete and status 1 is incomplete. Any other status makes both helpers return
     * false.
     */
    public final boolean isTaskComplete() {
        return 2 == this.status;
    }

    public final boolean isTaskInComplete() {
        return 1 == this.status;
    }
}
