/*
 * Serializable wrapper around a list of custom message objects. The constructor stores whatever
 * reference it receives, including null, and the setter can replace it later.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.sellelin.destiny.push.bean.CustomMessageBO;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;

@Metadata
public final class SpellTableApplyBean implements Serializable {
    private List<CustomMessageBO> list;

    public SpellTableApplyBean(List<CustomMessageBO> list) {
        this.list = list;
    }

    public final List<CustomMessageBO> getList() {
        return this.list;
    }

    public final void setList(List<CustomMessageBO> list) {
        this.list = list;
    }
}
