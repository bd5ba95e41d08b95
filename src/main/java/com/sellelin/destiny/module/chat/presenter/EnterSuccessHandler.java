/*
 * Runs when a chat room enter succeeds: it marks the presenter as joined and tells the current sub
 * view the mic is on, the counterpart of EnterFailureHandler. joinChatRoom creates one per
 * session, capturing the requested id and the presenter.
 */
package com.sellelin.destiny.module.chat.presenter;

import com.sellelin.destiny.module.chat.ChatStackView;
import com.sellelin.destiny.module.chat.subview.ChatVideoListener;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class EnterSuccessHandler extends Lambda implements Function1 {
   final String $chatRoomId;
   final ChatRoomPresenter $this_with;

   EnterSuccessHandler(String chatRoomId, ChatRoomPresenter presenter) {
      // Arity 1: the session passes one argument, the enter result data.
      super(1);
      this.$chatRoomId = chatRoomId;
      this.$this_with = presenter;
   }

   /**
    * The result data is not read; only the presenter and its current sub view are updated, and the
    * view step is skipped when none is attached.
    */
   public final void onEnterSuccess(EnterChatRoomResultData it) {
      Intrinsics.stringPlus("enterRoomSuccess(加聊天室成功): chatRoomID:", this.$chatRoomId);
      this.$this_with.setChatRoomJoined(true);
      ChatStackView view = ChatRoomPresenter.getAttachedView(this.$this_with);
      if (view != null) {
         ChatVideoListener subView = view.getMCurrentSubView();
         if (subView != null) {
            subView.onMicStateChanged(true);
         }
      }

   }

   @Override
   public Object invoke(Object result) {
      // Casts the single argument to EnterChatRoomResultData and returns Unit as Function1
      // requires.
      onEnterSuccess((EnterChatRoomResultData)result);
      return Unit.INSTANCE;
   }
}
