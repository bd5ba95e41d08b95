/*
 * Binds comment replies to rows that show avatar, nickname, relative post time, a gender badge
 * holding the age, and content in which emoji are rendered. The adapter keeps a selected position
 * that is drawn with a highlight background. It also records the raw screen coordinates of the
 * latest touch on any row, exposed through the getters. The avatar and nickname open the author's
 * home page through the static onItemClick bridge.
 */
package com.sellelin.destiny.module.tabmain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;
import com.sellelin.destiny.module.tabmain.bean.ReplyListBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.GenderUtils;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.TimeUtils;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CommentListAdapter extends BaseAdapter<ReplyListBO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Adapter position drawn with the highlight color; -1, set in the constructor, matches no row.
     */
    private int selectedPosition;
    /**
     * Raw screen X of the last recorded touch, written only by onItemTouch through setTouchX.
     */
    private float touchX;
    private float touchY;

    public CommentListAdapter() {
        super(R.layout.item_comment_list);
        this.selectedPosition = -1;
    }

    public static final void onItemClick(CommentListAdapter adapter, ReplyListBO bo) {
        adapter.openUserHome(bo);
    }

    // Remembers the last non-zero raw touch position on an item.
    private static final boolean onItemTouch(CommentListAdapter adapter, View view, MotionEvent event) {
        // Both coordinates must be non-zero; for example, a raw point of (0, 340) is skipped and
        // the earlier pair stays.
        if (!(event.getRawX() == 0.0f) && !(event.getRawY() == 0.0f)) {
            adapter.setTouchX(event.getRawX());
            adapter.setTouchY(event.getRawY());
        }
        // Returning false leaves the event unconsumed, so click handling on the row still runs
        // after the position is stored.
        return false;
    }

    /**
     * Same rule as the click path: a null user or id means no navigation, and a non-numeric id
     * makes parseInt throw.
     */
    private final void openUserHome(ReplyListBO bo) {
        AuthorInfoBO userInfo = bo.getUserInfo();
        String id = userInfo == null ? null : userInfo.getId();
        if (id == null) {
            return;
        }
        UserHomePageActivity.launcher.start(getContext(), Integer.parseInt(id), false);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void convert(BaseViewHolder holder, ReplyListBO item) {
        ImageLoader instance = ImageLoader.INSTANCE;
        Context context = getContext();
        AuthorInfoBO userInfo = item.getUserInfo();
        instance.loadImageWithDefault(context, Intrinsics.stringPlus(userInfo == null ? null : userInfo.getAvatar(), OssImageUrl.getSmallSizeParams()), (ImageView) holder.getView(R.id.iv_avatar));
        int i = R.id.tv_nick_name;
        AuthorInfoBO userInfo2 = item.getUserInfo();
        holder.setText(i, userInfo2 == null ? null : userInfo2.getNickname());
        holder.setText(R.id.tv_time, TimeUtils.formatTimeAgo(item.getPostTimeStr()));
        AuthorInfoBO userInfo3 = item.getUserInfo();
        Integer gender = userInfo3 == null ? null : userInfo3.getGender();
        // Gender 1 shows the male badge with the age, 2 shows the female badge, and any other
        // value or missing user hides both. INVISIBLE keeps the badge space in the layout. Every
        // branch sets both views so that recycled rows don't keep a stale badge.
        if (gender != null && gender.intValue() == 1) {
            int i2 = R.id.tv_gender_male;
            AuthorInfoBO userInfo4 = item.getUserInfo();
            holder.setText(i2, String.valueOf(userInfo4 == null ? 0 : userInfo4.getAge()));
            holder.getView(R.id.tv_gender_male).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_gender_female).setVisibility(View.INVISIBLE);
        } else {
            AuthorInfoBO userInfo5 = item.getUserInfo();
            Integer gender2 = userInfo5 == null ? null : userInfo5.getGender();
            if (gender2 != null && gender2.intValue() == 2) {
                int i3 = R.id.tv_gender_female;
                AuthorInfoBO userInfo6 = item.getUserInfo();
                holder.setText(i3, String.valueOf(userInfo6 == null ? 0 : userInfo6.getAge()));
                holder.getView(R.id.tv_gender_male).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_gender_female).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_gender_male).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_gender_female).setVisibility(View.INVISIBLE);
            }
        }
        // Compares against the holder's current adapter position; non-selected rows are reset to
        // color 0 (transparent) because recycled rows may still carry the highlight.
        if (this.selectedPosition == holder.getAdapterPosition()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_F8F9FC));
        } else {
            holder.itemView.setBackgroundColor(0);
        }
        // The content is formatted by GenderUtils first; MoonUtil then writes it into tv_content
        // with emoji replaced, using a 0.45 scale factor.
        MoonUtil.identifyFaceExpression(holder.itemView.getContext(), (TextView) holder.getView(R.id.tv_content), GenderUtils.INSTANCE.formatContent(item.getContent()), 0, 0.45f);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        clickUtils.setClickListener(holder.getView(R.id.iv_avatar), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                CommentListAdapter.onItemClick(CommentListAdapter.this, item);
                return Unit.INSTANCE;
            }
        });
        clickUtils.setClickListener(holder.getView(R.id.tv_nick_name), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                CommentListAdapter.onItemClick(CommentListAdapter.this, item);
                return Unit.INSTANCE;
            }
        });
        CommentListAdapter adapter = this;
        // Each bind installs a new touch listener on the row, which replaces any listener left
        // from the previous item.
        holder.itemView.setOnTouchListener((view, event) -> onItemTouch(adapter, view, event));
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final float getTouchX() {
        return this.touchX;
    }

    public final float getTouchY() {
        return this.touchY;
    }

    /**
     * Calls notifyDataSetChanged so that every row is rebound, which clears the old highlight and
     * draws the new one; setting -1 removes the highlight everywhere.
     */
    public final void setSelectedPosition(int value) {
        this.selectedPosition = value;
        notifyDataSetChanged();
    }

    public final void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public final void setTouchY(float touchY) {
        this.touchY = touchY;
    }
}
