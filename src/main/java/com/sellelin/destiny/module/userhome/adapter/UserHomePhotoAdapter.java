/*
 * Binds photo grid cells from ImageBO items. An item whose url is an empty string is drawn as an
 * empty slot that shows only iv_empty. Any other item shows its image in iv_photo, the
 * choose_photo mark when isChoose is set, and the tv_live label when it has a non-empty mtuUrl.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @Function: 个人主页展示照片Adapter
 */
public final class UserHomePhotoAdapter extends BaseQuickAdapter<ImageBO, BaseViewHolder> {
    public UserHomePhotoAdapter() {
        super(R.layout.item_user_photo, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBO imageBO) {
        // setGone(id, true) hides a view and setGone(id, false) shows it. Every toggled view is
        // set on this path as well, so a recycled cell that held a photo becomes a clean empty
        // slot.
        if ("".equals(imageBO.getUrl())) {
            holder.setGone(R.id.iv_empty, false);
            holder.setGone(R.id.iv_photo, true);
            holder.setGone(R.id.choose_photo, true);
            holder.setGone(R.id.tv_live, true);
        } else {
            if (imageBO.isChoose()) {
                holder.getView(R.id.choose_photo).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.choose_photo).setVisibility(View.GONE);
            }
            holder.setGone(R.id.iv_empty, true);
            holder.setGone(R.id.iv_photo, false);
            // The default size parameters are appended to the url before toWebpUrl converts it.
            // The corner radius is 4 dp, converted to pixels for the current screen.
            ImageLoader.INSTANCE.loadRoundedImage(getContext(),OssImageUrl.toWebpUrl(imageBO.getUrl() + OssImageUrl.getDefaultSizeParams()), (ImageView) holder.getView(R.id.iv_photo), AutoSizeUtils.dp2px(getContext(),4f));
            //如果存在mtuUrl, 说明是实况照片
            CharSequence mtuUrl = imageBO.getMtuUrl();
            // A live photo shows its cover in iv_photo with the live label over it. Both
            // branches set both views because holders are recycled.
            if (mtuUrl != null && mtuUrl.length() != 0) {
                holder.getView(R.id.tv_live).setVisibility(View.VISIBLE);
                ((ImageView)holder.getView(R.id.iv_photo)).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_live).setVisibility(View.GONE);
                ((ImageView)holder.getView(R.id.iv_photo)).setVisibility(View.VISIBLE);
            }
        }
    }
}
