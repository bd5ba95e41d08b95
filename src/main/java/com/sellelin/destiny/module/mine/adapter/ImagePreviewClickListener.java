/*
 * Opens a full-screen preview of one image when a feedback thumbnail is tapped. invoke casts its
 * argument to View and calls onClick. onClick wraps the item's URL, width and height in a
 * one-element LocalMedia list and passes it to PictureSelector's external preview, with Glide as
 * the image engine. The adapter supplies the context, which must be an Activity or the cast
 * throws.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.ImageBO;
import com.sellelin.destiny.utils.GlideImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImagePreviewClickListener extends Lambda implements Function1 {
    final ImageBO item;
    final FeedbackImgDisplayAdapter adapter;
    final BaseViewHolder holder;

    public final void onClick(View it) {
        ArrayList<LocalMedia> mediaList = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(item.getUrl());
        localMedia.setWidth(item.getWidth());
        localMedia.setHeight(item.getHeight());
        mediaList.add(localMedia);
        // The preview starts at index 0, the only entry in the list.
        PictureSelector.create((Activity) adapter.getContext()).themeStyle(R.style.picture_default_style).
                isNotPreviewDownload(false).imageEngine(GlideImageEngine.getInstance()).setPictureWindowAnimationStyle(null).
                openExternalPreview(0, mediaList);
    }

    public Object invoke(Object p1) {
        this.onClick((View)p1);
        return Unit.INSTANCE;
    }

    ImagePreviewClickListener(ImageBO item, FeedbackImgDisplayAdapter adapter, BaseViewHolder holder) {
        super(1);
        this.item = item;
        this.adapter = adapter;
        this.holder = holder;
    }
}
