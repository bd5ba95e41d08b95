/*
 * Forwards a chat-room history pull result to MessageLoader.onLoadError along with the direction
 * it was made for. If the callback was built with ignoreResult, the result is dropped.
 * loadFromRemote creates one for each chat-room request, and the ChatRoomMessage results are
 * passed on as an IMMessage list.
 */
package app.chat.message;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public final class ChatRoomResultCallback extends RequestCallbackWrapper<List<? extends ChatRoomMessage>> {
   final boolean ignoreResult;
   final MessageLoader loader;
   final QueryDirectionEnum direction;

   ChatRoomResultCallback(boolean ignoreResult, MessageLoader loader, QueryDirectionEnum direction) {
      this.ignoreResult = ignoreResult;
      this.loader = loader;
      this.direction = direction;
   }

   @Override
   public void onResult(int code, List<? extends ChatRoomMessage> result, Throwable exception) {
      if (!this.ignoreResult) {
         this.loader.onLoadError(this.direction, code, result, exception);
      }

   }
}
