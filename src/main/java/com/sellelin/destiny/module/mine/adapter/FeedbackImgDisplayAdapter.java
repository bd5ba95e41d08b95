/*
 * Shows feedback images read-only as rounded thumbnails, and each tap opens a full preview through
 * ImagePreviewClickListener.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.ImageBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.text.StringsKt;

public final class FeedbackImgDisplayAdapter extends BaseQuickAdapter<ImageBO, BaseViewHolder> {
    public FeedbackImgDisplayAdapter() {
        super(R.layout.item_feedback_display_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBO item) {
        ImageView iv = holder.getView(R.id.iv_feedback);
        // The prefix test is case-sensitive. A URL without an http prefix, such as a local path,
        // is loaded as given; other URLs are rewritten by OssImageUrl.cropWebpUrl using the item's
        // width and height.
        if (!StringsKt.startsWith(item.getUrl(),
                "http", false) && !StringsKt.startsWith(item.getUrl(),
                "https", false)) {
            ImageLoader.INSTANCE.loadRoundedImage(getContext(),
                    item.getUrl(), iv, 16);
        } else {
            ImageLoader.INSTANCE.loadRoundedImage(getContext(),
                    OssImageUrl.cropWebpUrl(item.getUrl(), item.getWidth(), item.getHeight()),
                    iv, 16);
        }

        // A new listener on each bind captures this item, so a tap on a recycled row previews the
        // image now bound to it.
        ClickUtils.INSTANCE.setClickListener(iv, new ImagePreviewClickListener(item,
                this, holder));
    }
}
