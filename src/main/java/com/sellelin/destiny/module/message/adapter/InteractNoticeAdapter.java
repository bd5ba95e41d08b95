/*
 * Shows interaction notices (follow, like, comment, and like of a comment) in a load-more list.
 * convert builds a nickname headline with a colored name span plus a type-specific tip, sets up
 * the avatar, and lets the whole row open the sender's home page. It then shows or hides the
 * follow buttons, reply text, agree button and time for each notice type. Button clicks go through
 * one InteractClickHandler per bind, which passes the notice and position to the
 * InteractActionListener the caller supplied. Each notice's getUserInfo() must be non-null, since
 * it is read without a check.
 */
package com.sellelin.destiny.module.message.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.message.bean.InteractNoticeBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.TimeUtils;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.TBaseApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class InteractNoticeAdapter extends BaseAdapter<InteractNoticeBO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Supplied by the caller and shared by every click handler this adapter creates.
     */
    private InteractActionListener listener;

    public InteractNoticeAdapter(@NonNull InteractActionListener listener) {
        super(R.layout.notice_list_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InteractNoticeBO item) {
        // The nickname (or "" when null) is colored over its own range only. The tip appended
        // later keeps the TextView's default color.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(item.getUserInfo().getNickname() != null ? item.getUserInfo().getNickname() : "");
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF111118")), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        StatusAnimationImageView avatarView = holder.getView(R.id.iv_avatar);
        // The position is fixed at bind time from getAdapterPosition, so the listener receives the
        // position the row had when it was last bound.
        InteractClickHandler handler = new InteractClickHandler(item, holder.getAdapterPosition(), listener);
        // Reuses the Params already attached to the avatar view when there is one, so a recycled
        // row changes its existing settings instead of building new ones.
        StatusAnimationImageView.Params params = avatarView.getMParams() == null ? new StatusAnimationImageView.Params() : avatarView.getMParams();
        if (params != null) {
            params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 40.0f));
            String avatar = item.getUserInfo().getAvatar();
            if (null == avatar) avatar = "";
            params.setUrl(avatar);
            params.setLevel(1);
            params.setBaseWidth(40.0f);
            params.setMinOffset(46.0f);
            params.setPlaceholder(item.getUserInfo().getLevel());
            params.setAvatarMarkUrl(item.getUserInfo().getAvatarMarkUrl());
        }
        avatarView.setParams(params);

        // Tapping anywhere on the notice wrapper opens the sender's home page with their user id
        // and false as the third argument.
        ClickUtils.INSTANCE.setClickListener(holder.getView(R.id.notice_wrap), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                UserHomePageActivity.launcher.start(getContext(), item.getUserInfo().getId(), false);
                return Unit.INSTANCE;
            }
        });
        // default value
        holder.setGone(R.id.tv_agree, true);
        // Both of these resets undo what type 12 sets. Without them, a recycled holder would keep
        // a visible agree button or the darker reply color when it is bound to another type.
        TextView vComment = holder.getView(R.id.tv_reply_content);
        vComment.setTextColor(ContextCompat.getColor(TBaseApplication.COMPANION.getApplication(), R.color.c_C5C5D1));
        // Types other than 1, 10, 11 and 12 only get the defaults above. Their nickname, buttons
        // and time keep whatever the holder showed before.
        switch (item.getType()) {
            case 1: // 关注
                sb.append(getContext().getText(R.string.str_follow_you_tip));
                TextView vName = holder.getView(R.id.tv_nickname);
                vName.setText(sb);
                ((TextView) holder.getView(R.id.tv_reply_content)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setVisibility(View.GONE);
                // followStatus 1 shows the follow button, 2 the unfollow button and 3 the
                // mutual-follow button, each wired to the handler. Any other value leaves the
                // three buttons as they were from an earlier bind.
                switch (item.getFollowStatus()) {
                    case 1:
                        ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_follow)).setOnClickListener(handler);
                        ((BLTextView) holder.getView(R.id.tv_unfollow)).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.tv_each_follow)).setVisibility(View.GONE);
                        break;
                    case 2:
                        ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.GONE);
                        ((BLTextView) holder.getView(R.id.tv_unfollow)).setVisibility(View.VISIBLE);
                        ((BLTextView) holder.getView(R.id.tv_unfollow)).setOnClickListener(handler);
                        ((TextView) holder.getView(R.id.tv_each_follow)).setVisibility(View.GONE);
                        break;
                    case 3:
                        ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.GONE);
                        ((BLTextView) holder.getView(R.id.tv_unfollow)).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.tv_each_follow)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_each_follow)).setOnClickListener(handler);
                        break;
                }
                break;

            // Like notices show the formatted post time instead of reply text, and no follow
            // buttons.
            case 10: // 点赞
                sb.append(getContext().getText(R.string.str_zan_your_restaurant_tip));
                ((TextView) holder.getView(R.id.tv_reply_content)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_nickname)).setText(sb);
                ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.GONE);
                ((BLTextView) holder.getView(R.id.tv_unfollow)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_each_follow)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setText(
                        TimeUtils.formatPostTime( item.getPostTimeStr()));
                break;
            // Comment notices also show the reply content under the headline.
            case 11:    //评论
                sb.append(getContext().getText(R.string.str_comment_you_tip));
                ((TextView) holder.getView(R.id.tv_reply_content)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_reply_content)).setText(item.getReplyContent());
                ((TextView) holder.getView(R.id.tv_nickname)).setText(sb);
                ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.GONE);
                ((BLTextView) holder.getView(R.id.tv_unfollow)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_each_follow)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setText(
                        TimeUtils.formatPostTime(item.getPostTimeStr()));
                break;
            // Like-of-comment notices show the plain nickname without the colored span or tip
            // built in sb. They also show the reply content in the darker color and an agree
            // button routed to onAgree.
            case 12:    //点赞评论
                holder.setGone(R.id.tv_reply_content, false);
                holder.setGone(R.id.tv_agree, false);
                holder.setGone(R.id.tv_follow, true);
                holder.setGone(R.id.tv_unfollow, true);
                holder.setGone(R.id.tv_each_follow, true);
                ((TextView) holder.getView(R.id.tv_nickname)).setText(item.getUserInfo().getNickname() != null ? item.getUserInfo().getNickname() : "");
                ((TextView) holder.getView(R.id.tv_reply_content)).setTextColor(ContextCompat.getColor(TBaseApplication.COMPANION.getApplication(), R.color.c_111117));
                ((TextView) holder.getView(R.id.tv_reply_content)).setText(item.getReplyContent());
                holder.getView(R.id.tv_agree).setOnClickListener(handler);
                ((TextView) holder.getView(R.id.tv_notice_time)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_notice_time)).setText(
                        TimeUtils.formatPostTime( item.getPostTimeStr()));
                break;
        }


        // The divider is hidden only on the last data item. For example, with 5 items the row at
        // position 4 has no line.
        holder.getView(R.id.view_line).setVisibility(holder.getAdapterPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);


    }


    /**
     * Callbacks for the row buttons, each given the bound notice and the position captured when it
     * was bound.
     */
    public interface InteractActionListener {
        void onAgree(InteractNoticeBO interactNoticeBO, int position);

        void onUnfollow(InteractNoticeBO interactNoticeBO, int position);

        void onFollow(InteractNoticeBO interactNoticeBO, int position);
    }

    /**
     * pos is an index into the data list. The header count is added so that the correct adapter
     * row is redrawn. For example, with one header, pos 2 refreshes adapter row 3.
     */
    public void refreshItem(int pos) {
        notifyItemChanged(pos + getHeaderLayoutCount());
    }

    /**
     * Connects one bound row's buttons to the listener and holds the notice, position and listener
     * given at construction.
     */
    public static final class InteractClickHandler implements View.OnClickListener {

        private InteractNoticeBO notice;
        private int position;
        private InteractActionListener listener;

        public InteractClickHandler(@NonNull InteractNoticeBO interactNoticeBO, int position,
                                    @NonNull InteractActionListener listener) {
            this.notice = interactNoticeBO;
            this.position = position;
            this.listener = listener;
        }

        /**
         * Dispatches by view id. tv_follow and tv_each_follow both lead to onFollow. A null view
         * or any other id does nothing.
         */
        @Override
        public void onClick(View view) {
            Integer viewId = view == null ? null : view.getId();
            if (viewId != null && viewId == R.id.tv_agree) {
                listener.onAgree(notice, position);
            } else if ((viewId != null && viewId == R.id.tv_unfollow)) {
                listener.onUnfollow(notice, position);
            } else if (viewId != null && viewId == R.id.tv_each_follow) {
                listener.onFollow(notice, position);
            } else if (viewId != null && viewId == R.id.tv_follow) {
                listener.onFollow(notice, position);
            }
        }
    }
}
