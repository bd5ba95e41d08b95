/*
 * Binds each MsgChannelBean row of item_ding_msg by setting up only its avatar. A new
 * StatusAnimationImageView.Params is filled from the bean's avatar, status, level and account
 * values and then passed to the view.
 */
package com.sellelin.destiny.module.message.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class DingMsgAdapter extends BaseAdapter<MsgChannelBean, BaseViewHolder> {

    public DingMsgAdapter() {
        super(R.layout.item_ding_msg);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgChannelBean item) {
        StatusAnimationImageView avatarView = holder.getView(R.id.iv_avatar);
        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        // Only the avatar size is converted from 30dp to pixels for the current context. The base
        // width 30 and minimum offset 36 are passed as plain floats.
        params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 30.0f));
        params.setUrl(item.getAvatar());
        params.setLevel(item.getStatus());
        params.setBaseWidth(30.0f);
        params.setMinOffset(36.0f);
        params.setPlaceholder(item.getLevel());
        params.setMarkUrl(item.getAccount());
        avatarView.setParams(params);
    }
}
