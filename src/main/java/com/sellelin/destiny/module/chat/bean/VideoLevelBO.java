/*
 * Immutable serializable value that holds a price, a lock flag and a level; its getters return the
 * three fields unchanged.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class VideoLevelBO implements Serializable {
   private final int price;
   private final boolean isLock;
   private final int level;

   public final int getLevel() {
      return this.level;
   }

   public final int getPrice() {
      return this.price;
   }

   public final boolean isLock() {
      return this.isLock;
   }

   public VideoLevelBO(int price, boolean isLock, int level) {
      this.price = price;
      this.isLock = isLock;
      this.level = level;
   }

   // Default-argument constructor: each set bit in mask selects the default value
   public VideoLevelBO(int price, boolean isLock, int level, int mask, DefaultConstructorMarker marker) {
      // Bit 1 resets price to 0 and bit 4 resets level to 1, while bit 2 is never tested, so
      // isLock is always passed through; for example, mask 5 with (50, true, 3) yields (0, true,
      // 1).
      this((mask & 1) != 0 ? 0 : price, isLock, (mask & 4) != 0 ? 1 : level);
   }
}
