package com.sellelin.destiny.module.userhome.view;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;

import kotlin.h0.l_2;

public final class PursuerAdapter extends BaseAdapter<UserHomeInfoBO, BaseViewHolder> {

    PursuerAdapter() {
        super(R.layout.item_user_home_pursuer);
    }

    @Override
    public int getItemCount() {
        // The count is the result of l_2.f applied to the loaded item count and 3.
        return l_2.f(super.getItemCount(), 3);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserHomeInfoBO item) {
        StatusAnimationImageView avatarView = (StatusAnimationImageView) holder.getViewOrNull(R.id.iv_avatar);
        // Layouts without iv_avatar skip the avatar and only set the name.
        if (avatarView != null) {
            String avatar = item.getAvatar();
            // mask 22: 两个 int 参数和 boolean 参数使用默认值
            StatusAnimationImageView.loadAvatar$default(avatarView, avatar == null ? "" : avatar, 0, 0, item.getAvatarMarkUrl(), false,
                    22, null);
        }
        holder.setText(R.id.tv_name, item.getNickname());
    }
}
