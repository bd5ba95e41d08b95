/*
 * Holds one leftSeat value as a boxed Integer, so it can be null. Unboxing it to an int without
 * checking first throws a NullPointerException.
 */
package com.sellelin.destiny.module.girlfriend.bean;

/**
 * Describe:处理申请
 */
public final class HandleApplyBean {
    private final Integer leftSeat;

    public HandleApplyBean(Integer leftSeat) {
        this.leftSeat = leftSeat;
    }

    public final Integer getLeftSeat() {
        return leftSeat;
    }
}
