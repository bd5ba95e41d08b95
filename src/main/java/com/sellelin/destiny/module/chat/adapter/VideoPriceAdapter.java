/*
 * Binds video price levels to selectable tiles showing the coin price. Locked levels show a lock
 * icon and a label naming the rank they need. A tile looks selected only when it is unlocked and
 * its adapter position equals selectedPosition, which starts at 0.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.VideoLevelBO;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

import kotlin.Metadata;

@Metadata
public final class VideoPriceAdapter extends BaseQuickAdapter<VideoLevelBO, BaseViewHolder> {
    /**
     * Adapter position of the chosen tile; locked tiles never appear selected, even at this
     * position.
     */
    private int selectedPosition;

    public VideoPriceAdapter() {
        super(R.layout.item_video_price_layout);
    }

    /**
     * Level 2 maps to str_only_middle, level 3 to str_only_senior, and any other level to an empty
     * label.
     */
    private final String getLevelLabel(int level) {
        return level != 2 ? level != 3 ? "" : MainApplication.companion.getInstance().getString(R.string.str_only_senior) : MainApplication.companion.getInstance().getString(R.string.str_only_middle);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoLevelBO videoLevelBO) {
        BLConstraintLayout bLConstraintLayout = (BLConstraintLayout) baseViewHolder.getView(R.id.bcl_container);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_lock);
        BLTextView bLTextView = (BLTextView) baseViewHolder.getView(R.id.tv_price);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_rank);
        boolean priceSelected = false;
        bLConstraintLayout.setSelected(!videoLevelBO.isLock() && this.selectedPosition == baseViewHolder.getAdapterPosition());
        if (!videoLevelBO.isLock() && this.selectedPosition == baseViewHolder.getAdapterPosition()) {
            priceSelected = true;
        }
        bLTextView.setSelected(priceSelected);
        // 0 is View.VISIBLE and 8 is View.GONE, so the rank label and lock icon appear only on
        // locked levels.
        textView.setVisibility(videoLevelBO.isLock() ? 0 : 8);
        imageView.setVisibility(videoLevelBO.isLock() ? 0 : 8);
        bLTextView.setText(MainApplication.companion.getInstance().getString(R.string.str_coin_one, Integer.valueOf(videoLevelBO.getPrice())));
        textView.setText(getLevelLabel(videoLevelBO.getLevel()));
    }

    /**
     * Only stores the index; tiles change style the next time they are bound, so the caller must
     * refresh the affected rows.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
