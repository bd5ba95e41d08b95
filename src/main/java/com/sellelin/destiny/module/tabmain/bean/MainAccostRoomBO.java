/*
 * Holds one post entry from an author: text, images, a video or a room, plus like and comment
 * counters. It serializes as a whole, together with the nested beans it references. Type, author,
 * media, room and posting details are fixed at construction. The id, content, the two counters,
 * isLike and isVideoMeeting keep setters, so a caller can update an item in place. isMale and
 * isMine derive their answers from the author without changing state, and isMine also reads the
 * current user id from UserRepository.
 */
package com.sellelin.destiny.module.tabmain.bean;

import app.helper.UserRepository;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MainAccostRoomBO implements Serializable {
  /**
   * Shared instance of the member-less Companion, built through its marker constructor with a null
   * marker.
   */
  public static final MainAccostRoomBO.Companion Companion = new MainAccostRoomBO.Companion((DefaultConstructorMarker) null);
  /**
   * Codes for the kind of entry. The type field is final and has no setter, so whatever value the
   * constructor received is what any comparison with these codes sees.
   */
  public static final int TYPE_ROOM = 4;
  public static final int TYPE_IMAGE = 2;
  public static final int TYPE_TEXT = 1;
  public static final int TYPE_VIDEO = 3;
  private final AuthorInfoBO authorInfo;
  private final String postTime;
  private final String postAddress;
  private String content;
  private final RoomInfoBO roomInfo;
  private String id;
  private final List<ImageInfoBO> imageInfoList;
  private final VideoBO video;
  private final int type;
  private int likeCount;
  private int commentCount;
  private boolean isLike;
  private boolean isVideoMeeting;

  public final AuthorInfoBO getAuthorInfo() {
    return this.authorInfo;
  }

  public final int getCommentCount() {
    return this.commentCount;
  }

  public final String getContent() {
    return this.content;
  }

  public final String getId() {
    return this.id;
  }

  public final List<ImageInfoBO> getImageInfoList() {
    return this.imageInfoList;
  }

  public final int getLikeCount() {
    return this.likeCount;
  }

  public final String getPostAddress() {
    return this.postAddress;
  }

  public final String getPostTime() {
    return this.postTime;
  }

  public final RoomInfoBO getRoomInfo() {
    return this.roomInfo;
  }

  public final int getType() {
    return this.type;
  }

  public final VideoBO getVideo() {
    return this.video;
  }

  public final boolean isLike() {
    return this.isLike;
  }

  public final boolean isMale() {
    Integer gender;
    // The labeled block sends a null author and a null gender to the same null assignment. A
    // non-null gender breaks out early and keeps its value.
    found:
    {
      AuthorInfoBO author = this.authorInfo;
      if (author != null) {
        gender = author.getGender();
        if (gender != null) {
          break found;
        }
      }

      gender = null;
    }

    boolean result;
    // The null check has to come first because 1 == gender unboxes the Integer. Only a gender of
    // exactly 1 gives true, so 0, 2 or null all give false.
    if (gender != null && 1 == gender) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final boolean isMine() {
    AuthorInfoBO author = this.authorInfo;
    // A null author gives a null id. Intrinsics.areEqual compares null-safely, so the result is
    // true when both ids are equal, and also when both are null.
    return Intrinsics.areEqual(author == null ? null : author.getId(), UserRepository.instance.getUserId());
  }

  public final boolean isVideoMeeting() {
    return this.isVideoMeeting;
  }

  public final void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  public final void setId(String id) {
    this.id = id;
  }

  public final void setLike(boolean isLike) {
    this.isLike = isLike;
  }

  public final void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public final void setVideoMeeting(boolean isVideoMeeting) {
    this.isVideoMeeting = isVideoMeeting;
  }

  public MainAccostRoomBO(String id, int type, boolean isVideoMeeting, AuthorInfoBO authorInfo, String content, List<ImageInfoBO> imageInfoList, VideoBO video, RoomInfoBO roomInfo, int likeCount, int commentCount, boolean isLike, String postTime, String postAddress) {
    super();
    this.id = id;
    this.type = type;
    this.isVideoMeeting = isVideoMeeting;
    this.authorInfo = authorInfo;
    this.content = content;
    this.imageInfoList = imageInfoList;
    this.video = video;
    this.roomInfo = roomInfo;
    this.likeCount = likeCount;
    this.commentCount = commentCount;
    this.isLike = isLike;
    this.postTime = postTime;
    this.postAddress = postAddress;
  }

  // Default-argument constructor: an empty postAddress is used when its mask bit is set
  public MainAccostRoomBO(String id, int type, boolean isVideoMeeting, AuthorInfoBO authorInfo, String content, List imageInfoList, VideoBO video, RoomInfoBO roomInfo, int likeCount, int commentCount, boolean isLike, String postTime, String postAddress, int defaultsMask, DefaultConstructorMarker marker) {
    // 4096 is 1 << 12, the bit for postAddress as the thirteenth parameter (index 12). The other
    // mask bits are ignored, so mask 4096 with postAddress "x" still stores "", while mask 0
    // stores "x".
    this(id, type, isVideoMeeting, authorInfo, content, imageInfoList, video, roomInfo, likeCount, commentCount, isLike, postTime, (defaultsMask & 4096) != 0 ? "" : postAddress);
  }

  @Metadata
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
