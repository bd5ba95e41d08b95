/*
 * Binds a grid of picked report images where an empty item acts as the add-image tile. Each filled
 * image has a delete button. Deleting removes the item from the adapter's own data, may put the
 * add tile back, tells the change listener, and redraws the whole list. showAddButton tracks
 * whether an add tile is in the data and is kept up to date by the caller and by the delete
 * handler.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.userhome.bean.ReportImageBO;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReportImageAdapter extends BaseQuickAdapter<ReportImageBO, BaseViewHolder> {
    /**
     * Called with the data size after a delete and the deleted row's position. It is invoked
     * without a null check, so it must be set before any delete can be tapped.
     */
    public Function2<? super Integer, ? super Integer, Unit> changeListener;
    private ImageView imageView;
    /**
     * True while the data holds an add tile; the delete handler reads it to decide whether to add
     * one back.
     */
    private boolean showAddButton = true;

    public ReportImageAdapter() {
        super(R.layout.item_report_image);
    }

    @SuppressWarnings("unchecked")
    public final Function2<Integer, Integer, Unit> getChangeListener() {
        return (Function2<Integer, Integer, Unit>) changeListener;
    }

    public final void setChangeListener(Function2<? super Integer, ? super Integer, Unit> change) {
        changeListener = change;
    }

    public final void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public final boolean getShowAddButton() {
        return showAddButton;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportImageBO reportImageBO) {
        // Stored in a field and reassigned on every bind, so it refers to the view of the row
        // bound last.
        imageView = baseViewHolder.getView(R.id.iv_report_image);
        if (!reportImageBO.isEmpty()) {
            baseViewHolder.getView(R.id.iv_bg).setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            baseViewHolder.getView(R.id.iv_add_image).setVisibility(View.GONE);
            // Image corners are rounded with a radius of 16.
            ImageLoader.INSTANCE.loadRoundedImage(getContext(), reportImageBO.getImage(), imageView, 16);
            baseViewHolder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
            ClickUtils.INSTANCE.setClickListener(baseViewHolder.getView(R.id.iv_delete), it -> {
                getData().remove(reportImageBO);
                // Worked case: with nine images and no add tile, deleting one leaves 8, and 8 + 1
                // >= 9 appends an empty add tile and sets the flag, so the count becomes 9 again.
                if (!getShowAddButton()){
                    int imageSize = getData().size();
                    if ((imageSize +1) >= 9){
                        getData().add(new ReportImageBO("", true));
                        setShowAddButton(true);
                    }
                }
                // The size passed on includes any add tile that was just appended.
                getChangeListener().invoke(getData().size(), baseViewHolder.getAdapterPosition());
                // A full refresh is used because a tile may be both removed and appended in one
                // tap.
                notifyDataSetChanged();
                return Unit.INSTANCE;
            });
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            baseViewHolder.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.iv_add_image).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
    }
}
