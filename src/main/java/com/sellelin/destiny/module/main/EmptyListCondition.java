/*
 * A Function0 that reports, at each call, whether the captured list is empty; it serves as the
 * dismiss callback for the auth red-packet queue.
 */
package com.sellelin.destiny.module.main;

import com.sellelin.destiny.module.message.bean.ActivityBean;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class EmptyListCondition implements kotlin.Function<Boolean>, Function0<Boolean> {
    final List<ActivityBean> list;

    EmptyListCondition(List<ActivityBean> list) {
        this.list = list;
    }

    @Override
    public Boolean invoke() {
        return list.isEmpty();
    }
}
