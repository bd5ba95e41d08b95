/*
 * Renders selectable orientation chips. Each row gets its title and a freshly built rounded
 * background, and both the fill and the text color depend on whether the item is selected and on
 * its type.
 */
package com.sellelin.destiny.module.login.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.SexualOrientationBean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class SexualOrientationAdapter extends BaseAdapter<SexualOrientationBean, BaseViewHolder> {

	public SexualOrientationAdapter() {
		super(R.layout.item_sexual_orientation);
	}

	@Override
	protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull SexualOrientationBean item) {
		Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
		Intrinsics.checkNotNullParameter(item, "item");
		baseViewHolder.setText(R.id.tv_title, item.getTitle());
		// A new drawable on each bind keeps rows from sharing one mutable background. The corners
		// are 18 dp converted to pixels.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(SizeUtils.dp2px(18F));
		if (item.isSelect()) {
			// A selected type 1 uses c_register_male_select and a selected type 2 uses
			// c_app_color, both with white text. A selected item of any other type sets neither,
			// so it keeps the drawable's default fill and the view's current text color.
			if (item.getType() == 1) {
				//男
				baseViewHolder.setTextColor(R.id.tv_title, Color.WHITE);
				gradientDrawable.setColor(ContextCompat.getColor(MainApplication.Companion.getContext(), R.color.c_register_male_select));

			} else if (item.getType() == 2) {
				//女
				baseViewHolder.setTextColor(R.id.tv_title, Color.WHITE);
				gradientDrawable.setColor(ContextCompat.getColor(MainApplication.Companion.getContext(), R.color.c_app_color));

			}

		} else {
			// Unselected rows of every type share these fixed text and fill colors.
			baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#3C3647"));
			gradientDrawable.setColor(Color.parseColor("#33C5C5D1"));

		}
		((TextView) baseViewHolder.getView(R.id.tv_title)).setBackground(gradientDrawable);
	}
}
