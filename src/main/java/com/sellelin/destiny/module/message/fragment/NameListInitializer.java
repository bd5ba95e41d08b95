/*
 * Creates a new empty mutable list on each call; MessageGroupFragment wraps it in a lazy value, so
 * each fragment holds one name list.
 */
package com.sellelin.destiny.module.message.fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NameListInitializer extends Lambda<List<String>> implements Function0<List<String>> {

    public static final NameListInitializer INSTANCE = new NameListInitializer();

    NameListInitializer() {
        super(0);
    }

    @Override
    public final List<String> invoke() {
        return new ArrayList<>();
    }
}
