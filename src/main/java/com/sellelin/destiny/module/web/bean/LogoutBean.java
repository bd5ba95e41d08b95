/*
 * Serializable holder for an integer list given at construction; the getter returns that same list
 * instance, so every caller shares it.
 */
package com.sellelin.destiny.module.web.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class LogoutBean implements Serializable {

    private final ArrayList<Integer> accountTypeList;

    public LogoutBean(ArrayList<Integer> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }

    public final ArrayList<Integer> getAccountTypeList() {
        return this.accountTypeList;
    }
}
