/*
 * Shows a grid of picked media in which each item with a usable path shows its image with rounded
 * corners and a delete icon, and an item without one shows only the add button. setMediaList fills
 * the list and appends a null slot for adding, and convert picks the look of each cell from the
 * item's path. Taps on the picture, add and delete views are reported as child clicks, so the host
 * can tell them apart by view id.
 */
package com.sellelin.destiny.module.releaseDynamic.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.utils.ImageUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class SelectPictureAdapter extends BaseAdapter<LocalMedia, BaseViewHolder> {

    public SelectPictureAdapter() {
        super(R.layout.item_select_picture);
        addChildClickViewIds(R.id.iv_picture);
        addChildClickViewIds(R.id.iv_add_picture);
        addChildClickViewIds(R.id.iv_delete_picture);
    }

    /**
     * Tries realPath, then androidQToPath, then path, and skips null or empty values. If all three
     * are missing it returns "" and never null, so convert shows the item as the add slot.
     */
    private String getDisplayPath(LocalMedia media) {
        String realPath = media.getRealPath();
        if (realPath != null && realPath.length() != 0) {
            return realPath;
        }
        String androidQToPath = media.getAndroidQToPath();
        if (androidQToPath != null && androidQToPath.length() != 0) {
            return androidQToPath;
        }
        String path = media.getPath();
        return path == null ? "" : path;
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia media) {
        if (media != null) {
            String displayPath = getDisplayPath(media);
            if (displayPath != null && displayPath.length() != 0) {
                holder.setGone(R.id.iv_add_picture, true);
                holder.setGone(R.id.iv_delete_picture, false);
                holder.setGone(R.id.iv_picture, false);
                // The corner radius is 4 dp, converted to pixels for the current screen density.
                ImageUtils.INSTANCE.loadRoundImage(getContext(), getDisplayPath(media),
                        (ImageView) holder.getView(R.id.iv_picture), SizeUtils.dp2px(4.0F));
                return;
            }
        }
        // 空项显示为添加按钮
        holder.setGone(R.id.iv_add_picture, false);
        holder.setGone(R.id.iv_delete_picture, true);
        holder.setGone(R.id.iv_picture, true);
    }

    /**
     * 设置已选媒体，不足 6 个时在末尾追加一个 null 项作为添加按钮
     */
    public final void setMediaList(ArrayList<LocalMedia> list) {
        // A null or empty list still gets one null item, so the grid shows a lone add button. With
        // 5 items the grid shows 6 cells, and with 6 or more no add cell is appended.
        if (list == null || list.isEmpty()) {
            super.setList(list);
            super.addData((LocalMedia) null);
        } else {
            super.setList(list);
            if (list.size() < 6) {
                super.addData((LocalMedia) null);
            }
        }
    }
}
