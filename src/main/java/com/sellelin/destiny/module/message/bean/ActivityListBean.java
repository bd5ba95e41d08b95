/*
 * Serializable holder for a list of ActivityBean entries. The constructor and the setter store the
 * given list reference as is, and accept null.
 */
package com.sellelin.destiny.module.message.bean;

import java.io.Serializable;
import java.util.List;

public final class ActivityListBean implements Serializable {

    private List<ActivityBean> activityList;

    public final List<ActivityBean> getActivityList() {
        return activityList;
    }

    public final void setActivityList(List<ActivityBean> activityList) {
        this.activityList = activityList;
    }

    public ActivityListBean(List<ActivityBean> activityList) {
        this.activityList = activityList;
    }
}
