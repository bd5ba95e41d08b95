/*
 * Runs when entering a chat room fails. It traces the room id, error code and exception message,
 * then clears the presenter's room id so sendMessage stops sending. ChatRoomPresenter.joinChatRoom
 * builds one per session, capturing the requested id and the presenter, and the session invokes it
 * as a two-argument function.
 */
package com.sellelin.destiny.module.chat.presenter;

import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.subview.ChatVideoListener;

import app.helper.TraceHelper;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

@Metadata
final class EnterFailureHandler extends Lambda implements Function2 {
   final String $chatRoomId;
   final ChatRoomPresenter $this_with;

   EnterFailureHandler(String chatRoomId, ChatRoomPresenter presenter) {
      // Arity 2: the session supplies an error code and a Throwable that may be null.
      super(2);
      this.$chatRoomId = chatRoomId;
      this.$this_with = presenter;
   }

   /**
    * A null exception puts the text null into the trace. Clearing chatRoomId turns later
    * sendMessage calls into no-ops, and the current sub view, if there is one, is told the mic is
    * off.
    */
   public final void onEnterFailure(int errorCode, Throwable exception) {
      TraceHelper.Companion.trace("enter_chatroom_error", false, "加入聊天室" + this.$chatRoomId + " 失败, errorCode=" + errorCode + " exception=" + (exception == null ? null : exception.getMessage()));
      this.$this_with.setChatRoomId(null);
      this.$this_with.setChatRoomJoined(false);
      ChatStackView view = ChatRoomPresenter.getAttachedView(this.$this_with);
      if (view != null) {
         ChatVideoListener subView = view.getMCurrentSubView();
         if (subView != null) {
            subView.onMicStateChanged(false);
         }
      }

   }

   @Override
   public Object invoke(Object code, Object throwable) {
      // The code arrives boxed, so it is read through Number before unboxing. Unit is returned as
      // Function2 requires.
      onEnterFailure(((Number)code).intValue(), (Throwable)throwable);
      return Unit.INSTANCE;
   }
}
