/*
 * Feeds a ViewPager with one zoomable photo page for each ImageBO in the list, in list order.
 * instantiateItem inflates the page, loads the item's url into the PhotoView, adds the page to the
 * container and returns the page view itself as the key. isViewFromObject therefore compares by
 * identity, and destroyItem removes that same view. A tap on a photo closes the hosting screen.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.List;

public final class PhotoGalleryPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Images in page order. getCount and instantiateItem read this list live, so a change to it
     * should be followed by notifyDataSetChanged.
     */
    private final List<ImageBO> views;

    public PhotoGalleryPagerAdapter(Context context, List<ImageBO> views) {
        super();
        this.context = context;
        this.views = views;
    }


    /**
     * item销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException from the base implementation is caught and only printed to
            // standard output, so the pager carries on.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; container.addView below attaches it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_photo_gallery_item, null);
        ImageLoader.INSTANCE.loadImageWithDefault(this.context, this.views.get(position).getUrl(), view.findViewById(R.id.photo_view));

        // 点击照片关闭页面
        ((PhotoView) view.findViewById(R.id.photo_view)).setOnPhotoTapListener((view1, x, y) -> {
            Context context1 = context;
            Activity activity = null;
            // Only a BaseActivity context is finished; with any other context the tap has no
            // effect.
            if (context1 instanceof BaseActivity) {
                activity = (BaseActivity) context1;
            }
            if (activity != null) {
                activity.finish();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
