/*
 * Describes a room embedded in other beans such as MainAccostRoomBO and MainFindObjectBO. It holds
 * display fields (background, decoration, online text, title and price) and integer codes for
 * status, roomType, roomConfig and contentType. All fields are final and there are no setters, so
 * an instance is fixed once built. Its status, room-type and seat checks and its two text getters
 * work exactly as in MainWaitingRoomBO: equality against MMListBaseBean.Companion constants, and
 * delegation to RoomSeatFormatter.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.tabmain.RoomSeatFormatter;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class RoomInfoBO implements Serializable {
  private final String backgroundImage;
  private final String onlineContent;
  private final int status;
  private final String title;
  private final String chatRoomID;
  private final String price;
  private final int roomConfig;
  private final int roomType;
  private final String id;
  /**
   * contentType has only a getter; no method here interprets it, unlike roomType and roomConfig.
   */
  private final int contentType;
  private final String decorationUrl;
  private final int userRole;

  public final String getBackgroundImage() {
    return this.backgroundImage;
  }

  public final String getChatRoomID() {
    return this.chatRoomID;
  }

  public final int getContentType() {
    return this.contentType;
  }

  public final String getDecorationUrl() {
    return this.decorationUrl;
  }

  public final String getId() {
    return this.id;
  }

  public final String getOnlineContent() {
    return this.onlineContent;
  }

  public final String getPrice() {
    return this.price;
  }

  public final int getRoomConfig() {
    return this.roomConfig;
  }

  public final int getRoomType() {
    return this.roomType;
  }

  public final String getRoomTypeContent() {
    // The text is computed from roomType on every call; getSeatTypeContent does the same from
    // roomConfig.
    return RoomSeatFormatter.Companion.getRoomTypeContent(this.roomType);
  }

  public final String getSeatTypeContent() {
    return RoomSeatFormatter.Companion.getSeatTypeContent(this.roomConfig);
  }

  public final int getStatus() {
    return this.status;
  }

  public final String getTitle() {
    return this.title;
  }

  public final int getUserRole() {
    return this.userRole;
  }

  /**
   * A status code that matches no constant makes isClose, isOnline and isWait all false, since
   * each is a single equality test.
   */
  public final boolean isClose() {
    return MMListBaseBean.Companion.getSTATUS_CLOSE() == this.status;
  }

  public final boolean isFrance() {
    boolean result;
    if (MMListBaseBean.Companion.getROOM_TYPE_FRANCE() == this.roomType) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isJapanese() {
    boolean result;
    if (MMListBaseBean.Companion.getROOM_TYPE_JAPANESE() == this.roomType) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isOnline() {
    return MMListBaseBean.Companion.getSTATUS_ONLINE() == this.status;
  }

  public final boolean isSeatCubicle() {
    return MMListBaseBean.Companion.getSEAT_TYPE_CUBICLE() == this.roomConfig;
  }

  public final boolean isSeatPrivate() {
    return MMListBaseBean.Companion.getSEAT_TYPE_PROPRIETARY() == this.roomConfig;
  }

  /**
   * A roomType equal to none of the france, japanese or stall constants leaves all three room-type
   * checks false.
   */
  public final boolean isStall() {
    boolean result;
    if (MMListBaseBean.Companion.getROOM_TYPE_STALL() == this.roomType) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isWait() {
    return MMListBaseBean.Companion.getSTATUS_WAITING() == this.status;
  }

  /**
   * The parameter order differs from the field declaration order: callers must pass contentType
   * second and status last.
   */
  public RoomInfoBO(String id, int contentType, String chatRoomID, int userRole, String title, int roomType, int roomConfig, String decorationUrl, String backgroundImage, String onlineContent, String price, int status) {
    super();
    this.id = id;
    this.contentType = contentType;
    this.chatRoomID = chatRoomID;
    this.userRole = userRole;
    this.title = title;
    this.roomType = roomType;
    this.roomConfig = roomConfig;
    this.decorationUrl = decorationUrl;
    this.backgroundImage = backgroundImage;
    this.onlineContent = onlineContent;
    this.price = price;
    this.status = status;
  }
}
