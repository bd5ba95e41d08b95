/*
 * Returns a new, empty, mutable ArrayList of MsgChannelBean on each invoke; DingMsgView passes
 * INSTANCE to LazyKt.lazy to create its full channel list on first access.
 */
package com.sellelin.destiny.module.message.widget;

import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DingMsgListFactory extends Lambda<List<MsgChannelBean>> implements Function0<List<MsgChannelBean>> {
   public static final DingMsgListFactory INSTANCE = new DingMsgListFactory();

   DingMsgListFactory() {
      super(0);
   }

   @Override
   public final List<MsgChannelBean> invoke() {
      return new ArrayList();
   }
}
