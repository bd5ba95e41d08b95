/*
 * Callback for the popup's not-interested entry. It records the dynamic's id in FeedStore and
 * tells the accost adapter to remove the item at position 0, the only item the detail screen
 * shows.
 */
package com.sellelin.destiny.module.main.activity;

import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;

import app.helper.FeedStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReportDynamicAction
  extends Lambda
  implements Function0
{
  final MainAccostRoomBO item;
  final DynamicDetailActivity activity;
  
  ReportDynamicAction(MainAccostRoomBO item, DynamicDetailActivity activity)
  {
    super(0);
    this.item = item;
    this.activity = activity;
  }
  
  public final void onReport()
  {
    FeedStore store = FeedStore.instance;
    String str = this.item.getId();
    // A null item id is stored as the empty string.
    store.addFeedId(str == null ? "" : str);
    GetAccostMMListAdapter adapter = DynamicDetailActivity.access$getAccostAdapter(this.activity);
    if (adapter != null) {
      adapter.onDeleteSuccess(0);
    }
  }
  
  @Override
  public Object invoke()
  {
    onReport();
    return Unit.INSTANCE;
  }
}
