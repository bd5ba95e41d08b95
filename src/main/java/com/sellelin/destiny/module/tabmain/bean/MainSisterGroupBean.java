/*
 * Specializes MMListBaseBean to carry MyGroupInfo elements from the groupChat module, adding
 * nothing beyond the generic base.
 */
package com.sellelin.destiny.module.tabmain.bean;

import com.sellelin.destiny.module.groupChat.bean.MyGroupInfo;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class MainSisterGroupBean extends MMListBaseBean<MyGroupInfo> implements Serializable {
  public MainSisterGroupBean() {
  }
}
