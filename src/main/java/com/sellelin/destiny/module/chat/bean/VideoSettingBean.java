/*
 * Serializable video setting holding a price string, two level numbers, a description and a list
 * of VideoLevelBO entries. Every field is final, but the list is handed out as the same mutable
 * ArrayList it was built with.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class VideoSettingBean implements Serializable {
   private final String price;
   private final int selectLevel;
   private final int level;
   private final String levelDescription;
   private final ArrayList<VideoLevelBO> levelList;

   public final int getLevel() {
      return this.level;
   }

   public final String getLevelDescription() {
      return this.levelDescription;
   }

   public final ArrayList<VideoLevelBO> getLevelList() {
      return this.levelList;
   }

   public final String getPrice() {
      return this.price;
   }

   public final int getSelectLevel() {
      return this.selectLevel;
   }

   public VideoSettingBean(String price, int selectLevel, int level, String levelDescription, ArrayList<VideoLevelBO> levelList) {
      this.price = price;
      this.selectLevel = selectLevel;
      this.level = level;
      this.levelDescription = levelDescription;
      this.levelList = levelList;
   }

   // Default-argument constructor: each set bit in mask selects the default value
   public VideoSettingBean(String price, int selectLevel, int level, String levelDescription, ArrayList levelList, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2, 4 and 8 default price to "", selectLevel to 1, level to 1 and levelDescription
      // to "". levelList has no default and is cast unchecked from the raw ArrayList. For example,
      // mask 6 keeps the given price and description but sets both levels to 1.
      this((mask & 1) != 0 ? "" : price, (mask & 2) != 0 ? 1 : selectLevel, (mask & 4) != 0 ? 1 : level,
            (mask & 8) != 0 ? "" : levelDescription, (ArrayList<VideoLevelBO>)levelList);
   }
}
