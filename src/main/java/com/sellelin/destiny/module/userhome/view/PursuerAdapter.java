/*
 * Adapter for the pursuer row on a user home page, binding each entry's avatar, avatar mark and
 * nickname, and capping how many rows are shown.
 */
package com.sellelin.destiny.module.userhome.view;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;

import kotlin.ranges.RangesKt;

public final class PursuerAdapter extends BaseAdapter<UserHomeInfoBO, BaseViewHolder> {

    PursuerAdapter() {
        super(R.layout.item_user_home_pursuer);
    }

    /**
     * Example: 5 loaded pursuers show as 3 rows, while 2 loaded pursuers show as 2.
     */
    @Override
    public int getItemCount() {
        // The count is the result of RangesKt.coerceAtMost applied to the loaded item count and 3.
        return RangesKt.coerceAtMost(super.getItemCount(), 3);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserHomeInfoBO item) {
        StatusAnimationImageView avatarView = (StatusAnimationImageView) holder.getViewOrNull(R.id.iv_avatar);
        if (avatarView != null) {
            String avatar = item.getAvatar();
            // A null avatar URL is passed on as an empty string.
            avatarView.buildParams(avatar == null ? "" : avatar, 0, 0, item.getAvatarMarkUrl(), false);
        }
        holder.setText(R.id.tv_name, item.getNickname());
    }
}
