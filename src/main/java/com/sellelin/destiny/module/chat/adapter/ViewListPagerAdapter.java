/*
 * Shows a fixed list of Views, built by the caller, as ViewPager pages. The page count is the list
 * size. Each page's key object is the View itself: instantiateItem attaches the View at a position
 * to the container and returns it, destroyItem detaches that same View, and isViewFromObject
 * matches a page to its key.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description:数据为View的数组的适配器
 */
@Metadata
public final class ViewListPagerAdapter extends PagerAdapter {

    /**
     * Pages in display order, where list index equals pager position; it is assigned once in the
     * constructor from a null-checked argument.
     */
    @NotNull
    private final List<View> views;

    /**
     * 初始化参数views即为设置好的数据。
     */
    public ViewListPagerAdapter(@NotNull List<? extends View> viewList) {
        Intrinsics.checkNotNullParameter(viewList, "viewList");
        // The cast only changes the static type of the wildcard list, so this field and the
        // caller's argument refer to the same list object.
        this.views = (List<View>) viewList;                //初始化值传入
    }

    @Override

    public int getCount() {
        // An empty list gives 0 pages, so the pager never calls instantiateItem.
        if (views != null) {
            //返回数组的长度
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // Because instantiateItem returns the View itself, the page key and the displayed view are
        // the same object, so this comparison is true for the page's own view.
        return Intrinsics.areEqual(view, object);
    }

    //PagerAdapter中instantiateItem方法，这个方法返回一个对象来表明
    //PagerAdapter适配器采用的是哪个对象（key），来保存作为当前的页面，
    //相当于ListView适配器中的getView的View一样，要返回与页面对应的对象。

    //getVIew()方法中有convertView参数（可以复用的View）不同，
    //instantiateItem方法中的position只做指向数据的索引的作用（移除页面也是要用的），
    //返回的object对象可以是人为创建的对象来表示一个页面而已，
    //isViewFromObject方法的作用就是用来判断instantiateItem()方法返回的对象是否要显示的页面，
    //view参数就是instantiateItem()方法中创建和添加到container中的View对象

    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // A View can have only one parent, and addView throws if it still has one; destroyItem
        // must therefore remove it before this position is instantiated again.
        container.addView(views.get(position));            //添加当前的view到容器中
        return views.get(position);
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // Removes by position instead of through the passed key; both refer to the same View here.
        container.removeView(views.get(position));
    }
}
