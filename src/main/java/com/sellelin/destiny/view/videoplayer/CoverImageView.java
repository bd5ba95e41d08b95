/*
 * Displays a cover image whose URL is held in the view's tag. setCoverUrl stores the URL and
 * clears the current image; showCover later loads that URL with Glide into the view and makes it
 * visible. hideCover fades the view to transparent over 300 ms, then restores full alpha and
 * leaves it invisible. The list-mode flag from setIsListModel decides between cropping and
 * fitting.
 */
package com.sellelin.destiny.view.videoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sellelin.destiny.R;

import kotlin.Metadata;

@Metadata
public final class CoverImageView extends AppCompatImageView implements CoverView {
    /**
     * When true, both the view's scale type and each Glide request use center-crop; otherwise both
     * use fit-center.
     */
    private boolean listModel;

    public CoverImageView(Context context) {
        this(context, null);
    }

    private static final void loadImage(CoverImageView imageView, String coverUrl) {
        // One default drawable serves as the placeholder while loading and as the image when
        // loading fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(coverUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image);
        if (imageView.listModel) {
            requestBuilder = requestBuilder.centerCrop();
        } else {
            requestBuilder = requestBuilder.fitCenter();
        }
        requestBuilder.into(imageView);
        // Visibility is forced back to VISIBLE as soon as the request starts, undoing the
        // INVISIBLE left by hideCover.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCover() {

        Object tag = getTag();
        String coverUrl = tag == null ? null : tag.toString();

        // A missing tag or an empty URL returns without touching the view.
        if (coverUrl == null || coverUrl.length() == 0) return;

        animate().cancel();
        // Posting defers the load to the view's message queue; the URL captured above is used even
        // if the tag changes before it runs.
        post(() -> loadImage(this, coverUrl));
    }

    @Override
    public void hideCover() {
        animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() { 
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator it) {
                // Alpha is reset so that a later showCover displays the view opaque; only the
                // visibility keeps it hidden.
                CoverImageView.this.setAlpha(1.0f);
                CoverImageView.this.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public String getCoverUrl() {
        Object tag = getTag();
        if (tag == null) {
            return null;
        }
        return tag.toString();
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        // Resource 0 clears the shown image until showCover loads the new URL.
        setTag(coverUrl);
        setImageResource(0);
    }

    @Override
    public void setIsListModel(boolean isListModel) {
        this.listModel = isListModel;
        setScaleType(isListModel ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public CoverImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CoverImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
