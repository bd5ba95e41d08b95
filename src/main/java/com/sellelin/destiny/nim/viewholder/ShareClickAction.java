/*
 * Shared click action for the welcome alert's share button. It opens the share panel on the room
 * view that GirlfriendRoomViewManager holds at click time, and does nothing when there is no room
 * view.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShareClickAction extends Lambda<Unit> implements Function1<View, Unit> {
   /**
    * The action keeps no state, so this one instance serves every bound row.
    */
   public static final ShareClickAction INSTANCE = new ShareClickAction();

   ShareClickAction() {
      super(1);
   }

   @Override
   public Unit invoke(View it) {
      GirlfriendRoomContentView mView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
      if (mView != null) {
         mView.showShare();
      }

      return Unit.INSTANCE;
   }
}
