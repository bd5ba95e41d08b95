/*
 * Binds the real-person avatar grid. setAvatarList loads the photos and, when there are fewer than
 * six, appends a null entry as the add slot. convert then draws each cell. A cell with a null item
 * or a blank url shows only the add image. Any other cell shows its picture with rounded corners,
 * shows the tv_auth_in label when its status is 1, and shows a remove button whose visibility
 * depends on the cell's position and the list size.
 */
package com.sellelin.destiny.module.authentication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 真人认证头像
 */
public final class RealAvatarAdapter extends BaseQuickAdapter<ImageBO, BaseViewHolder> {
    /**
     * Every cell inflates item_load_real_avatar.
     */
    public RealAvatarAdapter() {
        super(R.layout.item_load_real_avatar);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBO item) {
        Integer status;
        String url = item == null ? null : item.getUrl();
        // Blank covers null, empty and whitespace-only urls, so an ImageBO left with its default
        // url "" is also drawn as an add slot.
        if (url == null || StringsKt.isBlank(url)) {
            // 空位：显示添加图片
            View view = holder.getView(R.id.iv_remove);
            ((ImageView) view).setVisibility(View.GONE);
            holder.setVisible(R.id.tv_auth_in, false);
            holder.setVisible(R.id.iv_detail, false);
            holder.setVisible(R.id.iv_add_image, true);
            return;
        }
        // The first cell shows remove only when the list holds more than two entries and the
        // second entry's status is not 1; every other cell always shows it. Example: after
        // setAvatarList with one photo the data is [photo, null], size 2, so the first photo's
        // remove button stays hidden.
        if (getItemPosition(item) == 0) {
            if (getData().size() > 2) {
                if (getData().size() >= 2) {
                    ImageBO imageBO = getData().get(1);
                    status = imageBO == null ? null : imageBO.getStatus();
                    if (status != null && status.intValue() == 1) {
                        View view2 = holder.getView(R.id.iv_remove);
                        ((ImageView) view2).setVisibility(View.GONE);
                    } else {
                        View view3 = holder.getView(R.id.iv_remove);
                        ((ImageView) view3).setVisibility(View.VISIBLE);
                    }
                } else {
                    View view4 = holder.getView(R.id.iv_remove);
                    ((ImageView) view4).setVisibility(View.VISIBLE);
                }
            } else {
                View view5 = holder.getView(R.id.iv_remove);
                ((ImageView) view5).setVisibility(View.GONE);
            }
        } else {
            View view6 = holder.getView(R.id.iv_remove);
            ((ImageView) view6).setVisibility(View.VISIBLE);
        }
        // item cannot be null here, because a null item has a null url and returned early above.
        if (item.getStatus() == 1) {
            holder.setVisible(R.id.tv_auth_in, true);
        } else {
            holder.setVisible(R.id.tv_auth_in, false);
        }
        holder.setVisible(R.id.iv_add_image, false);
        holder.setVisible(R.id.iv_detail, true);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Context context = getContext();
        String url2 = item.getUrl();
        View view7 = holder.getView(R.id.iv_detail);
        // The 8 dp corner radius is converted to pixels for the current screen before the image is
        // loaded into iv_detail.
        imageLoader.loadRoundedImage(context, url2, (ImageView) view7, AutoSizeUtils.dp2px(getContext(), 8.0f));
    }

    // 设置列表，不足 6 张时在末尾追加一个添加位
    public final void setAvatarList(ArrayList<ImageBO> arrayList) {
        // Null and empty input both end as a list holding only the null add slot.
        if (arrayList == null || arrayList.isEmpty()) {
            super.setList(arrayList);
            super.addData((ImageBO) null);
            return;
        }
        super.setList(arrayList);
        // With six or more photos no null entry is appended, so no cell shows the add image.
        // Example: 4 photos give 5 entries, while 6 photos give 6.
        if (arrayList.size() < 6) {
            super.addData((ImageBO) null);
        }
    }
}
