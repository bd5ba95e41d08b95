/*
 * Binds MMListBaseBean to MainWaitingRoomBO elements and adds no members of its own.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class MMListBean extends MMListBaseBean<MainWaitingRoomBO> implements Serializable {
  public MMListBean() {
  }
}
