/*
 * Click handler for a room-share card. It enters the room named by the attachment's room id and
 * labels the entry scene from the share type. It does nothing when the card had no share
 * attachment.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import app.analytics.event.DatingRoomEvents;
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow;
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RoomShareClickAction extends Lambda<Unit> implements Function1<View, Unit> {
   final GirlFriendShareAttachment attachment;

   RoomShareClickAction(GirlFriendShareAttachment attachment) {
      super(1);
      this.attachment = attachment;
   }

   @Override
   public Unit invoke(View it) {
      GirlFriendShareAttachment shareAttachment = this.attachment;
      if (shareAttachment != null) {
         // The numeric room id is passed to enterRoom as a string, and DatingRoomEvents maps the
         // share type to the scene label.
         RoomFloatingWindow.INSTANCE.enterRoom(String.valueOf(shareAttachment.getRoomID()), false, null, null, DatingRoomEvents.instance.getSceneLabel(this.attachment.getShareType()), false, true, null, false, 0);
      }
      return Unit.INSTANCE;
   }
}
