/*
 * Callback for the delete entry of the more-menu popup on the dynamic detail screen. It checks the
 * dynamic's room state and then either opens the accost adapter's delete dialog for the screen's
 * detail id or shows a short toast.
 */
package com.sellelin.destiny.module.main.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeleteDynamicAction
  extends Lambda
  implements Function0
{
  /**
   * The dynamic item shown on the detail screen, taken from the bound detail in showMoreMenu.
   */
  final MainAccostRoomBO item;
  final DynamicDetailActivity activity;
  
  DeleteDynamicAction(MainAccostRoomBO item, DynamicDetailActivity activity)
  {
    super(0);
    this.item = item;
    this.activity = activity;
  }
  
  public final void onConfirmDelete()
  {
    // A dynamic whose room is still open cannot be deleted.
    if ((this.item.getRoomInfo() == null) || (this.item.getRoomInfo().isClose()))
    {
      GetAccostMMListAdapter localGetAccostMMListAdapter = DynamicDetailActivity.access$getAccostAdapter(this.activity);
      if (localGetAccostMMListAdapter != null) {
        // Passes the activity's detail id as a string with 0 as the second argument, not the
        // item's own id; bindDetail writes that same id into the item.
        localGetAccostMMListAdapter.showDeleteDialog(String.valueOf(DynamicDetailActivity.access$getDynamicDetailId(this.activity)), 0);
      }
      return;
    }
    // Reached only when room info exists and is not closed.
    ToastUtils.showShort(MainApplication.Companion.getApplication().getString(R.string.str_unable_to_delete_status_for_now));
  }
  
  @Override
  public Object invoke()
  {
    onConfirmDelete();
    return Unit.INSTANCE;
  }
}
