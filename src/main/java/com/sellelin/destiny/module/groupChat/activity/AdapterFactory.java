/*
 * Supplies the lazy initializer for the rank list adapter: the one shared instance takes no
 * arguments and builds a new GroupRankListAdapter each time it is invoked.
 */
package com.sellelin.destiny.module.groupChat.activity;

import com.sellelin.destiny.module.groupChat.adapter.GroupRankListAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AdapterFactory extends Lambda<GroupRankListAdapter> implements Function0<GroupRankListAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    @Override
    public final GroupRankListAdapter invoke() {
        return new GroupRankListAdapter();
    }

    AdapterFactory() {
        super(0);
    }
}
