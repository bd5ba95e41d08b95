/*
 * Supplies a new DingMsgAdapter on each invoke; DingMsgView hands the shared INSTANCE to
 * LazyKt.lazy, so the adapter is built only when first read.
 */
package com.sellelin.destiny.module.message.widget;

import com.sellelin.destiny.module.message.adapter.DingMsgAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DingMsgAdapterFactory extends Lambda<DingMsgAdapter> implements Function0<DingMsgAdapter> {
   public static final DingMsgAdapterFactory INSTANCE = new DingMsgAdapterFactory();

   DingMsgAdapterFactory() {
      super(0);
   }

   @Override
   public final DingMsgAdapter invoke() {
      return new DingMsgAdapter();
   }
}
