/*
 * Binds a list of members with one fixed layout, showing the avatar, the nickname and the age. A
 * row click, wired once in the constructor, opens the member's home page when the user id parses
 * as an int.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;

import kotlin.text.StringsKt;

public final class GroupSettingGirlfriendAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupMemberBO, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    
    public GroupSettingGirlfriendAdapter() {
        super(R.layout.item_group_setting_girl_friend);
        // The click handler is registered once for the adapter's lifetime and passes this adapter
        // in as self, so the handler can read items and context.
        setOnItemClickListener((adapter, view, position) -> onItemClick(this, adapter, view, position));
    }
    
    // opens the clicked member's home page when the user id is numeric
    private static final void onItemClick(GroupSettingGirlfriendAdapter self, BaseQuickAdapter adapter, View view, int position) {
        // The id must parse as an int. "123" opens the page for 123, while a null id or one like
        // "12a" gives null, and the click then does nothing.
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
        // Safe to unbox here because the null case has already returned.
        int intValue = userId;
        UserHomePageActivity.launcher.start(self.getContext(), intValue, false);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, com.sellelin.destiny.module.groupChat.bean.GroupMemberBO item) {
        // A null item returns early and leaves the row's views as they were last bound.
        if (item == null) {
            return;
        }
        StatusAnimationImageView view = (StatusAnimationImageView) holder.getView(R.id.status_image);
        if (view != null) {
            view.buildParams(item.getAvatar(), item.getLevel(), 0, item.getAvatarMarkUrl(),
                    false);
        }
        // The tv_gender view shows the age as text.
        holder.setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_gender, String.valueOf(item.getAge()));
    }
}
