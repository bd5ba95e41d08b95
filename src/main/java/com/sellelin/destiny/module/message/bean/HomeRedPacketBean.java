/*
 * Serializable wrapper around a list of ActivityBean. The list reference is stored without copying
 * and may be null.
 */
package com.sellelin.destiny.module.message.bean;

import java.io.Serializable;
import java.util.List;

public final class HomeRedPacketBean implements Serializable {

    private List<ActivityBean> list;

    public final List<ActivityBean> getList() {
        return list;
    }

    public final void setList(List<ActivityBean> list) {
        this.list = list;
    }

    public HomeRedPacketBean(List<ActivityBean> list) {
        this.list = list;
    }
}
