/*
 * Binds an avatar-only preview of group members, optionally capped at a number of rows by
 * countLimit. getItemCount applies the cap, so the list shows only the first rows of the data.
 * Every position reports the same view type. A row click opens the member's home page when the
 * user id parses as an int.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class GroupSettingMemberAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupMemberBO, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    /**
     * A null value means no cap; otherwise it is the most rows the list reports.
     */
    private java.lang.Integer countLimit;
    
    public GroupSettingMemberAdapter() {
        super(R.layout.item_group_setting_member);
        // Registered once at construction and passes this adapter in as self to the static
        // handler.
        setOnItemClickListener((adapter, view, position) -> onItemClick(this, adapter, view, position));
    }
    
    // opens the clicked member's home page when the user id is numeric
    private static final void onItemClick(GroupSettingMemberAdapter self, BaseQuickAdapter adapter, View view, int position) {
        // The id must parse as an int, such as "42"; a null or non-numeric id makes the click do
        // nothing.
        GroupMemberBO item = self.getItem(position);
        Integer userId = null;
        if (item != null) {
            String userID = item.getUserID();
            if (userID != null) {
                userId = StringsKt.toIntOrNull(userID);
            }
        }
        if (userId == null) {
            return;
        }
        int intValue = userId;
        UserHomePageActivity.launcher.start(self.getContext(), intValue, false);
    }
    
    @java.lang.Override()
    public int getItemCount() {
        java.lang.Integer countLimit = this.countLimit;
        // The shown count is the smaller of the data size and the cap: 12 members with a limit of
        // 5 show 5, and 3 members with a limit of 5 show 3.
        return countLimit == null ? super.getItemCount() : RangesKt.coerceAtMost(super.getItemCount(), countLimit.intValue());
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.GroupMemberBO item) {
        StatusAnimationImageView view = (StatusAnimationImageView) holder.getView(R.id.status_image);
        // The avatar is bound only when the layout has a status_image view; no other fields are
        // bound.
        if (view != null) {
            view.buildParams(item.getAvatar(), item.getLevel(), 0, item.getAvatarMarkUrl(),
                    false);
        }
    }
    
    /**
     * Does not notify the adapter, so the caller must refresh before the new cap takes effect.
     */
    public final void setCountLimit(@org.jetbrains.annotations.Nullable()
    java.lang.Integer count) {
        this.countLimit = count;
    }
    
    @java.lang.Override()
    public int getItemViewType(int position) {
        // Every position reports type 0, so all rows are created and bound with the single member
        // layout.
        return 0;
    }
}
