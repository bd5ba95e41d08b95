/*
 * Pages a conversation's message history, older or newer, into the panel's MessageListAdapter from
 * the NIM local store and server. Requests go out through NIMClient services, and the small
 * callback classes route the results into onLoadError (server) or onHistoryResult (local store).
 * On success both lead to handleMessages, which moves the anchors, filters, sorts and dedupes the
 * batch, then hands it to the adapter. For ordinary sessions a successful server page is kept as a
 * fallback and the local store is queried next; the longer of the two lists wins, while chat rooms
 * use only the server. The newest/oldest anchors, the initialLoad flag and the fallback list tie
 * successive pages together, and reset restores first-load behaviour.
 */
package app.chat.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import app.helper.ImSdkInit;
import app.chat.messages.ChatListAdapter;
import app.chat.messages.ChatContact;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registered with the adapter for both edges: fetch-more asks for older messages and load-more for
 * newer ones.
 */
public class MessageLoader implements BaseFetchLoadAdapter.RequestFetchMoreListener, BaseFetchLoadAdapter.RequestLoadMoreListener {
   private final ChatContact contact;
   /**
    * Resolved from the contact's message panel on the first getMessageAdapter call, so the panel
    * must have its adapter before any load starts.
    */
   private final Lazy messageAdapterLazy;
   /**
    * Anchor for the next QUERY_NEW request. It is set from results in handleMessages or by
    * setMessageBounds and cleared by reset; while it is null, getQueryAnchor falls back to the
    * adapter's edge items.
    */
   private IMMessage newestMessage;
   /**
    * Anchor for the next QUERY_OLD request, kept the same way as newestMessage.
    */
   private IMMessage oldestMessage;
   /**
    * Stays true until the first handleMessages call that either fills a page or ends paging. It
    * selects the placeholder time in getQueryAnchor, the retry on an empty result, and the
    * scroll-to-bottom step.
    */
   private boolean initialLoad;
   private final Comparator<IMMessage> messageComparator;
   /**
    * Successful server page held while the local store is queried; onHistoryResult uses it instead
    * when it has more items. While it is non-null, handleMessages also stops retrying the server
    * on an empty first load.
    */
   private List<? extends IMMessage> fallbackMessages;
   /**
    * Result of the first successful loadLatestMessages call. Later calls are answered from it
    * without a query, and reset leaves it in place.
    */
   private List<? extends IMMessage> cachedMessages;
   /**
    * Guards only loadLatestMessages against overlapping requests; paging in either direction
    * ignores it.
    */
   private boolean loading;

   public MessageLoader(ChatContact mContact) {
      Intrinsics.checkNotNullParameter(mContact, "mContact");
      this.contact = mContact;
      this.initialLoad = true;
      this.messageAdapterLazy = LazyKt.lazy(() -> MessageLoader.access$getContact$p(this).getMessagePanel().getMessageAdapter());
      this.messageComparator = (o1, o2) -> messageComparator$lambda$0(this, o1, o2);
   }

   /**
    * Static accessors let the anonymous callback in loadLatestMessages read contact and write
    * cachedMessages and loading.
    */
   public static final ChatContact access$getContact$p(MessageLoader loader) {
      return loader.contact;
   }

   public static final void access$setCachedMessages$p(MessageLoader loader, List messages) {
      loader.cachedMessages = messages;
   }

   public static final void access$setLoading$p(MessageLoader loader, boolean loading) {
      loader.loading = loading;
   }

   private final MessageListAdapter getMessageAdapter() {
      return (MessageListAdapter)this.messageAdapterLazy.getValue();
   }

   public final boolean isInitialLoad() {
      return this.initialLoad;
   }

