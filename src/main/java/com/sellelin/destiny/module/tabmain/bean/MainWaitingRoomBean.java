/*
 * Specializes MMListBaseBean over MainWaitingRoomBO, in the same way as MMListBean, with no
 * members of its own.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class MainWaitingRoomBean extends MMListBaseBean<MainWaitingRoomBO> implements Serializable {
  public MainWaitingRoomBean() {
  }
}
