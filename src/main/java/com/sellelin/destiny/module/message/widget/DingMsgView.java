/*
 * Shows a horizontal strip of channels that have a pending ding, keeping every entry in a private
 * full list but giving the adapter at most six. The adapter and the full list are created lazily
 * through the two factory singletons. Callers add or update, remove or replace entries; each such
 * change re-sorts the full list, trims it to six, rebinds the adapter and refreshes the count
 * title, which also hides the view when nothing is left. User info and online levels are patched
 * in the adapter's shown items first, with a redraw, and otherwise in the full list without one.
 */
package com.sellelin.destiny.module.message.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.ViewIds;
import app.chat.message.util.MessageExtKt;
import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.message.adapter.DingMsgAdapter;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.module.message.bean.NimUserInfoBean;
import com.sellelin.destiny.module.message.bean.OnlineUserBean;
import com.sellelin.destiny.utils.GenderUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class DingMsgView extends FrameLayout {
   /**
    * Created on first use by DingMsgAdapterFactory.INSTANCE; the adapter only ever receives up to
    * the first six sorted entries.
    */
   private final Lazy adapter$delegate;
   /**
    * The complete channel list held by this view, created empty on first use by
    * DingMsgListFactory.INSTANCE; counts and lookups use this list, not the adapter's data.
    */
   private final Lazy totalDingList$delegate;

   public DingMsgView(final Context context) {
      super(context);
      this.adapter$delegate = LazyKt.lazy(DingMsgAdapterFactory.INSTANCE);
      this.totalDingList$delegate = LazyKt.lazy(DingMsgListFactory.INSTANCE);
      // The layout must be inflated into this view first, because setupRecyclerView looks up
      // ding_recycler_view inside it.
      LayoutInflater.from(this.getContext()).inflate(R.layout.view_ding_msg, this);
      this.setupRecyclerView();
   }

   /**
    * Linear scan with the null-safe Intrinsics.areEqual, returning the first index whose account
    * matches, or -1; an empty list returns -1 without entering the loop.
    */
   private final int findIndexByAccount(String account) {
      int size = this.getTotalDingList().size();
      if (size > 0) {
         int i = 0;

         while(true) {
            int next = i + 1;
            if (Intrinsics.areEqual(((MsgChannelBean)this.getTotalDingList().get(i)).getAccount(), account)) {
               return i;
            }

            if (next >= size) {
               break;
            }

            i = next;
         }
      }

      return -1;
   }

   /**
    * Item animations are turned off, and orientation 0 is LinearLayoutManager.HORIZONTAL, so items
    * run in one non-reversed row.
    */
   private final void setupRecyclerView() {
      ((DisableTouchRecyclerView)this.findViewById(ViewIds.ding_recycler_view)).setItemAnimator(null);
      ((DisableTouchRecyclerView)this.findViewById(ViewIds.ding_recycler_view)).setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
      ((DisableTouchRecyclerView)this.findViewById(ViewIds.ding_recycler_view)).setAdapter(this.getAdapter());
   }

   /**
    * The title count is the size of the full list, not the shown items: with 9 entries it reads 9
    * although only 6 are listed.
    */
   private final void refreshTitle() {
      ((TextView)this.findViewById(ViewIds.tv_ding_msg_count)).setText((CharSequence)MainApplication.Companion.getApplication().getString(R.string.str_room_chat_ding_view_title, new Object[]{String.valueOf(this.getTotalDingList().size()), GenderUtils.INSTANCE.getGenderSymbol()}));
      int var1;
      // 8 is View.GONE and 0 is View.VISIBLE, so the whole strip disappears once the full list is
      // empty.
      if (this.getTotalDingList().size() == 0) {
         var1 = 8;
      } else {
         var1 = 0;
      }

      this.setVisibility(var1);
   }

   private final void refreshAdapter() {
      // Sorting happens in place on the full list before trimming, so the six shown are the first
      // six in sorted order.
      MessageExtKt.sortChannels(this.getTotalDingList(), false);
      // At most six channels are shown
      List<MsgChannelBean> var3;
      if (this.getTotalDingList().size() > 6) {
         // subList returns a view backed by the full list, not a copy.
         var3 = this.getTotalDingList().subList(0, 6);
      } else {
         var3 = this.getTotalDingList();
      }

      this.getAdapter().setList(var3);
      this.refreshTitle();
   }

   private final DingMsgAdapter getAdapter() {
      return (DingMsgAdapter)this.adapter$delegate.getValue();
   }

   private final List<MsgChannelBean> getTotalDingList() {
      return (List)this.totalDingList$delegate.getValue();
   }

   /**
    * Accounts not yet present are appended whole; for an existing account only the post time is
    * copied over, and its other fields stay as they were. A repeated account within messages finds
    * the entry added earlier in this loop and just updates its time. The refresh runs once, after
    * all messages.
    */
   public final void addOrUpdateDingMsgs(List<MsgChannelBean> messages) {
      Iterator iterator = messages.iterator();
      while(iterator.hasNext()) {
         MsgChannelBean msg = (MsgChannelBean)iterator.next();
         int idx = this.findIndexByAccount(msg.getAccount());
         if (idx == -1) {
            this.getTotalDingList().add(msg);
         } else if (Intrinsics.areEqual(((MsgChannelBean)this.getTotalDingList().get(idx)).getAccount(), msg.getAccount())) {
            ((MsgChannelBean)this.getTotalDingList().get(idx)).setPostTime(msg.getPostTime());
         }
      }

      this.refreshAdapter();
   }

   /**
    * An unknown account changes nothing and triggers no refresh.
    */
   public final void removeDingMsg(String account) {
      int idx = this.findIndexByAccount(account);
      if (idx >= 0) {
         this.getTotalDingList().remove(idx);
         this.refreshAdapter();
      }

   }

   /**
    * Updates nickname, avatar and level for the first matching shown item and redraws that
    * position; if no shown item matches, the first match in the full list is patched silently.
    */
   public final void updateUserInfo(NimUserInfoBean userInfo) {
      boolean isFind = false;
      // With an empty adapter this is -1 and the search goes straight to the full list.
      int lastIndex = this.getAdapter().getData().size() - 1;
      if (0 <= lastIndex) {
         int i = 0;

         while(true) {
            int next = i + 1;
            MsgChannelBean bean = (MsgChannelBean)this.getAdapter().getData().get(i);
            if (Intrinsics.areEqual(bean.getAccount(), userInfo.getAccount())) {
               bean.setNickname(userInfo.getName());
               bean.setAvatar(userInfo.getAvatar());
               bean.setLevel(userInfo.getLevel());
               this.getAdapter().notifyItemChanged(i);
               isFind = true;
               break;
            }

            if (next > lastIndex) {
               break;
            }

            i = next;
         }
      }

      // Not among the shown items: update the full list instead
      if (!isFind) {
         Iterator iterator = this.getTotalDingList().iterator();

         MsgChannelBean channel;
         do {
            if (!iterator.hasNext()) {
               return;
            }

            channel = (MsgChannelBean)iterator.next();
         } while(!Intrinsics.areEqual(channel.getAccount(), userInfo.getAccount()));

         channel.setNickname(userInfo.getName());
         channel.setAvatar(userInfo.getAvatar());
         channel.setLevel(userInfo.getLevel());
      }

   }

   /**
    * Returns the live list itself; changes made through it skip sorting, trimming and the title
    * refresh.
    */
   public final List<MsgChannelBean> getDingMsgList() {
      return this.getTotalDingList();
   }

   /**
    * For each online user, the user ID is first passed through prefixUserId and the result is
    * compared with channel accounts; then the level is updated as in updateUserInfo.
    */
   public final void updateOnlineLevels(List<OnlineUserBean> userInfoList) {
      Iterator iterator = userInfoList.iterator();

      while(iterator.hasNext()) {
         OnlineUserBean it = (OnlineUserBean)iterator.next();
         boolean isFind = false;
         String account = UserRepository.instance.prefixUserId(it.getUserID());
         int lastIndex = this.getAdapter().getData().size() - 1;
         if (0 <= lastIndex) {
            int i = 0;

            while(true) {
               int next = i + 1;
               MsgChannelBean bean = (MsgChannelBean)this.getAdapter().getData().get(i);
               if (Intrinsics.areEqual(bean.getAccount(), account)) {
                  bean.setLevel(it.getLevel());
                  this.getAdapter().notifyItemChanged(i);
                  isFind = true;
                  break;
               }

               if (next > lastIndex) {
                  break;
               }

               i = next;
            }
         }

         if (!isFind) {
            for (MsgChannelBean channel : this.getTotalDingList()) {
               if (Intrinsics.areEqual(channel.getAccount(), account)) {
                  channel.setLevel(it.getLevel());
                  break;
               }
            }
         }
      }

   }

   /**
    * Clears and refills the same list object rather than replacing it, so a list obtained earlier
    * from getDingMsgList sees the new contents.
    */
   public final void setDingMsgList(List<MsgChannelBean> dingMsgList) {
      this.getTotalDingList().clear();
      this.getTotalDingList().addAll(dingMsgList);
      this.refreshAdapter();
   }
}
