package com.sellelin.destiny.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one per ready-made image view (the decoration backgrounds of
 * PersonalDecorationDetailsActivity). The views are owned by the caller; a page only attaches its
 * view to the pager and detaches it again.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private final List<ImageView> imageViews;

    /** The context is the caller's; the pages need none beyond their own views. */
    public ImagePagerAdapter(Context context, List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // A view still attached to an old parent (after a data reset) is moved to this pager.
        if (imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