   /**
    * Delivers the newest page after the panel's jump time to callback. While a request is in
    * flight the call returns without invoking callback, and after a failure nothing is cached, so
    * the next call queries again.
    */
   public final void loadLatestMessages(Function1<? super List<? extends IMMessage>, Unit> callback) {
      if (!this.loading) {
         List<? extends IMMessage> cached = this.cachedMessages;
         if (cached != null) {
            if (callback != null) {
               Intrinsics.checkNotNull(cached);
               callback.invoke(cached);
            }
         } else {
            this.loading = true;
            QueryDirectionEnum direction = QueryDirectionEnum.QUERY_NEW;
            // The anchor sits 1 ms before the panel's jump time (the last read time), e.g. 1000 becomes
            // 999, so that message lies after the anchor.
            IMMessage anchor = MessageBuilder.createEmptyMessage(this.contact.getContainer().account, this.contact.getContainer().sessionType, this.contact.getMessagePanel().getJumpTime() - 1L);
            Intrinsics.checkNotNullExpressionValue(anchor, "createEmptyMessage(\n                mContact.getContainer().account, mContact.getContainer().sessionType,\n                mContact.getMessagePanel().getJumpTime() - 1\n            )");
            // The query runs from the anchor up to the current time in the QUERY_NEW direction.
            this.pullHistory(direction, anchor, System.currentTimeMillis()).setCallback((RequestCallback<List<IMMessage>>) (RequestCallback) new RequestCallbackWrapper<List<? extends IMMessage>>() {
               @Override
               public void onResult(int code, List<? extends IMMessage> messages, Throwable exception) {
                  // Cleared before the result is checked, so a failed request does not block later
                  // calls.
                  MessageLoader.access$setLoading$p(MessageLoader.this, false);
                  // Only a 200 with no exception and a non-null list is cached; anything else
                  // leaves cachedMessages null and callback uncalled.
                  if (code == 200 && exception == null && messages != null) {
                     List<IMMessage> filtered = MessageLoader.access$getContact$p(MessageLoader.this).filterMessages(messages, false);
                     MessageLoader.access$setCachedMessages$p(MessageLoader.this, filtered);
                     if (callback != null) {
                        callback.invoke(filtered);
                     }
                  }

               }
            });
         }
      }
   }

   /**
    * Starts the first load of older history. Chat rooms ask only the server. Other sessions with
    * history enabled read the local store and also pull from the server with that result ignored.
    * Without history enabled they rely on the server result alone, which then goes through
    * onLoadError.
    */
   public final void fetchHistory() {
      QueryDirectionEnum direction = QueryDirectionEnum.QUERY_OLD;
      if (this.isChatRoom()) {
         this.loadFromRemote(direction, false);
      } else {
         if (this.contact.isHistoryEnabled()) {
            this.loadFromLocal(direction, false);
         }

         this.loadFromRemote(direction, this.contact.isHistoryEnabled());
      }

      // Both adapter edges are switched off while the first page loads; scheduleFetchMoreCheck
      // turns fetch-more back on when a page leaves the list taller than the screen.
      this.getMessageAdapter().setEnableLoadMore(false);
      this.getMessageAdapter().setEnableFetchMore(false);
   }

   /**
    * Queries the local message store, except for chat rooms, which go to the server instead.
    * Results reach onHistoryResult through FetchResultCallback.
    */
   private final void loadFromLocal(QueryDirectionEnum direction, boolean ignoreResult) {
      if (this.isChatRoom()) {
         this.loadFromRemote(direction, false);
      } else {
         long time = System.currentTimeMillis();
         // Older-direction queries are bounded by ImSdkInit's time rather than the current time.
         if (direction == QueryDirectionEnum.QUERY_OLD) {
            time = ImSdkInit.Companion.getTime();
         }

         NIMClient.getService(MsgService.class).queryMessageListExTime(this.getQueryAnchor(direction), time, direction, this.contact.getLimit()).setCallback((RequestCallback<List<IMMessage>>) (RequestCallback) new FetchResultCallback(ignoreResult, this, direction));
      }

   }

   /**
    * Pulls one page from the server. Chat rooms send the room id and the anchor's timestamp, while
    * other sessions send the anchor message and a time bound chosen as in loadFromLocal. When the
    * contact sets a message type filter, the typed variant limits the result to those types.
    */
   private final void loadFromRemote(QueryDirectionEnum direction, boolean ignoreResult) {
      long time = System.currentTimeMillis();
      if (direction == QueryDirectionEnum.QUERY_OLD) {
         time = ImSdkInit.Companion.getTime();
      }

      if (this.isChatRoom()) {
         ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
         if (this.contact.getMsgTypeFilter() == null) {
            chatRoomService.pullMessageHistoryEx(this.contact.getContainer().account, this.getQueryAnchor(direction).getTime(), this.contact.getLimit(), direction).setCallback((RequestCallback<List<ChatRoomMessage>>) (RequestCallback) new ChatRoomResultCallback(ignoreResult, this, direction));
         } else {
            chatRoomService.pullMessageHistoryExType(this.contact.getContainer().account, this.getQueryAnchor(direction).getTime(), this.contact.getLimit(), direction, this.contact.getMsgTypeFilter()).setCallback((RequestCallback<List<ChatRoomMessage>>) (RequestCallback) new ChatRoomResultCallback(ignoreResult, this, direction));
         }
      } else {
         MsgService msgService = NIMClient.getService(MsgService.class);
         if (this.contact.getMsgTypeFilter() == null) {
            msgService.pullMessageHistoryEx(this.getQueryAnchor(direction), time, this.contact.getLimit(), direction, true).setCallback((RequestCallback<List<IMMessage>>) (RequestCallback) new MsgResultCallback(ignoreResult, this, direction));
         } else {
            msgService.pullMessageHistoryExType(this.getQueryAnchor(direction), time, this.contact.getLimit(), direction, this.contact.getMsgTypeFilter(), true).setCallback((RequestCallback<List<IMMessage>>) (RequestCallback) new MsgResultCallback(ignoreResult, this, direction));
         }
      }

   }

