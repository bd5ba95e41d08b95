/*
 * Describes one waiting room: its creator and partner, title, price, greeting content, avatar list
 * and three integer codes (status, roomType and roomConfig). Every field except createTime is
 * final, so the codes never change after construction and each is-method gives the same answer for
 * the life of the object. The is-methods compare a code with a constant fetched from
 * MMListBaseBean.Companion. getRoomTypeContent and getSeatTypeContent turn roomType and roomConfig
 * into text through RoomSeatFormatter. RoomInfoBO repeats the same checks, so the two classes
 * should change together.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.tabmain.RoomSeatFormatter;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;

@Metadata
public final class MainWaitingRoomBO implements Serializable {
  private final int status;
  private final int roomType;
  private final AuthorInfoBO creatorInfo;
  private final AuthorInfoBO partnerInfo;
  private final String accostContent;
  private final String price;
  private final List<String> accostAvatarList;
  private final int userRole;
  private final String title;
  private final int roomConfig;
  private final String id;
  /**
   * The only mutable field; setCreateTime can restamp an entry without rebuilding it.
   */
  private long createTime;
  private final String chatRoomID;

  public final List<String> getAccostAvatarList() {
    return this.accostAvatarList;
  }

  public final String getAccostContent() {
    return this.accostContent;
  }

  public final String getChatRoomID() {
    return this.chatRoomID;
  }

  public final long getCreateTime() {
    return this.createTime;
  }

  public final AuthorInfoBO getCreatorInfo() {
    return this.creatorInfo;
  }

  public final String getId() {
    return this.id;
  }

  public final AuthorInfoBO getPartnerInfo() {
    return this.partnerInfo;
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
    // Builds the text on every call instead of caching it. The result always reflects the final
    // roomType.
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
   * status is compared with three constants: close, online and waiting. Each check is a single
   * equality test, so a status matching none of them makes isClose, isOnline and isWait all false.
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

  /**
   * roomConfig is matched against the cubicle and proprietary seat constants; any other value
   * leaves both checks false.
   */
  public final boolean isSeatCubicle() {
    return MMListBaseBean.Companion.getSEAT_TYPE_CUBICLE() == this.roomConfig;
  }

  public final boolean isSeatPrivate() {
    return MMListBaseBean.Companion.getSEAT_TYPE_PROPRIETARY() == this.roomConfig;
  }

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

  public final void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public MainWaitingRoomBO(String id, String chatRoomID, int userRole, String title, int roomType, int roomConfig, String accostContent, String price, int status, AuthorInfoBO creatorInfo, AuthorInfoBO partnerInfo, List<String> accostAvatarList, long createTime) {
    super();
    this.id = id;
    this.chatRoomID = chatRoomID;
    this.userRole = userRole;
    this.title = title;
    this.roomType = roomType;
    this.roomConfig = roomConfig;
    this.accostContent = accostContent;
    this.price = price;
    this.status = status;
    this.creatorInfo = creatorInfo;
    this.partnerInfo = partnerInfo;
    this.accostAvatarList = accostAvatarList;
    this.createTime = createTime;
  }
}
