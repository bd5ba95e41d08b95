/*
 * Immutable pair of string lists, left and right, used by AllDecorationBean for two of its
 * entries. The constructor keeps the caller's list references.
 */
package com.sellelin.destiny.module.main.bean;

import java.util.List;

public final class DecorationInfoBO {
    private final List<String> leftInfo;
    private final List<String> rightInfo;

    public DecorationInfoBO(List<String> leftInfo, List<String> rightInfo) {
        this.leftInfo = leftInfo;
        this.rightInfo = rightInfo;
    }

    public final List<String> getLeftInfo() {
        return this.leftInfo;
    }

    public final List<String> getRightInfo() {
        return this.rightInfo;
    }
}
