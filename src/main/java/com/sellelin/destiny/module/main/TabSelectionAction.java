/*
 * Deferred tab choice built from the tab info that MainActivity.initData receives. invoke runs
 * applyTabSelection, which selects a tab on the bottom bar with false and switches the activity to
 * the matching fragment.
 */
package com.sellelin.destiny.module.main;

import com.sellelin.destiny.module.chat.bean.TabInfoBean;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;

import app.resources.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class TabSelectionAction extends Lambda implements Function0 {
  final TabInfoBean tabInfo;

  final MainActivity activity;

  public final void applyTabSelection() {
    int defaultTabbarID = this.tabInfo.getDefaultTabbarID();
    boolean bool = (defaultTabbarID == 1);
    boolean hasMainTab = tabInfo.hasMainTab();
    // The dance fragment is chosen only when the default tab id is 1 and a main tab exists. For
    // example, id 2, or id 1 without a main tab, falls to the task fragment. The bar tab name on
    // the next line follows the same rule.
    String str = (bool && hasMainTab) ? "MainDanceFragment" : "TaskFragment";
    String tabName = bool && hasMainTab ? MainBottomTabBar.Companion.getDatingTab() : MainBottomTabBar.Companion.getTaskTab();
    ((MainBottomTabBar) this.activity.findViewById(ViewIds.bottom_bar)).selectTab(tabName, false);
    MainActivity.switchTabOf(this.activity, str);
  }

  @Override
  public Object invoke() {
    this.applyTabSelection();
    return Unit.INSTANCE;
  }

  TabSelectionAction(TabInfoBean bean, MainActivity activitys) {
    super(0);
    this.tabInfo = bean;
    this.activity = activitys;
  }
}
