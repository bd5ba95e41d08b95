/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that stacks two full-size images and
 * switches between them as the refresh state changes. The idle image shows while the list is at
 * rest or being pulled, and the loading image shows while refreshing. onReleased reloads the
 * loading drawable through ImageLoader, and onFinish asks the layout to wait 500 ms before
 * closing. The header is pinned in front of the content, and the drag, color and animator
 * callbacks are left empty.
 */
package com.sellelin.destiny.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.image.ImageLoader;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class RefreshHeaderView extends FrameLayout implements RefreshHeader {

    private ImageView idleImage;

    private ImageView loadingImage;

    public RefreshHeaderView(Context context) {
        // Code-created headers get no XML attributes, so both images are still built by the
        // two-argument constructor.
        this(context, null);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smart.refresh.layout.constant.RefreshState oldState, com.scwang.smart.refresh.layout.constant.RefreshState newState) {
        // States not listed here keep whatever visibility the previous state set.
        switch (newState) {
            case None:
            case PullDownToRefresh: {
                idleImage.setVisibility(VISIBLE);
                // INVISIBLE, not GONE, so the loading image keeps its layout size while hidden.
                loadingImage.setVisibility(INVISIBLE);
                break;
            }
            case Refreshing: {
                loadingImage.setVisibility(VISIBLE);
                // The idle image is removed (GONE) while refreshing, leaving only the loading
                // image visible.
                idleImage.setVisibility(GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs on every release of the drag and reloads the loading drawable into loadingImage via
        // ImageLoader instead of reusing the one set in the constructor.
        ImageLoader.INSTANCE.loadResourceImage(getContext(), R.drawable.ic_common_header_loading, loadingImage);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean isSuccess) {
        // The library uses this return value as the delay in milliseconds before the header
        // retracts, for both success and failure.
        return 500;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header fixed in place and drawn above the content instead of moving
        // with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.idleImage = new ImageView(context);
        this.idleImage.setImageResource(R.drawable.ic_common_header_none);
        this.loadingImage = new ImageView(context);
        this.loadingImage.setImageResource(R.drawable.ic_common_header_loading);
        // -1 is MATCH_PARENT for both width and height, and loadingImage is added second, so it is
        // drawn on top of idleImage.
        addView(this.idleImage, -1, -1);
        addView(this.loadingImage, -1, -1);
        // The 60 dp minimum height is converted to pixels for the current screen density.
        setMinimumHeight(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(60.0f));
    }
}
