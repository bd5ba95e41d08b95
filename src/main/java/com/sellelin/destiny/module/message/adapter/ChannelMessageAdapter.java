package com.sellelin.destiny.module.message.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.TimeUtils;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import app.helper.UserRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rows of the message list: avatar, name, the last message (see {@link Companion#bindContent}),
 * time, unread badge, online dot and guardian icon. It keeps the last touch point (raw screen
 * coordinates) for the long-press menu, and the row picked for that menu is highlighted.
 */
public final class ChannelMessageAdapter extends BaseAdapter<MsgChannelBean, BaseViewHolder> {
    public static final Companion Companion = new Companion();

    private float touchX;
    private float touchY;
    /**
     * Data index of the highlighted row; -1 for none.
     */
    private int selectedPosition = -1;
    private Function1<? super MsgChannelBean, Unit> onItemClick;

    public ChannelMessageAdapter() {
        super(R.layout.item_channel_message);
    }

    public final float getTouchX() {
        return touchX;
    }

    public final float getTouchY() {
        return touchY;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Avatar taps; row taps go to the item click listener.
     */
    public final void setOnItemClick(Function1<? super MsgChannelBean, Unit> listener) {
        this.onItemClick = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Only records the point; returning false leaves click and long click to the adapter.
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getRawX();
                touchY = event.getRawY();
            }
            return false;
        });
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgChannelBean item) {
        int dataIndex = holder.getAdapterPosition() - getHeaderLayoutCount();
        holder.itemView.setSelected(dataIndex == selectedPosition);
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_msg_time, item.getPostTime() > 0 ? TimeUtils.formatTime(item.getPostTime()) : "");
        // Counts above 99 show "99+", and the badge is hidden for zero.
        int unread = item.getUnreadCount();
        holder.setText(R.id.tv_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
        holder.setVisible(R.id.tv_unread_count, unread > 0);

        boolean isP2P = item.getMsgType() == MessageType.P2P.ordinal();
        // Status 0 is offline; the dot shows for P2P partners that are online.
        holder.setVisible(R.id.iv_online_status, isP2P && item.getStatus() > 0);
        ImageView guardian = holder.getView(R.id.iv_rose_man);
        int guardianType = isP2P ? item.getGuardianType() : 0;
        if (guardianType == 1) {
            guardian.setVisibility(View.VISIBLE);
            guardian.setImageResource(R.drawable.channel_guardian_angel_icon);
        } else if (guardianType == 2) {
            guardian.setVisibility(View.VISIBLE);
            guardian.setImageResource(R.drawable.channel_guard_icon);
        } else {
            guardian.setVisibility(View.GONE);
        }

        ImageView avatar = holder.getView(R.id.iv_avatar);
        if (isP2P || item.getMsgType() == MessageType.GROUP.ordinal()) {
            ImageLoader.loadImageWithDefault(MainApplication.companion.getInstance(), Intrinsics.stringPlus(item.getAvatar(), OssImageUrl.getSmallSizeParams()), avatar);
        } else {
            avatar.setImageResource(R.mipmap.ic_launcher);
        }
        ClickUtils.INSTANCE.setClickListener(avatar, v -> {
            if (onItemClick != null && isP2P) {
                onItemClick.invoke(item);
            }
            return Unit.INSTANCE;
        });
        Companion.bindContent(holder.getView(R.id.tv_content), item);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The last message of a channel. A P2P message the current user sent carries its read
         * state when the channel shows it; a channel the other side dinged leads with the ding.
         */
        public final void bindContent(TextView contentView, MsgChannelBean item) {
            Intrinsics.checkNotNullParameter(contentView, "contentView");
            Intrinsics.checkNotNullParameter(item, "item");
            String message = item.getMessage() == null ? "" : item.getMessage();
            MainApplication app = MainApplication.companion.getInstance();
            StringBuilder sb = new StringBuilder();
            if (item.getMsgType() == MessageType.P2P.ordinal()) {
                if (item.getHasDing() == MsgChannelBean.OTHER_DING) {
                    sb.append(app.getString(R.string.str_had_ding_to_you, item.getNickname())).append(' ');
                } else if (item.getShowReadStatus()
                        && Intrinsics.areEqual(item.getFromAccount(), UserRepository.instance.getCurrentAccount())) {
                    sb.append('[').append(app.getString(item.isRemoteRead() ? R.string.str_msg_read : R.string.str_msg_unread)).append("] ");
                }
            }
            sb.append(message);
            contentView.setText(sb);
        }
    }
}
