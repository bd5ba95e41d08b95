/*
 * Shows the group notice list with load-more support. NoticeTypeDelegate maps each notice type to
 * one of three layouts: unknown, an application row (types 1 and 2), or a plain status row.
 * convert branches on that view type. Application rows build a title with the group name
 * highlighted by NoticeLinkSpan. They then show either the agree and refuse controls or a
 * processed label, based on the related info's status. Every row finally hides its post time when
 * it equals the previous item's time, so that notices with the same time share one time header.
 */
package com.sellelin.destiny.module.message.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserInfoBO;
import com.sellelin.destiny.module.message.bean.GroupNoticeBO;
import com.sellelin.destiny.module.message.bean.GroupNoticeRelateInfo;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.Objects;

/**
 * 群通知列表
 */
public final class GroupNoticeAdapter extends BaseAdapter<GroupNoticeBO, BaseViewHolder> implements LoadMoreModule {


    /**
     * The layout id passed to super is 0 because every row's layout comes from the delegate's
     * type-to-layout table registered below.
     */
    public GroupNoticeAdapter() {
        super(0);
        NoticeTypeDelegate delegate = new NoticeTypeDelegate();
        delegate.addItemType(0, R.layout.item_group_notice_unknown);
        delegate.addItemType(1, R.layout.item_group_manager_apply);
        delegate.addItemType(2, R.layout.item_group_manager_status);
        setMultiTypeDelegate(delegate);

        // Clicks on these child views reach the adapter's child-click listener, where the caller
        // decides what agree, refuse, avatar and nickname do.
        addChildClickViewIds(R.id.tv_refuse, R.id.tv_agree, R.id.iv_avatar, R.id.tv_nickname);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupNoticeBO item) {
        // The view type comes from NoticeTypeDelegate. View type 0 rows bind nothing here apart
        // from the post-time rule at the end.
        switch (getItemViewType(holder.getAdapterPosition())) {

            case 1:
                UserInfoBO sendUserInfo = item.getSendUserInfo();
                ImageLoader.INSTANCE.loadImage(holder.itemView.getContext(), (sendUserInfo == null ? null : sendUserInfo
                        .getAvatar()) + OssImageUrl.getSmallSizeParams(), (ImageView) holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_nickname, item.getSendUserInfo() == null ? null : item.getSendUserInfo().getNickname());
                holder.setText(R.id.tv_post_time, item.getCreateTime());
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String groupName = item.getGroupName() == null ? "" : item.getGroupName();
                if (item.getType() == 1) {
                    sb.append(MainApplication.Companion.getInstance().getString(R.string.str_apply_join, groupName));
                } else if (item.getType() == 2) {
                    sb.append(MainApplication.Companion.getInstance().getString(R.string.str_apply_become_manger, groupName));
                }
                // The span always starts at offset 5, so the formatted string must place the group
                // name there. For example, a 4-character group name gets a span from 5 to 9. An
                // empty name gives an empty span at 5.
                sb.setSpan(new NoticeLinkSpan(), 5, 5 + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView title = holder.getView(R.id.tv_title);
                title.setText(sb);
                title.setMovementMethod(LinkMovementMethod.getInstance());

                holder.setText(R.id.tv_content, item.getContent());
                // The content line is hidden for join applications (type 1) and shown for manager
                // applications (type 2).
                holder.setGone(R.id.tv_content, item.getType() == 1);
                // Everything that depends on status is hidden first, because recycled holders keep
                // the visibility of an earlier row. Only the branch below that matches is made
                // visible again.
                holder.setGone(R.id.tv_deal_user, true);
                holder.setGone(R.id.cl_unprocessed, true);
                holder.setGone(R.id.tv_processed, true);
                GroupNoticeRelateInfo relateInfo = item.getRelateInfo();
                Integer status = relateInfo == null ? null : relateInfo.getStatus();
                // Status 0 shows the pending controls. 1 and 2 show agreed or refused, plus the
                // operator's nickname when known. 3 shows invalid. Null or any other value leaves
                // all three areas hidden.
                if (status != null && status == 0) {
                    holder.setVisible(R.id.cl_unprocessed, true);
                } else if (status != null && status == 1) {
                    holder.setVisible(R.id.tv_processed, true);
                    holder.setText(R.id.tv_processed, MainApplication.Companion.getInstance().getString(R.string.str_has_agreed));
                    UserInfoBO opInfo = item.getRelateInfo() == null ? null : item.getRelateInfo().getUserInfo();
                    if (opInfo != null) {
                        holder.setVisible(R.id.tv_deal_user, true);
                        holder.setText(R.id.tv_deal_user, MainApplication.Companion.getInstance().getString(R.string.str_detail_member, opInfo.getNickname()));
                    }
                } else if (status != null && status == 2) {
                    holder.setVisible(R.id.tv_processed, true);
                    holder.setText(R.id.tv_processed, MainApplication.Companion.getInstance().getString(R.string.str_has_refuse));
                    UserInfoBO opInfo = item.getRelateInfo() == null ? null : item.getRelateInfo().getUserInfo();
                    if (opInfo != null) {
                        holder.setVisible(R.id.tv_deal_user, true);
                        holder.setText(R.id.tv_deal_user, MainApplication.Companion.getInstance().getString(R.string.str_detail_member, opInfo.getNickname()));
                    }
                } else if (status != null && status == 3) {
                    holder.setVisible(R.id.tv_processed, true);
                    holder.setText(R.id.tv_processed, MainApplication.Companion.getInstance().getString(R.string.str_has_invalid));
                }
                // The agree button gets a pressed-state alpha of 0.8 as touch feedback.
                ClickUtils.applyPressedViewAlpha(holder.getView(R.id.tv_agree), 0.8f);

                break;
            // Status rows only show time, title and content, with no avatar or actions.
            case 2:
                holder.setText(R.id.tv_post_time, item.getCreateTime());
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_content, item.getContent());
                break;
        }

        // The first row always shows its time. Any later row hides it when its createTime equals
        // the previous item's, using Objects.equals so that null times also compare. For example,
        // two consecutive notices with the same time string show the time only above the first.
        if (holder.getAdapterPosition() == 0) {
            holder.setGone(R.id.tv_post_time, false);
        } else {
            int pre = holder.getAdapterPosition() - 1;
            int cur = holder.getAdapterPosition();
            if (Objects.equals(getData().get(pre).getCreateTime(), getData().get(cur).getCreateTime())) {
                holder.setGone(R.id.tv_post_time, true);
            } else {
                holder.setGone(R.id.tv_post_time, false);
            }
        }
    }
}
