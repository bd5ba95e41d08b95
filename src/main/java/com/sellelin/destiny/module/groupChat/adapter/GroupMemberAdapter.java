/*
 * Binds a paged member list with one fixed layout per GroupMemberBO. Each row shows the avatar,
 * the nickname with its nameplate, the age, and a badge for the member's role. The manage button
 * shows only when the viewer's mode allows managing that member, and never on the viewer's own
 * row. Load-more paging comes from LoadMoreModule.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.view.UserNobleNickView;

import app.helper.UserRepository;

import kotlin.jvm.internal.Intrinsics;

public final class GroupMemberAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupMemberBO, com.chad.library.adapter.base.viewholder.BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Viewer permission level: 3 may manage every other member, 2 only members whose role is 1,
     * and any other value manages no one.
     */
    private int mode;
    
    public GroupMemberAdapter(int mode) {
        super(R.layout.item_group_member);
        this.mode = mode;
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.GroupMemberBO item) {
        StatusAnimationImageView view = (StatusAnimationImageView) holder.getView(R.id.status_image);
        // The avatar is bound only when the layout has a status_image view.
        if (view != null) {
            view.buildParams(item.getAvatar(), item.getLevel(), 0, item.getAvatarMarkUrl(),
                    false);
        }
        ((UserNobleNickView) holder.getView(R.id.tv_nickname))
                .setNickname(item.getNickname(), item.getNameplateUrl());
        holder.setBackgroundResource(R.id.tv_age,
                Intrinsics.areEqual(String.valueOf(item.getGender()), "") ? R.drawable.ic_main_sex_man
                : R.drawable.ic_main_sex_women);
        holder.setText(R.id.tv_age, String.valueOf(item.getAge()));
        // role 2 = manager, 3 = creator, others have no badge
        int role = item.getRole();
        // A boxed Integer, so that null can stand for "no badge".
        Integer roleIcon;
        if (role != 2) {
            if (role != 3) {
                roleIcon = null;
            } else {
                roleIcon = R.drawable.group_role_creator_icon;
            }
        } else {
            roleIcon = R.drawable.group_role_manager_icon;
        }
        boolean showManage = false;
        if (roleIcon == null) {
            // The badge is set both shown and hidden on every bind, because a recycled row may
            // still hold the previous member's badge.
            holder.setGone(R.id.iv_role, true);
        } else {
            holder.setGone(R.id.iv_role, false);
            holder.setImageResource(R.id.iv_role, roleIcon);
        }
        // The null-safe comparison of user ids keeps the manage button off the viewer's own row
        // whatever the mode.
        if (!Intrinsics.areEqual(item.getUserID(), UserRepository.INSTANCE.getUserId())) {
            int mode = this.mode;
            // && binds tighter than ||, so mode 3 shows the button for any role, while with mode 2
            // a member of role 2 stays hidden and one of role 1 shows it.
            if (mode == 3 || mode == 2 && item.getRole() == 1) {
                showManage = true;
            }
        }
        // Written on every bind, so a recycled row cannot keep the previous member's visibility.
        holder.setGone(R.id.tv_manager, !showManage);
    }
}
