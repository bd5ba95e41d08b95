/*
 * Binds a paged list of sister groups. Each row shows the name, the content inside a format
 * string, the time, and an overlapping stack of member avatars. Taps on the join area reach the
 * caller as child clicks.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.widget.AvatarOverlapView;

public final class RecruitSisterAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.SisterGroupInfo, com.chad.library.adapter.base.viewholder.BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    
    public RecruitSisterAdapter() {
        super(R.layout.item_recruit_sister);
        // The caller's child click listener receives taps on this area and identifies them by view
        // id.
        addChildClickViewIds(R.id.view_add_click);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.SisterGroupInfo item) {
        AvatarOverlapView view = (AvatarOverlapView) holder.getView(R.id.aol_sister_member);
        ((TextView) holder.getView(R.id.tv_sister_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.tv_sister_content))
                .setText(MainApplication.Companion.getInstance()
                .getString(R.string.str_sister_content, item.getContent()));
        ((TextView) holder.getView(R.id.tv_sister_create_time)).setText(item.getTime());
        // The full user list is handed to the view, but the count passed below is capped: 9
        // members show 6 avatars, and 4 members show 4.
        view.setDataList(item.getUserList());
        // at most 6 avatars are shown
        view.showAvatars(item.getUserList().size() < 6 ? item.getUserList().size() : 6,
                R.drawable.icon_add_sister);
    }
}
