/*
 * Specializes MMListBaseBean to carry MainFindObjectBO elements, adding no fields or behavior.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class MainFindObjectBean extends MMListBaseBean<MainFindObjectBO> implements Serializable {
  public MainFindObjectBean() {
  }
}
