/*
 * Manages the grid of images picked for feedback. Each item is either a picked image, shown
 * rounded with a cancel button, or an empty placeholder that shows the add-image background.
 * Tapping cancel removes the image, may re-append a placeholder when the add button was hidden,
 * reports the holder position through the change callback and redraws the whole list. The caller
 * and the cancel handler keep showAddButton in step with whether a placeholder exists, and change
 * must be set before any cancel tap.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.FeedbackImageBO;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackImageAdapter extends BaseQuickAdapter<FeedbackImageBO, BaseViewHolder> {
    private ImageView contentImage;
    private ImageView bgImage;
    private ImageView addImage;
    private ImageView cancelImage;
    public kotlin.jvm.functions.Function1<? super Integer, Unit> change;

    private boolean showAddButton = true;

    public FeedbackImageAdapter() {
        super(R.layout.item_feedback_image);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackImageBO item) {
        // These fields are overwritten on every bind and so refer only to the row bound last; the
        // cancel handler relies on the item and holder it captures.
        this.contentImage = holder.getView(R.id.iv_feedback_image);
        this.bgImage = holder.getView(R.id.iv_bg);
        this.addImage = holder.getView(R.id.iv_add_image);
        this.cancelImage = holder.getView(R.id.iv_cancel);
        if (!item.isEmpty()) {
            bgImage.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            ImageLoader.INSTANCE.loadRoundedImage(getContext(), item.getImage(), contentImage, 16);
            cancelImage.setVisibility(View.VISIBLE);
            ClickUtils.INSTANCE.setClickListener(cancelImage, new Function1() {
                public final void onClick(View it) {
                    // remove(Object) drops the first element equal to item, not the element at a
                    // position.
                    getData().remove(item);
                    // Example: with 3 images and no placeholder, one removal leaves 2, and 2 + 1
                    // >= 3 holds. A placeholder is appended and the flag is set, so this runs once
                    // until the caller clears the flag again.
                    if (!getShowAddButton() && getData().size() + 1 >= 3) {
                        getData().add(new FeedbackImageBO("", true, false));
                        setShowAddButton(true);
                    }
                    // The position is read before the full redraw; getChange throws if change was
                    // never set.
                    getChange().invoke(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }

                public Object invoke(Object p1) {
                    this.onClick((View) p1);
                    return Unit.INSTANCE;
                }
            });
        } else {
            contentImage.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.VISIBLE);
            cancelImage.setVisibility(View.GONE);
        }
    }

    /**
     * A null callback raises Kotlin's uninitialized-property exception, the same as reading an
     * unset lateinit property; the null return after it is never reached.
     */
    public final kotlin.jvm.functions.Function1<Integer, Unit> getChange() {
        kotlin.jvm.functions.Function1 change = this.change;
        if (change != null) {
            return change;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("change");
            return null;
        }
    }

    public final boolean getShowAddButton() {
        return this.showAddButton;
    }

    public final void setChange(kotlin.jvm.functions.Function1<? super Integer, Unit> change) {
        this.change = change;
    }

    public final void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
}