   /**
    * Chooses where a page starts. It uses the tracked bound for that direction if there is one.
    * Otherwise it takes the adapter's last item (newer) or first item (older), and if the adapter
    * is empty it builds a placeholder message.
    */
   private final IMMessage getQueryAnchor(QueryDirectionEnum direction) {
      if (direction == QueryDirectionEnum.QUERY_NEW && this.newestMessage != null) {
         Intrinsics.checkNotNull(this.newestMessage);
         return this.newestMessage;
      } else {
         if (direction == QueryDirectionEnum.QUERY_OLD && this.oldestMessage != null) {
            Intrinsics.checkNotNull(this.oldestMessage);
            return this.oldestMessage;
         } else {
            List data = this.getMessageAdapter().getData();
            Intrinsics.checkNotNullExpressionValue(data, "data");
            IMMessage message;
            if (!data.isEmpty()) {
               message = (IMMessage)data.get(direction == QueryDirectionEnum.QUERY_NEW ? data.size() - 1 : 0);
               Intrinsics.checkNotNullExpressionValue(message, "data[if (direction == QueryDirectionEnum.QUERY_NEW) data.size - 1 else 0]");
               return message;
            } else {
               Container container = this.contact.getContainer();
               if (direction == QueryDirectionEnum.QUERY_NEW) {
                  // With nothing loaded, a newer-direction query starts from time 0.
                  message = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0L);
                  Intrinsics.checkNotNullExpressionValue(message, "createEmptyMessage(\n                container.account,\n                container.sessionType,\n                0\n            )");
                  return message;
               } else {
                  // on the first load the anchor lies one day ahead
                  if (this.initialLoad) {
                     // Example: at now = 1,000,000,000 ms the anchor time is 1,086,400,000, which
                     // is 86,400,000 ms later.
                     message = MessageBuilder.createEmptyMessage(container.account, container.sessionType, System.currentTimeMillis() + (long)24 * 60 * 60 * 1000);
                     Intrinsics.checkNotNullExpressionValue(message, "{\n            MessageBuilder.createEmptyMessage(\n                container.account, container.sessionType,\n                System.currentTimeMillis() + 24 * 60 * 60 * 1000\n            )\n        }");
                  } else {
                     message = MessageBuilder.createEmptyMessage(container.account, container.sessionType, System.currentTimeMillis());
                     Intrinsics.checkNotNullExpressionValue(message, "{\n            MessageBuilder.createEmptyMessage(\n                container.account, container.sessionType, System.currentTimeMillis()\n            )\n        }");
                  }

                  return message;
               }
            }
         }
      }
   }

   // Enables fetching more unless the panel's last message is among the newest ten non-notification items.
   private final void autoFetchMissing() {
      // Runs only on the first page, and only when the adapter holds more than 10 items and the
      // panel reports a last message.
      if (this.initialLoad) {
         int adapterItemCount = this.getMessageAdapter().getData().size();
         if (adapterItemCount > 10) {
            IMMessage lastMessage = this.contact.getMessagePanel().getLastMessage();
            if (lastMessage != null) {
               int startPosition = adapterItemCount - 1;
               int checkedCount = 0;
               if (startPosition >= 0) {
                  // Walks backwards from the last adapter position. Notification items are skipped
                  // without being counted, and every other position counts; the walk stops when an
                  // 11th would be counted. Example: with 15 items, the last message at index 12
                  // and items 13 and 14 as text, the counts run 1, 2, 3 and index 12 matches, so
                  // the method returns.
                  while(true) {
                     int i = startPosition - 1;
                     List data = this.getMessageAdapter().getData();
                     Intrinsics.checkNotNullExpressionValue(data, "messageAdapter.data");
                     IMMessage message = (IMMessage)CollectionsKt.getOrNull(data, startPosition);
                     MsgTypeEnum msgType;
                     if (message != null) {
                        msgType = message.getMsgType();
                     } else {
                        msgType = null;
                     }

                     if (msgType != MsgTypeEnum.notification) {
                        ++checkedCount;
                        if (checkedCount > 10) {
                           break;
                        }

                        // A match means the last message already sits near the bottom, so the
                        // method returns without changing scrollability.
                        if (Intrinsics.areEqual(message != null ? message.getUuid() : null, lastMessage.getUuid())) {
                           return;
                        }
                     }

                     if (i < 0) {
                        break;
                     }

                     startPosition = i;
                  }
               }

               // Reached only when the walk found no match, either because ten counted items
               // passed or because index 0 was checked.
               this.contact.setScrollable(true);
            }
         }
      }
   }

   // Ends the current load on an error; returns whether the result was an error.
   public boolean handleLoadError(QueryDirectionEnum direction, int code, List<? extends IMMessage> messages, Throwable exception) {
      Intrinsics.checkNotNullParameter(direction, "direction");
      // Success means exactly code 200 with no exception; a non-null list is not required here.
      if (code == 200 && exception == null) {
         return false;
      }

      // A failure in the older direction ends fetch-more and one in the newer direction ends
      // load-more, each passing whatever list arrived.
      if (direction == QueryDirectionEnum.QUERY_OLD) {
         this.getMessageAdapter().fetchMoreEnd((List<IMMessage>) messages, true);
      } else if (direction == QueryDirectionEnum.QUERY_NEW) {
         this.getMessageAdapter().loadMoreEnd((List<IMMessage>) messages, true);
      }

      return true;
   }

   private final boolean isChatRoom() {
      return this.contact.getContainer().sessionType == SessionTypeEnum.ChatRoom;
   }

   @Override
   public void onLoadMoreRequested() {
      // Load-more and fetch-more both go straight to the server, and their results come back
      // through onLoadError.
      this.loadFromRemote(QueryDirectionEnum.QUERY_NEW, false);
   }

   @Override
   public void onFetchMoreRequested() {
      this.loadFromRemote(QueryDirectionEnum.QUERY_OLD, false);
   }

   /**
    * Handles server page results, successes included, not only errors.
    */
   public void onLoadError(QueryDirectionEnum direction, int code, List<? extends IMMessage> messages, Throwable exception) {
      Intrinsics.checkNotNullParameter(direction, "direction");
      // A 408 for an ordinary session drops the server result and reads the same direction from
      // the local store instead.
      if (code == 408 && this.contact.getContainer().sessionType != SessionTypeEnum.ChatRoom) {
         this.loadFromLocal(direction, false);
      } else {
         if (this.handleLoadError(direction, code, messages, exception)) {
            return;
         }

         boolean shouldFallback = true;
         // Chat rooms have no local pass, so a successful page is shown directly.
         if (this.isChatRoom()) {
            this.handleMessages(direction, messages);
            shouldFallback = false;
         }

         if (shouldFallback) {
            // Otherwise the server page is kept and the local store is queried; onHistoryResult
            // then picks the longer list.
            this.fallbackMessages = messages;
            this.loadFromLocal(direction, false);
         }

      }
   }

   /**
    * Applies one page to the adapter and updates the paging state.
    */
   public void handleMessages(QueryDirectionEnum direction, List<? extends IMMessage> messages) {
      Intrinsics.checkNotNullParameter(direction, "direction");
      boolean isEmpty;
      if (messages != null && !messages.isEmpty()) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      if (isEmpty) {
         // An empty page ends paging when it is not the first load, the session is a chat room, or
         // a server fallback exists. A first empty local result for an ordinary session instead
         // pulls from the server. On success that page goes through onLoadError and becomes
         // fallbackMessages, so the next empty local result ends paging.
         if (!this.initialLoad || this.contact.getContainer().sessionType == SessionTypeEnum.ChatRoom || this.fallbackMessages != null) {
            if (direction == QueryDirectionEnum.QUERY_OLD) {
               this.getMessageAdapter().fetchMoreEnd((List)null, true);
            } else {
               this.getMessageAdapter().loadMoreEnd((List)null, true);
            }

            this.contact.onNoMoreData();
            this.contact.updateInitialState(this.initialLoad);
            this.initialLoad = false;
            return;
         }

         this.loadFromRemote(direction, false);
      } else {
         // Fewer items than the contact's limit means there is no more in this direction; for
         // example, a limit of 20 with 12 returned.
         boolean portionExhausted = messages.size() < this.contact.getLimit();
         // Anchors come from the raw list before filtering, so filtered-out messages still move
         // paging forward. The last element is taken as the oldest and the first as the newest.
         if (direction == QueryDirectionEnum.QUERY_OLD) {
            this.oldestMessage = (IMMessage)messages.get(messages.size() - 1);
         } else {
            this.newestMessage = (IMMessage)messages.get(0);
         }

         // The list from filterMessages is sorted in place, so it must be mutable.
         List filtered = this.contact.filterMessages(messages, false);
         this.sortMessages(filtered);

         for (IMMessage message : (List<IMMessage>) filtered) {
            // History entries still marked sending are shown as failed.
            if (message.getStatus() == MsgStatusEnum.sending) {
               message.setStatus(MsgStatusEnum.fail);
            }

            // Any copy already in the adapter is removed, so the batch replaces it instead of
            // duplicating it.
            this.removeExistingMessage(message);
         }

         if (direction == QueryDirectionEnum.QUERY_NEW) {
            if (portionExhausted) {
               this.getMessageAdapter().loadMoreEnd(filtered, true);
            } else {
               this.getMessageAdapter().loadMoreComplete(filtered);
            }

            this.contact.updateInitialState(this.initialLoad);
         } else {
            if (portionExhausted) {
               this.getMessageAdapter().fetchMoreEnd(filtered, true);
               this.contact.onNoMoreData();
            } else {
               this.getMessageAdapter().fetchMoreComplete(filtered);
               // A full older page may still leave the whole list on screen; the delayed check
               // decides whether more fetching is useful.
               this.scheduleFetchMoreCheck(this.getMessageAdapter());
            }

            this.contact.updateInitialState(this.initialLoad);
         }

         // On the first page only, checks scrollability and jumps to the bottom.
         if (this.initialLoad) {
            this.autoFetchMissing();
            this.contact.getMessagePanel().scrollToBottom(true, false, false);
         }

         this.initialLoad = false;
      }

   }

   // Drops an already shown copy of the message when its time lies within the loaded range.
   public void removeExistingMessage(IMMessage message) {
      Intrinsics.checkNotNullParameter(message, "message");
      BaseFetchLoadAdapter adapter = this.getMessageAdapter();
      List oldData = adapter != null ? adapter.getData() : null;
      Intrinsics.checkNotNullExpressionValue(oldData, "oldData");
      // Only messages whose time falls between the first and last adapter items are searched,
      // which assumes the adapter holds messages in ascending time. Example: if the items span 100
      // to 500 ms, a message at 300 is searched and one at 600 is not.
      if (!oldData.isEmpty()) {
         long firstTime = ((IMMessage)oldData.get(0)).getTime();
         long lastTime = ((IMMessage)oldData.get(oldData.size() - 1)).getTime();
         long messageTime = message.getTime();
         boolean inRange = firstTime <= messageTime && messageTime <= lastTime;
         if (inRange) {
            int index = -1;
            for (Iterator iterator = CollectionsKt.withIndex(oldData).iterator(); iterator.hasNext();) {
               IndexedValue indexedValue = (IndexedValue)iterator.next();
               // isTheSame decides identity, and only the first match is removed.
               if (((IMMessage)indexedValue.getValue()).isTheSame(message)) {
                  index = indexedValue.getIndex();
                  break;
               }
            }

            if (index >= 0) {
               BaseFetchLoadAdapter currentAdapter = this.getMessageAdapter();
               if (currentAdapter == null) {
                  return;
               }

               currentAdapter.remove(index);
            }

            return;
         }
      }

   }

   /**
    * Posted 50 ms later on the RecyclerView, so the check sees the layout after the new items are
    * added.
    */
   private final void scheduleFetchMoreCheck(MessageListAdapter messageAdapter) {
      messageAdapter.getRecyclerView().postDelayed(() -> scheduleFetchMoreCheck$lambda$1(messageAdapter, this), 50L);
   }

   /**
    * Returns false only when position 0 and the last item are both completely visible, meaning the
    * whole list fits on screen. Example: with 8 items and positions 0 to 7 fully visible, 7 + 1 ==
    * 8 and first is 0, so it returns false.
    */
   private final boolean isNotAtEdge(MessageListAdapter messageAdapter, LinearLayoutManager layoutManager) {
      boolean notAtEdge;
      if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 != messageAdapter.getItemCount() || layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
         notAtEdge = true;
      } else {
         notAtEdge = false;
      }

      return notAtEdge;
   }

   /**
    * Restores first-load behaviour and forgets both anchors; the cache, the fallback list and the
    * loading flag stay as they are.
    */
   public final void reset() {
      this.initialLoad = true;
      this.newestMessage = null;
      this.oldestMessage = null;
   }

   /**
    * Sorts in place by ascending time.
    */
   public final void sortMessages(List<? extends IMMessage> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      if (!list.isEmpty()) {
         Collections.sort(list, this.messageComparator);
      }

   }

   /**
    * Expects messages in ascending time: the first becomes the older anchor and the last the newer
    * one. An empty list leaves both anchors unchanged.
    */
   public final void setMessageBounds(List<? extends IMMessage> messages) {
      Intrinsics.checkNotNullParameter(messages, "messages");
      if (!messages.isEmpty()) {
         this.oldestMessage = (IMMessage)CollectionsKt.first(messages);
         this.newestMessage = (IMMessage)CollectionsKt.last(messages);
      }

   }

   /**
    * Builds a server history request without a callback, so the caller must attach one. It uses
    * the typed variant when the contact has a type filter.
    */
   public final InvocationFuture<List<IMMessage>> pullHistory(QueryDirectionEnum direction, IMMessage anchor, long time) {
      Intrinsics.checkNotNullParameter(direction, "direction");
      Intrinsics.checkNotNullParameter(anchor, "anchor");
      MsgTypeEnum[] msgTypes = this.contact.getMsgTypeFilter();
      InvocationFuture<List<IMMessage>> serviceMethod;
      if (msgTypes != null) {
         serviceMethod = NIMClient.getService(MsgService.class).pullMessageHistoryExType(anchor, time, this.contact.getLimit(), direction, msgTypes, true);
      } else {
         serviceMethod = NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, time, this.contact.getLimit(), direction, true);
      }

      Intrinsics.checkNotNullExpressionValue(serviceMethod, "serviceMethod");
      return serviceMethod;
   }

   /**
    * Handles local-store results, which arrive through FetchResultCallback.
    */
   public void onHistoryResult(QueryDirectionEnum direction, int code, List<? extends IMMessage> result, Throwable exception) {
      Intrinsics.checkNotNullParameter(direction, "direction");
      if (this.handleLoadError(direction, code, result, exception)) {
         return;
      }

      List<? extends IMMessage> fallback = this.fallbackMessages;
      // When the server page kept by onLoadError is longer than the local one, it replaces it; for
      // example, 20 server items against 15 local gives the server's 20. On a tie the local list
      // stays.
      if (fallback != null && result != null) {
         Intrinsics.checkNotNull(fallback);
         if (fallback.size() > result.size()) {
            result = this.fallbackMessages;
            Intrinsics.checkNotNull(result);
         }
      }

      // A null result takes the empty-page path in handleMessages.
      this.handleMessages(direction, result);
   }

   private static final int messageComparator$lambda$0(MessageLoader this$0, IMMessage o1, IMMessage o2) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter(o1, "o1");
      Intrinsics.checkNotNullParameter(o2, "o2");
      // Always ascending, because descending is passed as false.
      return this$0.compareByTime(o1, o2, false);
   }

   private final int compareByTime(IMMessage message, IMMessage compareMessage, boolean descending) {
      long diff = descending ? compareMessage.getTime() - message.getTime() : message.getTime() - compareMessage.getTime();
      // Reduces the long difference to -1, 0 or 1, since casting it to int could overflow and flip
      // the order for times far apart.
      return diff == 0L ? 0 : (diff < 0L ? -1 : 1);
   }

   /**
    * Acts only with a LinearLayoutManager and while fetch-more is off. A list that does not fully
    * fit re-enables fetch-more, and one that fits is reported to the contact as having no more
    * data.
    */
   private static final void scheduleFetchMoreCheck$lambda$1(MessageListAdapter messageAdapter, MessageLoader this$0) {
      Intrinsics.checkNotNullParameter(messageAdapter, "$messageAdapter");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      RecyclerView.LayoutManager layoutManager = messageAdapter.getRecyclerView().getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
         if (!messageAdapter.isFetchMoreEnable()) {
            if (this$0.isNotAtEdge(messageAdapter, (LinearLayoutManager)layoutManager)) {
               messageAdapter.setEnableFetchMore(true);
            } else {
               this$0.contact.onNoMoreData();
            }
         }
      }

   }
}
