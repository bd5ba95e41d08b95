/*
 * Click action for the add-time button. It finds the activity of the current room view and asks
 * SpellTableHelper to show the VIP tip after a delay. Nothing happens when there is no room view,
 * no activity, or the activity is finishing or destroyed.
 */
package com.sellelin.destiny.nim.viewholder;

import android.app.Activity;
import android.view.View;

import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TryRoomClickAction extends Lambda<Unit> implements Function1<View, Unit> {
   /**
    * The action keeps no state, so this one instance is shared by all rows.
    */
   public static final TryRoomClickAction INSTANCE = new TryRoomClickAction();

   TryRoomClickAction() {
      super(1);
   }

   @Override
   public Unit invoke(View it) {
      GirlfriendRoomContentView mView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
      Activity mContext = mView == null ? null : mView.getMActivity();
      if (mContext != null) {
         // Both checks stop the delayed tip from being queued against an activity that is closing
         // or already destroyed.
         if (!mContext.isFinishing() && !mContext.isDestroyed()) {
            SpellTableHelper.Companion.showVipTipDelayed(mContext);
         }

      }
      return Unit.INSTANCE;
   }
}
