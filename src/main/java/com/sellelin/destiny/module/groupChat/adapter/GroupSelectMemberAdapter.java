/*
 * Binds a paged member picker. Each row shows the avatar, the nickname and a label for the
 * member's role. A check mark shows only on the row whose user id equals selectedUserId, and only
 * while checked is true. Callers set both values and then refresh the rows. Taps on the row root
 * and on the avatar reach the caller as child clicks.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.widget.ImageView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class GroupSelectMemberAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupMemberBO, com.chad.library.adapter.base.viewholder.BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Both this flag and a matching user id are needed before a check mark shows.
     */
    private boolean checked;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String selectedUserId = "";
    
    public GroupSelectMemberAdapter() {
        super(R.layout.item_group_select_member);
        // Both the row root and the avatar report child clicks, and the caller tells them apart by
        // view id.
        addChildClickViewIds(R.id.cl_root_view);
        addChildClickViewIds(R.id.iv_avatar);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.GroupMemberBO item) {
        ImageLoader.INSTANCE.loadImage(MainApplication.Companion.getInstance(), item.getAvatar(),
                (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_nick_name, item.getNickname());
        // The label is made visible first because a recycled row may have hidden it. Roles 2 and 3
        // keep it visible with their icon, and other roles hide it again.
        holder.setVisible(R.id.iv_label, true);
        // role 2 = manager, 3 = creator, others have no label
        int role = item.getRole();
        if (role != 2) {
            if (role != 3) {
                holder.setGone(R.id.iv_label, true);
            } else {
                holder.setImageResource(R.id.iv_label, R.drawable.ic_group_creator_label);
            }
        } else {
            holder.setImageResource(R.id.iv_label, R.drawable.ic_group_manager_label);
        }
        // The check mark is hidden on every bind and shown again only for the matching row, so
        // recycled rows cannot keep a stale mark.
        holder.setGone(R.id.iv_select, true);
        if (Intrinsics.areEqual(selectedUserId, item.getUserID()) && checked) {
            holder.setVisible(R.id.iv_select, true);
        }
    }
    
    /**
     * Does not rebind rows; the caller must notify the adapter.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    /**
     * Compared against each item's user id on the next bind; setting it does not refresh rows
     * already shown.
     */
    public final void setSelectedUserId(@org.jetbrains.annotations.NotNull()
    java.lang.String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }
    
    public final void setIndex(int index) {
    }
}
