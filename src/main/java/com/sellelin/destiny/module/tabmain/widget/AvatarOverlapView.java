package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Row of round member avatars, each overlapping the one before it.
 */
public final class AvatarOverlapView extends LinearLayout {
    private final List<String> dataList = new ArrayList<>();

    public AvatarOverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows every avatar of the list (null stands for none).
     */
    public final void setDataList(List<String> list) {
        this.dataList.clear();
        if (list != null) {
            this.dataList.addAll(list);
        }
        showAvatars(this.dataList.size(), 0);
    }

    /**
     * Shows the first count avatars (no more than the list holds), then the icon tailRes when it
     * is not 0.
     */
    public final void showAvatars(int count, int tailRes) {
        removeAllViews();
        int shown = Math.min(count, this.dataList.size());
        for (int i = 0; i < shown; i++) {
            ImageView avatar = newAvatarView(i);
            ImageLoader.loadAvatar(getContext(), this.dataList.get(i), avatar);
        }
        if (tailRes != 0) {
            newAvatarView(shown).setImageResource(tailRes);
        }
    }

    private ImageView newAvatarView(int index) {
        int size = AutoSizeUtils.dp2px(getContext(), 24.0f);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(size, size);
        // Each avatar covers the right third of the one before it.
        if (index > 0) {
            params.setMarginStart(-size / 3);
        }
        addView(imageView, params);
        return imageView;
    }
}
