/*
 * Builds a new SayHelloAdapter on each invoke; the singleton INSTANCE can serve as a zero-argument
 * Function0, such as a lazy initializer.
 */
package com.sellelin.destiny.module.message.widget;

import com.sellelin.destiny.module.message.adapter.SayHelloAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SayHelloAdapterFactory extends Lambda<SayHelloAdapter> implements Function0<SayHelloAdapter> {
   public static final SayHelloAdapterFactory INSTANCE = new SayHelloAdapterFactory();

   SayHelloAdapterFactory() {
      super(0);
   }

   @Override
   public final SayHelloAdapter invoke() {
      return new SayHelloAdapter();
   }
}
