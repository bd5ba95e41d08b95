/*
 * The photo area of a stack card, which pages through a list of ImageBO photos. setData stores the
 * list, shows a PhotoListProgressBar only when there is more than one photo, and loads the photo
 * at the current index. Static accessors let other classes in the package read and move the index,
 * reload the photo and vibrate. The click handler on the CardPhotoView is built with this layout.
 * Each load turns the current item's URL into its webp form and draws it with rounded corners and
 * a grey drawable as fallback.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.blankj.utilcode.util.VibrateUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class StackCardImageLayout extends ConstraintLayout {
    /**
     * The position in imageList of the photo shown. It starts at 0 and is never clamped when set,
     * which is why getLoadUrl guards the range.
     */
    private int index;
    /**
     * Null until setData is called.
     */
    private List<ImageBO> imageList;
    /**
     * Only stored and returned by this class; it is never invoked here.
     */
    private Function0<Boolean> handleClickEvent;
    /**
     * A Vibrator produced by StackCardVibratorLazy the first time getValue is called.
     */
    private final Lazy vibrator$delegate;

    public StackCardImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.vibrator$delegate = LazyKt.lazy(new StackCardVibratorLazy(this));
        // The layout is inflated with this as the root, so card_photo_view and photo_progress_bar
        // become children that findViewById can resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stack_card_image, this);
        ((CardPhotoView) findViewById(ViewIds.card_photo_view)).setMClickAction(new StackCardImagePageHandler(this));
    }

    public static final List getImageList(StackCardImageLayout stackCardImageLayout) {
        return stackCardImageLayout.imageList;
    }

    public static final int getIndex(StackCardImageLayout stackCardImageLayout) {
        return stackCardImageLayout.index;
    }

    public static final void invokeLoadPhoto(StackCardImageLayout stackCardImageLayout) {
        stackCardImageLayout.loadPhoto();
    }

    public static final void setIndex(StackCardImageLayout stackCardImageLayout, int i2) {
        // There is no bounds check: an index outside the list makes the next load use an empty
        // URL.
        stackCardImageLayout.index = i2;
    }

    public static final void invokeVibrate(StackCardImageLayout stackCardImageLayout) {
        stackCardImageLayout.vibrate();
    }

    // Webp url of the photo at the current index, or "" when the index is out of range.
    private final String getLoadUrl() {
        String url;
        int i2 = this.index;
        // A negative index, for example -1, returns the empty result without touching the list.
        if (i2 < 0) {
            return "";
        }
        List<ImageBO> list = this.imageList;
        // A null list counts as size 0, so every index fails. With 3 photos, index 2 passes and
        // index 3 does not.
        if (i2 < (list == null ? 0 : list.size())) {
            List<ImageBO> list2 = this.imageList;
            String url2 = null;
            ImageBO imageBO = list2 == null ? null : list2.get(this.index);
            // A null item or a null url collapses to an empty string, which is still passed
            // through getWebp.
            if (imageBO != null && (url = imageBO.getUrl()) != null) {
                url2 = url;
            }
            String webpUrl = OssImageUrl.getWebp(url2 == null ? "" : url2);
            Intrinsics.checkNotNullExpressionValue(webpUrl, "getWebp(imageList?.get(mIndex)?.url ?: \"\")");
            return webpUrl;
        }
        return "";
    }

    private final Vibrator getMVibrator() {
        return (Vibrator) this.vibrator$delegate.getValue();
    }

    private final void loadPhoto() {
        // The 20 dp corner radius is converted to pixels, and the same grey drawable is passed for
        // both fallback image slots.
        ImageLoader.INSTANCE.loadRoundedImageWithPlaceholders(getContext(), getLoadUrl(), (CardPhotoView) findViewById(ViewIds.card_photo_view), AutoSizeUtils.dp2px(getContext(), 20.0f), R.drawable.default_image_bg_gray_20, R.drawable.default_image_bg_gray_20);
    }

    @SuppressLint({"MissingPermission"})
    private final void vibrate() {
        // Vibrates for 20 ms through VibrateUtils; the lint warning about the missing vibrate
        // permission is suppressed.
        VibrateUtils.vibrate(20L);
    }

    public final String getCurrentUrl() {
        // The URL the next load would use for the current index, which is empty when the index is
        // out of range.
        return getLoadUrl();
    }

    public final Function0<Boolean> getHandleClickEvent() {
        return this.handleClickEvent;
    }

    public final void setData(List<ImageBO> imageList) {
        Intrinsics.checkNotNullParameter(imageList, "imageList");
        // The index is left unchanged, so after a shorter list is set, an index past its end loads
        // an empty URL.
        this.imageList = imageList;
        // For example, 3 photos show the bar with a count of 3, while 0 or 1 photo set it to GONE
        // so it takes no space.
        if (imageList.size() > 1) {
            ((PhotoListProgressBar) findViewById(ViewIds.photo_progress_bar)).setDataCount(imageList.size());
            ((PhotoListProgressBar) findViewById(ViewIds.photo_progress_bar)).setVisibility(View.VISIBLE);
        } else {
            ((PhotoListProgressBar) findViewById(ViewIds.photo_progress_bar)).setVisibility(View.GONE);
        }
        // Loads immediately, so the photo for the existing index appears as soon as data arrives.
        loadPhoto();
    }

    public final void setHandleClickEvent(Function0<Boolean> function0) {
        this.handleClickEvent = function0;
    }
}
