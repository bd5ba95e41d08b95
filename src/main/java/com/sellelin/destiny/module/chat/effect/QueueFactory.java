package com.sellelin.destiny.module.chat.effect;

import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;

import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.e0.c.a_2;
import kotlin.e0.d.n_2;

/**
 * Lazy initializer for the entrance queue. Each invoke returns a fresh list, so players never
 * share one.
 */
@Metadata
final class QueueFactory extends n_2<LinkedList<AudienceEnterBO>> implements a_2<LinkedList<AudienceEnterBO>> {
   public static final QueueFactory instance = new QueueFactory();

   QueueFactory() {
      super(0);
   }

   @Override
   public final LinkedList<AudienceEnterBO> invoke() {
      return new LinkedList<>();
   }
}
