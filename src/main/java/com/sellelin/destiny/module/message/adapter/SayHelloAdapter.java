/*
 * Binds say-hello channel entries to item_say_hello rows. Each row gets a 34dp status avatar built
 * from the item's fields, the item's first message text, and its post time formatted for display
 * by TimeUtils.
 */
package com.sellelin.destiny.module.message.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.utils.TimeUtils;

import kotlin.Metadata;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class SayHelloAdapter extends BaseAdapter<MsgChannelBean, BaseViewHolder> {
    public SayHelloAdapter() {
        super(R.layout.item_say_hello);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull MsgChannelBean item) {
        StatusAnimationImageView avatar = (StatusAnimationImageView) holder.getView(R.id.iv_hello_avatar);
        // A fresh Params is built on every bind, so no settings from a recycled row carry over to
        // this item.
        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        params.setAvatarSize(AutoSizeUtils.dp2px(this.getContext(), 34f)); // 头像大小
        params.setUrl(item.getAvatar());     // 头像地址
        params.setLevel(item.getStatus());
        // The base width 34 matches the 34dp avatar size above, but it is passed as a plain number
        // rather than converted to pixels.
        params.setBaseWidth(34f);
        params.setMinOffset(40f);
        params.setPlaceholder(item.getLevel());
        params.setMarkUrl(item.getAccount());
        avatar.setParams(params);

        holder.setText(R.id.tv_hello_text, item.getFirstMessageText());
        holder.setText(R.id.tv_hello_time, TimeUtils.formatDisplayTime(item.getPostTime()));

    }
}
