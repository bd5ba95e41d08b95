/*
 * Binds the list of red packet claims. Each row shows the member's nickname, the amount followed
 * by the coin unit, the claim time and the avatar. The lucky tag shows only when showLuckyDog is
 * true and that member is the luck king; otherwise it is hidden on every row.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class RedBagMemberAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.MemberInfo, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    /**
     * A boxed Boolean, and null hides the lucky tag just as false does.
     */
    private java.lang.Boolean showLuckyDog = Boolean.FALSE;
    
    public RedBagMemberAdapter() {
        super(R.layout.item_red_bag_detail);
    }
    
    @android.annotation.SuppressLint(value = {""})
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.MemberInfo item) {
        ((TextView) holder.getView(R.id.tv_red_bag_member_name)).setText(item.getNickname());
        TextView roseCountView = (TextView) holder.getView(R.id.tv_red_bag_rose_counts);
        int getRoseNum = item.getGetRoseNum();
        MainApplication.Companion companion = MainApplication.Companion;
        // The number and the unit string are joined with no separator, so 20 followed by the unit
        // string displays as "20" then the unit directly.
        roseCountView.setText(getRoseNum + companion.getInstance().getString(R.string.str_gold_coin));
        ((TextView) holder.getView(R.id.tv_red_bag_time)).setText(item.getTime());
        ImageLoader.INSTANCE.loadAvatar(companion.getInstance(), item.getAvatar(),
                (ImageView) holder.getView(R.id.iv_red_bag_member_avatar));
        // The null-safe comparison treats both null and false as "do not show".
        if (Intrinsics.areEqual(this.showLuckyDog, Boolean.TRUE)) {
            ((TextView) holder.getView(R.id.tv_lucky_dog)).setVisibility(item.isLuckKing() ? View.VISIBLE : View.GONE);
        } else {
            ((TextView) holder.getView(R.id.tv_lucky_dog)).setVisibility(View.GONE);
        }
    }
    
    /**
     * Does not rebind rows; the caller must notify the adapter for rows already shown to change.
     */
    public final void setShowLuckyDog(java.lang.Boolean showLuckyDog) {
        this.showLuckyDog = showLuckyDog;
    }
}
