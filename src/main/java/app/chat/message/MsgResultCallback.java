/*
 * Routes a server history pull for a non-chat-room session into MessageLoader.onLoadError, with
 * the direction it was made for. When ignoreResult is set the result is discarded, which
 * fetchHistory uses when it also queries the local store itself.
 */
package app.chat.message;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public final class MsgResultCallback extends RequestCallbackWrapper<List<? extends IMMessage>> {
   final boolean ignoreResult;
   final MessageLoader loader;
   final QueryDirectionEnum direction;

   MsgResultCallback(boolean ignoreResult, MessageLoader loader, QueryDirectionEnum direction) {
      this.ignoreResult = ignoreResult;
      this.loader = loader;
      this.direction = direction;
   }

   @Override
   public void onResult(int code, List<? extends IMMessage> result, Throwable exception) {
      if (!this.ignoreResult) {
         this.loader.onLoadError(this.direction, code, result, exception);
      }

   }
}
