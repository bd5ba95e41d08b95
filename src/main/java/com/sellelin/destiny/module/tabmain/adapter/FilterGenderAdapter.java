/*
 * Draws gender filter chips whose appearance follows each item's checked flag and whose label and
 * icon follow its type code. Checked chips get white text and the checked background shape;
 * unchecked chips get dark text and the unchecked shape.
 */
package com.sellelin.destiny.module.tabmain.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.bean.FilterGenderBO;

import kotlin.Metadata;

@Metadata
public final class FilterGenderAdapter extends BaseAdapter<FilterGenderBO, BaseViewHolder> {
    public FilterGenderAdapter() {
        super(R.layout.item_filter_gender);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterGenderBO item) {
        // Both branches set the color and the background, so a recycled chip never keeps the style
        // of its previous item.
        if (item.isChecked()) {
            ((TextView) holder.getView(R.id.tv_filter_gender)).setTextColor(Color.parseColor("#FFFFFF"));
            ((ConstraintLayout) holder.getView(R.id.con_gender)).setBackgroundResource(R.drawable.shape_filter_gender_checked);
        } else {
            ((TextView) holder.getView(R.id.tv_filter_gender)).setTextColor(Color.parseColor("#3C3647"));
            ((ConstraintLayout) holder.getView(R.id.con_gender)).setBackgroundResource(R.drawable.shape_filter_gender_uncheck);
        }
        // Type 1 is labeled all, 2 girl and 3 boy, each with a checked or unchecked icon on the
        // left. Any other type sets no text and no icon, so a recycled view keeps whatever it
        // showed before.
        int type = item.getType();
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    holder.setText(R.id.tv_filter_gender, MainApplication.companion.getInstance().getString(R.string.str_boy));
                    ((TextView) holder.getView(R.id.tv_filter_gender)).setCompoundDrawablesWithIntrinsicBounds(item.isChecked() ? R.drawable.icon_filter_boy_checked : R.drawable.icon_filter_boy_uncheck, 0, 0, 0);
                }
            } else {
                holder.setText(R.id.tv_filter_gender, MainApplication.companion.getInstance().getString(R.string.str_girl));
                ((TextView) holder.getView(R.id.tv_filter_gender)).setCompoundDrawablesWithIntrinsicBounds(item.isChecked() ? R.drawable.icon_filter_girl_checked : R.drawable.icon_filter_girl_uncheck, 0, 0, 0);
            }
        } else {
            holder.setText(R.id.tv_filter_gender, MainApplication.companion.getInstance().getString(R.string.str_all));
            ((TextView) holder.getView(R.id.tv_filter_gender)).setCompoundDrawablesWithIntrinsicBounds(item.isChecked() ? R.drawable.icon_filter_all_checked : R.drawable.icon_filter_all_uncheck, 0, 0, 0);
        }
    }
}
