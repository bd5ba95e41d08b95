/*
 * Binds one gender filter option per row. The checked flag picks the text color and background
 * shape, and the type picks the label and the matching checked or unchecked left icon. Type 0
 * shows the all option, 1 the boy option and 2 the girl option.
 */
package com.sellelin.destiny.module.dance.adapter;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.FilterGenderBO;

import kotlin.Metadata;

@Metadata
public final class FilterGenderAdapter extends BaseAdapter<FilterGenderBO, BaseViewHolder> {

    public FilterGenderAdapter() {
        super(R.layout.item_filter_gender);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FilterGenderBO filterGenderBO) {
        int iconRes;
        // Colors and background are set first for every type, including unknown ones, so they
        // always follow isChecked even when the type branches below set nothing else.
        if (filterGenderBO.isChecked()) {
            ((TextView) baseViewHolder.getView(R.id.tv_filter_gender)).setTextColor(-1);
            ((ConstraintLayout) baseViewHolder.getView(R.id.con_gender)).setBackgroundResource(R.drawable.shape_filter_gender_checked_red);
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_filter_gender)).setTextColor(-12831161);
            ((ConstraintLayout) baseViewHolder.getView(R.id.con_gender)).setBackgroundResource(R.drawable.shape_filter_gender_uncheck_red);
        }
        int type = filterGenderBO.getType();
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    baseViewHolder.setText(R.id.tv_filter_gender, MainApplication.Companion.getInstance().getString(R.string.str_girl));
                    TextView textView = (TextView) baseViewHolder.getView(R.id.tv_filter_gender);
                    if (filterGenderBO.isChecked()) {
                        iconRes = R.drawable.icon_filter_girl_checked;
                    } else {
                        iconRes = R.drawable.icon_filter_girl_uncheck;
                    }
                    // The icon goes in the left slot and the zeros clear the top, right and bottom
                    // drawables; for example a checked type 2 item shows str_girl with
                    // icon_filter_girl_checked.
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                    return;
                }
                // Any type other than 0, 1 or 2 returns here with only color and background set,
                // so a recycled row keeps its previous label and icon.
                return;
            }
            baseViewHolder.setText(R.id.tv_filter_gender, MainApplication.Companion.getInstance().getString(R.string.str_boy));
            TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_filter_gender);
            if (filterGenderBO.isChecked()) {
                iconRes = R.drawable.icon_filter_boy_checked;
            } else {
                iconRes = R.drawable.icon_filter_boy_uncheck;
            }
            textView2.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            return;
        }
        // Only type 0 reaches this point, since the other branches returned.
        baseViewHolder.setText(R.id.tv_filter_gender, MainApplication.Companion.getInstance().getString(R.string.str_all));
        TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_filter_gender);
        if (filterGenderBO.isChecked()) {
            iconRes = R.drawable.icon_filter_all_checked;
        } else {
            iconRes = R.drawable.icon_filter_all_uncheck;
        }
        textView3.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
