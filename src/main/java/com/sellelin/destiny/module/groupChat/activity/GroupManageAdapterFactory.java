/*
 * Supplies the lazy initializer for GroupManageActivity's adapter. The shared INSTANCE builds a
 * fresh GroupManageListAdapter each time invoke runs, and it runs once per activity.
 */
package com.sellelin.destiny.module.groupChat.activity;

import com.sellelin.destiny.module.groupChat.adapter.GroupManageListAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GroupManageAdapterFactory extends Lambda<GroupManageListAdapter> implements Function0<GroupManageListAdapter> {
    public static final GroupManageAdapterFactory INSTANCE = new GroupManageAdapterFactory();

    @Override
    public final GroupManageListAdapter invoke() {
        return new GroupManageListAdapter();
    }

    GroupManageAdapterFactory() {
        super(0);
    }
}
