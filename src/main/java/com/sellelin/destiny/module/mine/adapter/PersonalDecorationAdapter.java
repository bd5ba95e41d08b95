package com.sellelin.destiny.module.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBO;
import com.sellelin.destiny.utils.image.ImageLoader;

/**
 * Grid of decorations (avatar frames, cars): the preview image and the name, and under them either
 * what the decoration costs (choose mode: decorations on sale) or how it stands for its owner
 * (in use, or the days left).
 */
public final class PersonalDecorationAdapter extends BaseQuickAdapter<PersonalDecorationBO, BaseViewHolder> {
    private boolean chooseMode;

    public PersonalDecorationAdapter() {
        super(R.layout.item_personal_decoration);
    }

    /** true: the rows are offered for sale and show their price; false: the rows are owned. */
    public final void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalDecorationBO item) {
        ImageLoader.loadImage(getContext(), item.getDecorationUrl(), (ImageView) holder.getView(R.id.iv_decoration));
        holder.setText(R.id.tv_name, item.getName());
        String info;
        if (chooseMode && !item.isHave()) {
            info = getContext().getString(R.string.str_decoration_price, item.getPrice(), item.getDays());
        } else if (item.isDecorated()) {
            info = getContext().getString(R.string.str_using);
        } else {
            info = getContext().getString(R.string.str_remaining_day, item.getOverdays());
        }
        holder.setText(R.id.tv_info, info);
    }
}
