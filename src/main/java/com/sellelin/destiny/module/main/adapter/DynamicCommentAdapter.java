/*
 * Binds DynamicCommentBO items into comment rows. Each row shows avatar, nickname, content, a
 * time/address/reply footer and a gender icon. The compact flag chooses between two layouts.
 * Compact rows use a 24dp avatar and hide the divider and the nested SecondCommentView. Full rows
 * use a 36dp avatar and bind the nested view at the given depth. In full mode, reply-to-reply taps
 * from the nested view are forwarded through replyListener with the comment id, the reply id, the
 * reply user id and the row's adapter position. The class also takes LoadMoreModule for paging.
 */
package com.sellelin.destiny.module.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.bean.DynamicCommentBO;
import com.sellelin.destiny.module.main.widget.SecondCommentView;
import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;
import com.sellelin.destiny.utils.TimeUtils;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class DynamicCommentAdapter extends BaseAdapter<DynamicCommentBO, BaseViewHolder> implements LoadMoreModule {
    /**
     * True hides the nested replies, so replyListener never fires from compact rows.
     */
    private final boolean compact;
    /**
     * Passed unchanged to SecondCommentView.bind for each full-mode row.
     */
    private final int depth;
    /**
     * May be null; taps are then ignored.
     */
    private Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> replyListener;

    public DynamicCommentAdapter(boolean compact, int depth) {
        super(R.layout.item_diary_comment_layout);
        this.compact = compact;
        this.depth = depth;
    }

    @SuppressWarnings("unchecked")
    public final Function4<Integer, Integer, Integer, Integer, Unit> getReplyListener() {
        // The cast only narrows the wildcard types. Generics are erased, so no runtime check
        // happens.
        return (Function4<Integer, Integer, Integer, Integer, Unit>) replyListener;
    }

    /**
     * 回复listener
     */
    public final void setReplyListener(
            Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicCommentBO item) {
        ImageView avatarView = (ImageView) holder.getView(R.id.iv_avatar);
        ImageView genderView = (ImageView) holder.getView(R.id.iv_gender);
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        TextView contentView = (TextView) holder.getView(R.id.tv_content);
        TextView timeView = (TextView) holder.getView(R.id.tv_time);
        View lineView = holder.getView(R.id.view_line);
        SecondCommentView secondCommentView = (SecondCommentView) holder.getView(R.id.second_view);
        MainApplication application = MainApplication.Companion.getApplication();
        AuthorInfoBO authorInfo = item.getAuthorInfo();
        ImageLoader.INSTANCE.loadAvatar(application, authorInfo == null ? null : authorInfo.getAvatar(), avatarView);
        AuthorInfoBO nameAuthor = item.getAuthorInfo();
        nameView.setText(nameAuthor == null ? null : nameAuthor.getNickname());
        CharSequence toUserNickname = item.getToUserNickname();
        // Null or empty target nickname shows the raw content; otherwise str_reply_content
        // combines target nickname and content.
        if (toUserNickname == null || toUserNickname.length() == 0) {
            contentView.setText(item.getContent());
        } else {
            contentView.setText(MainApplication.Companion.getApplication()
                    .getString(R.string.str_reply_content, item.getToUserNickname(), item.getContent()));
        }
        // With time "T" and address "X" the footer is "T · X · " plus the reply string; without an
        // address it is "T · " plus the reply string.
        StringBuilder builder = new StringBuilder(TimeUtils.formatTime(item.getPostTime()));
        CharSequence postAddress = item.getPostAddress();
        if (postAddress != null && postAddress.length() != 0) {
            builder.append(" \u00b7 " + item.getPostAddress());
        }
        timeView.setText(builder.append(" \u00b7 "
                + MainApplication.Companion.getApplication().getString(R.string.str_reply)));
        // The same params object is resized below and reassigned at the end, so the new size is
        // applied.
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        AuthorInfoBO genderAuthor = item.getAuthorInfo();
        Integer gender = genderAuthor == null ? null : genderAuthor.getGender();
        // Only gender 1 gets the male icon; null or any other value gets the female icon.
        genderView.setImageResource(gender == null || gender.intValue() != 1 ? R.drawable.ic_female_icon
                : R.drawable.ic_male_icon);
        if (compact) {
            lineView.setVisibility(View.GONE);
            layoutParams.width = AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 24.0F);
            layoutParams.height = AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 24.0F);
            secondCommentView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            layoutParams.width = AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 36.0F);
            layoutParams.height = AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 36.0F);
            secondCommentView.setVisibility(View.VISIBLE);
            secondCommentView.bind(item, depth);
            // The listener and position are read at tap time, so a later setReplyListener call
            // still applies. getAdapterPosition returns -1 if the row was removed.
            secondCommentView.setOnReplyToReply((replyId, replyUserId) -> {
                Function4<Integer, Integer, Integer, Integer, Unit> listener = getReplyListener();
                if (listener != null) {
                    listener.invoke(item.getId(), replyId.intValue(), replyUserId.intValue(),
                            holder.getAdapterPosition());
                }
                return Unit.INSTANCE;
            });
        }
        avatarView.setLayoutParams(layoutParams);
    }

    /**
     * Defaults to full rows with the nested replies at depth 0.
     */
    public DynamicCommentAdapter() {
        this(false, 0);
    }
}
