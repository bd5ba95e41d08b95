/*
 * Binds the group manager list, where each bean's own type picks its row layout through
 * ItemTypeDelegate: 1 is a header, 2 is a member and 3 is a footer. Header rows show either the
 * leader title or a formatted admin count. Member rows show the avatar, nickname with nameplate,
 * an age badge and a remove button. Footer rows get no data bound. The mode, set by a constructor
 * or setMode, is read on every bind and decides whether the remove button shows. Taps on the
 * avatar and remove button reach the caller through the child click listener.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.groupChat.bean.GroupManageBean;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.view.UserNobleNickView;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class GroupManageListAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupManageBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    /**
     * Read at bind time; only the value 3 can reveal the remove button, and other values hide it
     * on every member row.
     */
    private int mode;
    
    public GroupManageListAdapter(int mode) {
        // No default layout is given because each row's layout comes from the multi-type delegate
        // registered below.
        super(0);
        this.mode = mode;
        // item types: 1 = header, 2 = member, 3 = footer
        BaseMultiTypeDelegate<GroupManageBean> delegate = new ItemTypeDelegate();
        delegate.addItemType(1, R.layout.item_manage_header);
        delegate.addItemType(2, R.layout.item_manager_member);
        delegate.addItemType(3, R.layout.item_manage_footer);
        setMultiTypeDelegate(delegate);
        // Registering these ids makes taps on the avatar or remove button reach the caller's child
        // click listener, which tells them apart by view id.
        addChildClickViewIds(R.id.iv_avatar, R.id.tv_remove_manager);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.GroupManageBean item) {
        // The type is taken from the position, which the delegate maps to item.getType(). Type 3
        // matches neither branch, so footer rows bind nothing.
        int itemViewType = getItemViewType(holder.getAdapterPosition());
        if (itemViewType != 1) {
            if (itemViewType == 2) {
                StatusAnimationImageView view = (StatusAnimationImageView) holder.getView(R.id.iv_avatar);
                StatusAnimationImageView.Params params;
                // A recycled view keeps its earlier params object, which is reused so that only
                // its fields are overwritten for the new item.
                if (view.getMParams() == null) {
                    params = new StatusAnimationImageView.Params();
                } else {
                    params = view.getMParams();
                }
                if (params != null) {
                    // The 44 dp avatar size is converted to pixels for the current density, so at
                    // density 2 it becomes 88 px.
                    params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 44.0F));
                    params.setUrl(item.getAvatar());
                    params.setLevel(item.getStatus());
                    params.setBaseWidth(44.0F);
                    params.setMinOffset(50.0F);
                    params.setPlaceholder(item.getLevel());
                    String avatarMarkUrl = item.getAvatarMarkUrl();
                    // A null mark URL is stored as an empty string rather than passed on as null.
                    params.setAvatarMarkUrl(avatarMarkUrl == null ? "" : avatarMarkUrl);
                }
                view.setParams(params);
                ((UserNobleNickView) holder.getView(R.id.tv_nick_name))
                        .setNickname(item.getNickname(), item.getNameplateUrl());
                // The badge's text is the age; gender only picks the background below.
                holder.setText(R.id.tv_gender, String.valueOf(item.getAge()));
                // Gender is an int compared with the enum's ordinal, so any other value, including
                // an unknown gender, gets the women background.
                if (item.getGender() == GenderEnum.MALE.ordinal()) {
                    holder.setBackgroundResource(R.id.tv_gender, R.drawable.ic_main_sex_man);
                } else {
                    holder.setBackgroundResource(R.id.tv_gender, R.drawable.ic_main_sex_women);
                }
                // only mode 3 may remove managers, and never the group leader (type 3)
                holder.setVisible(R.id.tv_remove_manager, mode == 3 && item.getManagerType() != 3);
            }
        } else if (item.getManagerType() == 3) {
            // A header whose managerType is 3 is the leader section and gets a fixed title with no
            // count.
            holder.setText(R.id.tv_title,
                    MainApplication.Companion.getInstance().getString(R.string.str_group_leader));
        } else {
            // Other headers format their memberCount into the admin count string, so a memberCount
            // of 5 is passed as the argument 5.
            holder.setText(R.id.tv_title,
                    MainApplication.Companion.getInstance()
                    .getString(R.string.str_admin_count_format, Integer.valueOf(item.getMemberCount())));
        }
    }
    
    /**
     * Only rows bound after this call see the new mode, so the caller has to notify the adapter to
     * refresh rows already shown.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }
    
    /**
     * Uses mode 0, so no member row ever shows the remove button.
     */
    public GroupManageListAdapter() {
        this(0);
    }
}
