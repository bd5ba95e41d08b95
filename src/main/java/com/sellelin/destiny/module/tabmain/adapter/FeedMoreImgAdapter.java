/*
 * Shows a feed's images as rounded, cropped thumbnails and adds a tip label to very tall or very
 * wide images. Each image's stored width and height drive both the crop URL and the aspect test.
 */
package com.sellelin.destiny.module.tabmain.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.bean.ImageInfoBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.Metadata;

@Metadata
public final class FeedMoreImgAdapter extends BaseAdapter<ImageInfoBO, BaseViewHolder> {
    public FeedMoreImgAdapter() {
        super(R.layout.item_more_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageInfoBO item) {
        ImageLoader instance = ImageLoader.INSTANCE;
        Context context = getContext();
        // The crop URL is built from the stored width and height, so the requested size follows
        // each image's own proportions.
        String imageUrl = OssImageUrl.cropWebpUrl(item.getUrl(), item.getWidth(), item.getHeight());
        // Corners are rounded to 8dp, converted to pixels; default_image_bg serves as both the
        // loading and the error drawable.
        instance.loadRoundedImageWithPlaceholders(context, imageUrl, (ImageView) holder.getView(R.id.iv_image), SizeUtils.dp2px(8.0f), R.drawable.default_image_bg, R.drawable.default_image_bg);
        // Without positive dimensions the ratio can't be judged, so the tip is hidden.
        if (item.getHeight() <= 0 || item.getWidth() <= 0) {
            holder.setGone(R.id.tv_tip, true);
        } else if (item.getHeight() >= item.getWidth() * 3) {
            holder.setText(R.id.tv_tip, MainApplication.companion.getInstance().getString(R.string.picture_long_chart));
            holder.setGone(R.id.tv_tip, false);
        } else if (item.getWidth() >= item.getHeight() * 3) {
            holder.setText(R.id.tv_tip, MainApplication.companion.getInstance().getString(R.string.picture_width_chart));
            holder.setGone(R.id.tv_tip, false);
        } else {
            holder.setGone(R.id.tv_tip, true);
        }
    }
}
