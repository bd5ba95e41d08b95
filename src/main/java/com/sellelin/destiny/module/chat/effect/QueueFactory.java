/*
 * Supplies the lazy initializer for EnterEffectPlayer's entry queue.
 */
package com.sellelin.destiny.module.chat.effect;

import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;

import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class QueueFactory extends Lambda<LinkedList<AudienceEnterBO>> implements Function0<LinkedList<AudienceEnterBO>> {
   public static final QueueFactory instance = new QueueFactory();

   QueueFactory() {
      super(0);
   }

   @Override
   public final LinkedList<AudienceEnterBO> invoke() {
      // Each call builds a fresh list; the lazy delegate calls it at most once per player, so
      // players sharing this one instance still get separate queues.
      return new LinkedList<>();
   }
}
