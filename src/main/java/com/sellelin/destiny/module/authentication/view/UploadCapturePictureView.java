/*
 * Shows one picture-upload slot that switches between an add button and a captured image with a
 * delete button. Each click is forwarded to an UploadCaptureCallback along with the slot's type.
 * The callback and type are read when a click happens, so they can be set after construction. The
 * host switches the visible state by calling setCapturePicture, showAddState or showPlaceholder.
 */
package com.sellelin.destiny.module.authentication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.noober.background.view.BLImageView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class UploadCapturePictureView extends ConstraintLayout {
    /**
     * May stay null; clicks are then ignored.
     */
    private UploadCaptureCallback callback;
    /**
     * Passed unchanged, possibly null, to each callback method so the host can tell slots apart.
     */
    private Integer type;

    public UploadCapturePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadCapturePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the child views belong to this layout and
        // findViewById on it finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_upload_capture_picture, this, true);
        initListeners();
    }

    private final void initListeners() {
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_capture)).setOnClickListener(view -> onCaptureClick(this, view));
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_add_capture)).setOnClickListener(view -> onAddClick(this, view));
        ((android.widget.ImageView) findViewById(ViewIds.iv_delete_capture)).setOnClickListener(view -> onDeleteClick(this, view));
    }

    /**
     * Static handlers receive the owner and read its callback at click time, not when the listener
     * was registered.
     */
    private static final void onCaptureClick(UploadCapturePictureView owner, View view) {
        UploadCaptureCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onCapture(owner.getType());
        }
    }

    private static final void onAddClick(UploadCapturePictureView owner, View view) {
        UploadCaptureCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onAdd(owner.getType());
        }
    }

    private static final void onDeleteClick(UploadCapturePictureView owner, View view) {
        UploadCaptureCallback callback = owner.getCallback();
        if (callback != null) {
            callback.onDelete(owner.getType());
        }
    }

    /**
     * Hides the image and the delete icon and shows the add button, but keeps whatever image was
     * last loaded.
     */
    public final void showAddState() {
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_capture)).setVisibility(View.GONE);
        ((android.widget.ImageView) findViewById(ViewIds.iv_delete_capture)).setVisibility(View.GONE);
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_add_capture)).setVisibility(View.VISIBLE);
    }

    public final UploadCaptureCallback getCallback() {
        return this.callback;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setCallback(UploadCaptureCallback uploadCaptureCallback) {
        this.callback = uploadCaptureCallback;
    }

    /**
     * Loads the path with corners rounded to 8dp, converted to pixels for the current screen. Then
     * it hides the add button and shows the image and the delete icon.
     */
    public final void setCapturePicture(String path) {
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Context context = getContext();
        int captureId = ViewIds.iv_capture;
        imageLoader.loadRoundedImage(context, path, (BLImageView) findViewById(captureId), AutoSizeUtils.dp2px(getContext(), 8.0F));
        ((BLImageView) findViewById(ViewIds.iv_add_capture)).setVisibility(View.GONE);
        ((BLImageView) findViewById(captureId)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(ViewIds.iv_delete_capture)).setVisibility(View.VISIBLE);
    }

    public final void setType(Integer num) {
        this.type = num;
    }

    /**
     * Does what showAddState does and also resets the capture image to a plain rectangle drawable,
     * so no earlier picture lingers.
     */
    public final void showPlaceholder() {
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_capture)).setVisibility(View.GONE);
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_capture)).setImageResource(R.drawable.rectangle_8dp_f8f9fc);
        ((android.widget.ImageView) findViewById(ViewIds.iv_delete_capture)).setVisibility(View.GONE);
        ((com.noober.background.view.BLImageView) findViewById(ViewIds.iv_add_capture)).setVisibility(View.VISIBLE);
    }

    public interface UploadCaptureCallback {
        void onAdd(Integer num);

        void onCapture(Integer num);

        void onDelete(Integer num);
    }
}
