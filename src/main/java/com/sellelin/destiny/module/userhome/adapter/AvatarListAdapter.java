/*
 * Binds a list of avatar images, showing an edit tile for entries without a URL and a rounded
 * image for the rest. A "+N" overlay can sit on the second row to show how many more images exist.
 * The two setters only store state, so a caller must rebind the rows, such as with a notify call,
 * before the overlay changes.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.view.BLTextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Each row uses the item_edit_avatar layout and is bound from one ImageBO.
 */
public final class AvatarListAdapter extends BaseQuickAdapter<ImageBO, BaseViewHolder> {
    /**
     * Count shown in the "+N" overlay; only values above zero show it.
     */
    private int surplusCount;
    /**
     * Starts true, so no overlay appears until a caller sets it to false.
     */
    private boolean hideSurplus = true;

    public AvatarListAdapter() {
        super(R.layout.item_edit_avatar);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBO item) {
        // A null or empty URL marks a slot with no image, which shows the edit tile instead.
        if (TextUtils.isEmpty(item.getUrl())) {
            holder.<BLTextView>getView(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.<ImageView>getView(R.id.iv_avatar).setVisibility(View.GONE);
            holder.<BLTextView>getView(R.id.tv_shadow).setVisibility(View.GONE);
        } else {
            holder.<BLTextView>getView(R.id.tv_edit).setVisibility(View.GONE);
            holder.<ImageView>getView(R.id.iv_avatar).setVisibility(View.VISIBLE);
            // Corners are rounded by 8dp, turned into pixels for the current screen.
            ImageLoader.INSTANCE.loadRoundedImageFromUrl(
                    getContext(),
                    item.getUrl(),
                    holder.getView(R.id.iv_avatar),
                    AutoSizeUtils.dp2px(getContext(), 8));
            // Example: surplusCount 3 with hideSurplus false puts "+3" on the row at adapter
            // position 1, and every other row hides the overlay.
            if (surplusCount > 0 && !hideSurplus) {
                if (holder.getAdapterPosition() == 1) {
                    holder.<BLTextView>getView(R.id.tv_shadow).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_shadow, "+" + surplusCount);
                } else {
                    holder.<BLTextView>getView(R.id.tv_shadow).setVisibility(View.GONE);
                }
            } else {
                // The overlay is hidden here explicitly because a recycled holder may still show
                // it from an earlier bind.
                holder.<BLTextView>getView(R.id.tv_shadow).setVisibility(View.GONE);
            }
        }
    }

    public final void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public final void setHideSurplus(boolean hideSurplus) {
        this.hideSurplus = hideSurplus;
    }
}
