/*
 * Binds channel conversation summaries to rows showing nickname, formatted post time, unread
 * badge, guardian icon, avatar and message content. The content text comes from
 * ChannelMessageAdapter.Companion.bindContent. Tapping the content area calls the listener set
 * through setOnItemClick with the item's data index.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.message.adapter.ChannelMessageAdapter;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.TimeUtils;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class LiveChannelMessageAdapter extends BaseAdapter<MsgChannelBean, BaseViewHolder> {
    /**
     * Kotlin-style callback that receives the item's data index; it may be null, and then clicks
     * are ignored.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    public LiveChannelMessageAdapter() {
        super(R.layout.item_live_channel_message);
    }

    public final Function1<Integer, Unit> getOnItemClick() {
        return (Function1<Integer, Unit>) this.itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgChannelBean msgChannelBean) {
        // The holder's position counts header views, so the header count is subtracted to get the
        // index in the data list; with one header, the row at adapter position 3 reports index 2.
        int adapterPosition = baseViewHolder.getAdapterPosition() - getHeaderLayoutCount();
        baseViewHolder.setText(R.id.tv_nickname, msgChannelBean.getNickname());
        baseViewHolder.setText(R.id.tv_msg_time, TimeUtils.formatTime(msgChannelBean.getPostTime()));
        // Counts above 99 are capped to the text "99+", and the badge is hidden when the count is
        // 0 or less.
        if (msgChannelBean.getUnreadCount() > 99) {
            baseViewHolder.setText(R.id.tv_unread_count, "99+");
        } else {
            baseViewHolder.setText(R.id.tv_unread_count, String.valueOf(msgChannelBean.getUnreadCount()));
        }
        baseViewHolder.setVisible(R.id.tv_unread_count, msgChannelBean.getUnreadCount() > 0);
        CircleImageView circleImageView = (CircleImageView) baseViewHolder.getView(R.id.iv_avatar);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_rose_man);
        int guardianType = msgChannelBean.getGuardianType();
        // Type 0 hides the icon, 1 and 2 show their own drawables, and any other value leaves the
        // view's visibility and image as they were on this holder.
        if (guardianType == 0) {
            imageView.setVisibility(View.GONE);
        } else if (guardianType == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.channel_guardian_angel_icon);
        } else if (guardianType == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.channel_guard_icon);
        }
        // The small-size parameters from OssImageUrl are appended to the avatar URL to request a
        // smaller image.
        ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.companion.getInstance(), Intrinsics.stringPlus(msgChannelBean.getAvatar(), OssImageUrl.getSmallSizeParams()), circleImageView);
        TextView contentView = (TextView) baseViewHolder.getView(R.id.tv_content);
        ChannelMessageAdapter.Companion.bindContent(contentView, msgChannelBean);
        ConstraintLayout contentLayout = (ConstraintLayout) baseViewHolder.getView(R.id.cl_content);
        // The index is captured when the row is bound and passed to the click action; ClickUtils
        // installs the action on the content layout.
        ClickUtils.INSTANCE.setClickListener(contentLayout, new ContentClickAction(adapterPosition));
    }

    @Metadata
    final class ContentClickAction extends Lambda implements Function1 {
        final int realPosition;

        ContentClickAction(int realPosition) {
            super(1);
            this.realPosition = realPosition;
        }

        public final void onClick(View it) {
            // The listener is looked up at click time, so one set after the row was bound still
            // receives the click.
            Function1<Integer, Unit> itemClickListener = LiveChannelMessageAdapter.this.getOnItemClick();
            if (itemClickListener != null) {
                itemClickListener.invoke(realPosition);
            }
        }

        @Override
        public Object invoke(Object o) {
            this.onClick((View) o);
            return Unit.INSTANCE;
        }
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> listener) {
        this.itemClickListener = listener;
    }
}
