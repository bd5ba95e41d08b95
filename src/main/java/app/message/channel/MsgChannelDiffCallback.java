/*
 * DiffUtil rules that let a RecyclerView list of message channels update only the rows that
 * changed.
 */
package app.message.channel;

import androidx.recyclerview.widget.DiffUtil;

import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MsgChannelDiffCallback extends DiffUtil.ItemCallback<MsgChannelBean> {
    @Override
    public boolean areItemsTheSame(MsgChannelBean oldItem, MsgChannelBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Row identity is the account alone: two entries with the same account count as the same
        // row even if every other field differs, so the list animates an in-place change instead
        // of a remove and insert.
        return Intrinsics.areEqual(oldItem.getAccount(), newItem.getAccount());
    }

    @Override
    public boolean areContentsTheSame(MsgChannelBean oldItem, MsgChannelBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Thirteen fields decide whether a row must be rebound, and any mismatch triggers a
        // rebind. A field of MsgChannelBean that is missing from this list will not refresh the
        // row when only that field changes.
        return oldItem.getUnreadCount() == newItem.getUnreadCount() && oldItem.getPostTime() == newItem.getPostTime() && oldItem.getMsgTopLevel() == newItem.getMsgTopLevel() && Intrinsics.areEqual(oldItem.getMessage(), newItem.getMessage()) && Intrinsics.areEqual(oldItem.getAvatar(), newItem.getAvatar()) && Intrinsics.areEqual(oldItem.getNickname(), newItem.getNickname()) && Intrinsics.areEqual(oldItem.getExtension(), newItem.getExtension()) && oldItem.getStatus() == newItem.getStatus() && oldItem.isRemoteRead() == newItem.isRemoteRead() && oldItem.getServerId() == newItem.getServerId() && oldItem.getShowReadStatus() == newItem.getShowReadStatus() && oldItem.getLevel() == newItem.getLevel() && oldItem.isRoseLove() == newItem.isRoseLove();
    }

    @Override
    public Object getChangePayload(MsgChannelBean oldItem, MsgChannelBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // The base ItemCallback returns null, so changed rows are fully rebound rather than given
        // a partial payload.
        return super.getChangePayload(oldItem, newItem);
    }
}
