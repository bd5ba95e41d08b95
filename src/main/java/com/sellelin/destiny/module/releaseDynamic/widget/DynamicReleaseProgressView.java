/*
 * Shows the state of a dynamic being published: a tip text, a seek bar for progress, an optional
 * video hint, and republish and cancel buttons. startPublishing stores the text and media and
 * shows the view. Upload events arrive through DynamicPublishListener, which is added to
 * PostDynamicHelper on attach and removed on detach. Republish posts the stored text and media
 * again, and cancel asks for confirmation in a popup whose confirm step is ConfirmCancelAction.
 */
package com.sellelin.destiny.module.releaseDynamic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.blankj.utilcode.util.ActivityUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.dynamic.PostDynamicHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Progress bar for a dynamic being published by PostDynamicHelper. It follows whatever task
 * getDefaultType() returns when it is attached.
 */
public final class DynamicReleaseProgressView extends ConstraintLayout {
    /**
     * Holds the media from the last startPublishing call, which republish sends again; it is null
     * until startPublishing is called.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Created on the first cancel click and reused afterwards; DynamicPublishListener dismisses it
     * when publishing succeeds.
     */
    private ConfirmPopup popupWindow;

    /**
     * 动态发布成功的回调
     */
    private Function1<? super MainAccostRoomBO, Unit> postDynamicSuccess;
    /**
     * Starts as "", so a republish click before startPublishing takes the stopUpload branch.
     */
    private String content = "";
    private final DynamicPublishListener publishListener;

    public DynamicReleaseProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicReleaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_release_progress, this, true);
        // bindListeners runs before publishListener is set, which works because none of the bound
        // handlers use it.
        bindListeners();
        publishListener = new DynamicPublishListener(this);
    }

    /**
     * 供发布回调访问取消确认弹窗
     */
    public static final ConfirmPopup getPopupWindow(DynamicReleaseProgressView view) {
        return view.popupWindow;
    }

    private final void bindListeners() {
        ((AppCompatSeekBar) findViewById(ViewIds.seek_bar_progress))
                .setOnTouchListener((touchedView, event) -> onSeekBarTouch(touchedView, event));
        ((TextView) findViewById(ViewIds.tv_republish_dynamic)).setOnClickListener(v -> onRepublishClick(this, v));
        ((TextView) findViewById(ViewIds.tv_cancel)).setOnClickListener(v -> onCancelClick(this, v));
    }

    private static final void onRepublishClick(DynamicReleaseProgressView progressView, View clickedView) {
        ((TextView) progressView.findViewById(ViewIds.tv_publish_tip))
                .setText(progressView.getContext().getString(R.string.str_publishing));
        ((TextView) progressView.findViewById(ViewIds.tv_republish_dynamic)).setVisibility(View.GONE);
        // An empty text stops the default task instead of posting again. Otherwise the stored text
        // and media are posted again with the fixed "image/dynamic" and "video/dynamic" arguments.
        if (progressView.content.length() == 0) {
            PostDynamicHelper manager = PostDynamicHelper.INSTANCE;
            manager.stopUpload(manager.getDefaultType());
        } else {
            PostDynamicHelper manager = PostDynamicHelper.INSTANCE;
            manager.postDynamic(manager.getDefaultType(), progressView.content, "image/dynamic", "video/dynamic",
                    progressView.selectedMedia);
        }
    }

    private static final void onCancelClick(DynamicReleaseProgressView progressView, View clickedView) {
        if (progressView.popupWindow == null) {
            // The popup is built on the top activity, not on this view's context, while the
            // confirm button text comes from the application instance.
            Activity activity = ActivityUtils.getTopActivity();
            String confirmMessage = progressView.getContext().getString(R.string.str_cancel_publish_confirm);
            String giveUpText = progressView.getContext().getString(R.string.str_give_up_cancel);
            String ensureText = MainApplication.Companion.getInstance().getString(R.string.str_ensure);
            ConfirmCancelAction confirmAction = new ConfirmCancelAction(progressView);
            progressView.popupWindow = new ConfirmPopup(activity, false, null, null, null, null, confirmMessage, null,
                    null, null, null, giveUpText, null, null, null, false, null, ensureText, null, null, null, false,
                    confirmAction, null, null, 29226942, null);
        }
        ConfirmPopup popup = progressView.popupWindow;
        if (popup != null) {
            popup.showAtCenter();
        }
    }

    public final Function1<MainAccostRoomBO, Unit> getPostDynamicSuccess() {
        // Unchecked cast from the wildcard type that the setter stores; the result may be null,
        // which DynamicPublishListener checks.
        return (Function1<MainAccostRoomBO, Unit>) postDynamicSuccess;
    }

    public final void setPostDynamicSuccess(Function1<? super MainAccostRoomBO, Unit> callback) {
        postDynamicSuccess = callback;
    }

    /**
     * 展示发布失败
     */
    public final void showPublishFailed() {
        ((TextView) findViewById(ViewIds.tv_publish_tip)).setText(getContext().getString(R.string.str_publish_fail));
        ((TextView) findViewById(ViewIds.tv_republish_dynamic)).setVisibility(View.VISIBLE);
    }

    /**
     * The failure text and republish button are shown first, and hint 1 hides the video hint.
     * DynamicPublishListener.onMediaChanged is what sets the publishing text back. Then the first
     * media item alone chooses hint 3 for a video and hint 2 otherwise.
     */
    public final void startPublishing(String content, List<LocalMedia> selectedMedia) {
        this.content = content;
        this.selectedMedia = selectedMedia;
        showPublishFailed();
        setHint(1);
        List<LocalMedia> media = this.selectedMedia;
        if (media != null && !media.isEmpty()) {
            if (PictureMimeType.isHasVideo(media.get(0).getMimeType())) {
                setHint(3);
            } else {
                setHint(2);
            }
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PostDynamicHelper manager = PostDynamicHelper.INSTANCE;
        // The listener is added on every attach and removed on every detach, so upload events
        // reach this view only while it is in a window.
        manager.addListener(manager.getDefaultType(), publishListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PostDynamicHelper manager = PostDynamicHelper.INSTANCE;
        manager.removeListeners(manager.getDefaultType());
    }

    /**
     * type：1 无媒体，2 图片，3 视频（显示视频上传提示）
     */
    public final void setHint(int type) {
        // Types 1 and 2 hide the hint, and type 3 shows it with the video uploading text. Any
        // other value leaves the hint as it was, so setHint(4) changes nothing.
        if (type != 1 && type != 2) {
            if (type == 3) {
                int publishHintId = ViewIds.tv_publish_hint;
                ((TextView) findViewById(publishHintId)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(publishHintId)).setText(getContext().getString(R.string.str_video_uploading));
            }
        } else {
            ((TextView) findViewById(ViewIds.tv_publish_hint)).setVisibility(View.GONE);
        }
    }

    public final void setProgress(int percent) {
        ((AppCompatSeekBar) findViewById(ViewIds.seek_bar_progress)).setProgress(percent);
    }

    private static final boolean onSeekBarTouch(View touchedView, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the seek bar still handles it itself.
        return false;
    }
}
