/*
 * Pages through a user's media on the home screen and chooses for each item between a live video
 * and a still image. For an item with a non-empty mtuUrl, the page hides the image views, plays
 * the video from mtuUrl with url passed alongside, and forwards taps to clickCallback. Otherwise
 * it shows iv_bg loaded from url converted by OssImageUrl.toWebpUrl, and a tap opens
 * PhotoGalleryActivity with the whole list and the tapped position. Each page view is its own key,
 * so isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.userhome.activity.PhotoGalleryActivity;
import com.sellelin.destiny.module.userhome.view.UserHomeBlurVideoView;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @Function:  用户主页Viewpager展示
 */
public final class UserHomeMediaPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Read live by getCount and instantiateItem, and handed to PhotoGalleryActivity.start through
     * getMediaList when an image page is tapped.
     */
    private ArrayList<ImageBO> mediaList;
    /**
     * Invoked on a tap on a video page; while it is null such taps do nothing. It is read at tap
     * time, so setting it after pages are built still takes effect.
     */
    private Function0<Unit> clickCallback;

    public UserHomeMediaPagerAdapter(Context context, ArrayList<ImageBO> views) {
        super();
        this.context = context;
        this.mediaList = views;
    }

    public final Function0<Unit> getClickCallback() {
        return this.clickCallback;
    }

    public final ArrayList<ImageBO> getMediaList() {
        return this.mediaList;
    }

    public final void setClickCallback(Function0<Unit> clickCallback) {
        this.clickCallback = clickCallback;
    }


    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.mediaList.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the gallery page layout, which holds photo_view, iv_bg and video_view. It is
        // inflated without a parent and attached by container.addView below.
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_photo_gallery_item, null);
        View photoItem = view.findViewById(R.id.photo_view);
        ImageView photoView = (PhotoView) photoItem;
        View bgItem = view.findViewById(R.id.iv_bg);
        ImageView bgView = (ImageView) bgItem;
        View videoItem = view.findViewById(R.id.video_view);
        UserHomeBlurVideoView videoView = (UserHomeBlurVideoView) videoItem;
        // 存在mtuUrl时按实况视频展示, 否则展示图片
        CharSequence mtuUrl = this.mediaList.get(position).getMtuUrl();
        // A null mtuUrl and an empty one both fall through to the image branch.
        if (mtuUrl != null && mtuUrl.length() != 0) {
            // photo_view stays hidden in both branches; image items are drawn in iv_bg instead.
            photoView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            if (videoView != null) {
                videoView.playVideo(this.mediaList.get(position).getMtuUrl(), this.mediaList.get(position).getUrl());
            }
            if (videoView != null) {
                ClickUtils.INSTANCE.setClickListener(videoView, it -> {
                    Function0<Unit> callback = getClickCallback();
                    if (callback != null) {
                        callback.invoke();
                    }
                    return Unit.INSTANCE;
                });
            }
        } else {
            photoView.setVisibility(View.GONE);
            bgView.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            ImageLoader.INSTANCE.loadImageWithDefault(this.context, OssImageUrl.toWebpUrl(this.mediaList.get(position).getUrl()), bgView);
            ClickUtils.INSTANCE.setClickListener(bgView, it -> {
                // position is captured per page, so the gallery opens at the tapped item.
                PhotoGalleryActivity.Companion.start(context, getMediaList(), position);
                return Unit.INSTANCE;
            });
        }
        container.addView(view);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
