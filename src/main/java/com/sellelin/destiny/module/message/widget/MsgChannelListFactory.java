/*
 * Creates a new, empty ArrayList of MsgChannelBean on each invoke; the singleton INSTANCE suits a
 * Kotlin lazy initializer or any caller that expects a zero-argument Function0.
 */
package com.sellelin.destiny.module.message.widget;

import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MsgChannelListFactory extends Lambda<List<MsgChannelBean>> implements Function0<List<MsgChannelBean>> {
   public static final MsgChannelListFactory INSTANCE = new MsgChannelListFactory();

   MsgChannelListFactory() {
      super(0);
   }

   @Override
   public final List<MsgChannelBean> invoke() {
      return new ArrayList();
   }
}
