/*
 * Specializes MMListBaseBean to carry MainAccostRoomBO elements, adding no fields or behavior.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class MainAccostRoomBean extends MMListBaseBean<MainAccostRoomBO> implements Serializable {
  public MainAccostRoomBean() {
  }
}
