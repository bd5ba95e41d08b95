/*
 * Holds one video's id, url, duration, file size and cover. The url, timeLen and fileSize can be
 * reassigned after construction, while id and cover stay fixed.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class VideoBO implements Serializable {
  private int fileSize;
  private int timeLen;
  private String url;
  private final CoverBO cover;
  private final String id;

  public final int getFileSize() {
    return this.fileSize;
  }

  public final void setFileSize(int fileSize) {
    this.fileSize = fileSize;
  }

  public final String getId() {
    return this.id;
  }

  public final int getTimeLen() {
    return this.timeLen;
  }

  public final void setTimeLen(int timeLen) {
    this.timeLen = timeLen;
  }

  public final String getUrl() {
    return this.url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final CoverBO getCover() {
    return this.cover;
  }

  /**
   * Arguments go id, url, timeLen, fileSize, cover, so timeLen comes before fileSize even though
   * the fields are declared the other way round.
   */
  public VideoBO(String id, String url, int timeLen, int fileSize, CoverBO cover) {
    super();
    this.id = id;
    this.url = url;
    this.timeLen = timeLen;
    this.fileSize = fileSize;
    this.cover = cover;
  }
}
