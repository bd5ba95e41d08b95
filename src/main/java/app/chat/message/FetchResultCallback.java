/*
 * Carries a local-store query result back to MessageLoader.onHistoryResult, tagged with the query
 * direction, or drops it when ignoreResult is set. loadFromLocal creates one for each query, and
 * every call to loadFromLocal passes false for ignoreResult.
 */
package app.chat.message;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public final class FetchResultCallback extends RequestCallbackWrapper<List<? extends IMMessage>> {
   final boolean ignoreResult;
   final MessageLoader loader;
   final QueryDirectionEnum direction;

   FetchResultCallback(boolean ignoreResult, MessageLoader loader, QueryDirectionEnum direction) {
      this.ignoreResult = ignoreResult;
      this.loader = loader;
      this.direction = direction;
   }

   @Override
   public void onResult(int code, List<? extends IMMessage> result, Throwable exception) {
      if (!this.ignoreResult) {
         this.loader.onHistoryResult(this.direction, code, result, exception);
      }

   }
}
