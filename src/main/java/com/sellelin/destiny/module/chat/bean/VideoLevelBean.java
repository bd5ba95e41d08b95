/*
 * Immutable serializable pair of a price and a level, with a no-argument constructor that fills
 * both from the default-argument path.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class VideoLevelBean implements Serializable {
   private final int price;
   private final int level;

   public final int getLevel() {
      return this.level;
   }

   public final int getPrice() {
      return this.price;
   }

   public VideoLevelBean(int price, int level) {
      this.price = price;
      this.level = level;
   }

   // Default-argument constructor: each set bit in mask selects the default value
   public VideoLevelBean(int price, int level, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 0 : price, (mask & 2) != 0 ? 1 : level);
   }

   public VideoLevelBean() {
      // Mask 3 sets both default bits, so the placeholder zeros are replaced and the bean ends up
      // with price 0 and level 1.
      this(0, 0, 3, (DefaultConstructorMarker)null);
   }
}
