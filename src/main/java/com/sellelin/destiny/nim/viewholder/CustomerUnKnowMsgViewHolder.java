/*
 * Unknown-message holder for customer chats that keeps all of UnKnowMsgViewHolder's behaviour and
 * changes only the content layout.
 */
package com.sellelin.destiny.nim.viewholder;

import com.sellelin.destiny.R;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;

import org.jetbrains.annotations.NotNull;

public class CustomerUnKnowMsgViewHolder extends UnKnowMsgViewHolder {
   public CustomerUnKnowMsgViewHolder(@NotNull MessageListAdapter adapter) {
      super(adapter);
   }

   @Override
   public int getContentResId() {
      return R.layout.nim_customer_message_unkonw;
   }
}
