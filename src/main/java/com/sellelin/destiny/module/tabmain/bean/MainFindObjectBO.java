/*
 * Describes one user card: a profile, a room, a first message, images and activity info, plus one
 * status code from which isGirlFriend, isLiving and isVideoMeeting are derived. Because status is
 * final, at most one of those three checks can be true for an instance, and a status outside 2 to
 * 4 makes all three false. The social flags and counters (isSayHello, isLike, roseNum,
 * isBlockedUser and the two online fields) have setters, so a list item can be updated in place
 * after loading.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class MainFindObjectBO implements Serializable {
  private final int status;
  private final String id;
  private final int roomID;
  private final RoomInfoBO roomInfo;
  private final UserHomeInfoBO userInfo;
  private final FirstMessageBO message;
  private boolean isSayHello;
  private ActivityInfoBO activeInfo;
  private List<ImageBO> imageList;
  private boolean isBlockedUser;
  /**
   * Stored as an int, not a boolean. isLike() and setLike pass the raw number through without
   * turning it into true or false.
   */
  private int isLike;
  private int roseNum;
  private int onlineStatus;
  private String flvUrl;

  public final String getId() {
    return this.id;
  }

  public final String getFlvUrl() {
    return this.flvUrl;
  }

  public final void setFlvUrl(String flvUrl) {
    this.flvUrl = flvUrl;
  }

  public final ActivityInfoBO getActiveInfo() {
    return this.activeInfo;
  }

  public final void setActiveInfo(ActivityInfoBO activeInfo) {
    this.activeInfo = activeInfo;
  }

  public final List<ImageBO> getImageList() {
    return this.imageList;
  }

  public final void setImageList(List<ImageBO> imageList) {
    this.imageList = imageList;
  }

  public final int isLike() {
    return this.isLike;
  }

  public final void setLike(int isLike) {
    this.isLike = isLike;
  }

  public final int getOnlineStatus() {
    return this.onlineStatus;
  }

  public final void setOnlineStatus(int onlineStatus) {
    this.onlineStatus = onlineStatus;
  }

  public final FirstMessageBO getMessage() {
    return this.message;
  }

  public final int getRoomID() {
    return this.roomID;
  }

  public final RoomInfoBO getRoomInfo() {
    return this.roomInfo;
  }

  public final int getRoseNum() {
    return this.roseNum;
  }

  public final void setRoseNum(int roseNum) {
    this.roseNum = roseNum;
  }

  public final int getStatus() {
    return this.status;
  }

  public final boolean isSayHello() {
    return this.isSayHello;
  }

  public final void setSayHello(boolean isSayHello) {
    this.isSayHello = isSayHello;
  }

  public final UserHomeInfoBO getUserInfo() {
    return this.userInfo;
  }

  public final boolean isBlockedUser() {
    return this.isBlockedUser;
  }

  public final void setBlockedUser(boolean isBlockedUser) {
    this.isBlockedUser = isBlockedUser;
  }

  public final String getOnlineStatusDesc() {
    return this.onlineStatusDesc;
  }

  public final void setOnlineStatusDesc(String onlineStatusDesc) {
    this.onlineStatusDesc = onlineStatusDesc;
  }

  /**
   * Declared below its accessors but, like the other fields, set by the main constructor.
   */
  private String onlineStatusDesc;

  public final boolean isGirlFriend() {
    boolean result;
    // Status codes as tested here: 4 for isGirlFriend, 3 for isLiving and 2 for isVideoMeeting.
    // Each check is a plain equality test on the final status field.
    if (this.status == 4) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isLiving() {
    boolean result;
    if (this.status == 3) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isVideoMeeting() {
    boolean result;
    if (this.status == 2) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public MainFindObjectBO(String id, int roomID, RoomInfoBO roomInfo, int isLike, boolean isSayHello, int roseNum, int status, UserHomeInfoBO userInfo, List<ImageBO> imageList, FirstMessageBO message, String flvUrl, ActivityInfoBO activeInfo, boolean isBlockedUser, int onlineStatus, String onlineStatusDesc) {
    super();
    this.id = id;
    this.roomID = roomID;
    this.roomInfo = roomInfo;
    this.isLike = isLike;
    this.isSayHello = isSayHello;
    this.roseNum = roseNum;
    this.status = status;
    this.userInfo = userInfo;
    this.imageList = imageList;
    this.message = message;
    this.flvUrl = flvUrl;
    this.activeInfo = activeInfo;
    this.isBlockedUser = isBlockedUser;
    this.onlineStatus = onlineStatus;
    this.onlineStatusDesc = onlineStatusDesc;
  }

  // Default-argument constructor: status, flvUrl, activeInfo and isBlockedUser fall back to defaults by mask bit
  public MainFindObjectBO(String id, int roomID, RoomInfoBO roomInfo, int isLike, boolean isSayHello, int roseNum, int status, UserHomeInfoBO userInfo, List imageList, FirstMessageBO message, String flvUrl, ActivityInfoBO activeInfo, boolean isBlockedUser, int onlineStatus, String onlineStatusDesc, int defaultsMask, DefaultConstructorMarker marker) {
    // Mask bits follow parameter positions. 64 is 1 << 6, the bit for status, which then defaults
    // to 1; 1024 is flvUrl (index 10), 2048 is activeInfo (index 11) and 4096 is isBlockedUser
    // (index 12). For example, mask 64 with status 3 still stores 1, so isLiving, isVideoMeeting
    // and isGirlFriend all return false.
    this(id, roomID, roomInfo, isLike, isSayHello, roseNum, (defaultsMask & 64) != 0 ? 1 : status, userInfo, imageList, message, (defaultsMask & 1024) != 0 ? null : flvUrl, (defaultsMask & 2048) != 0 ? null : activeInfo, (defaultsMask & 4096) != 0 ? false : isBlockedUser, onlineStatus, onlineStatusDesc);
  }
}
