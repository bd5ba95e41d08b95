/*
 * Full-screen overlay that flies a batch of gift icons into a central box while a heart PAG
 * animation plays, then plays an end PAG animation once. showGifts clears old icons, queues the
 * gifts and starts the chain. showNextGift takes the next gift, places its icon at a free start
 * point from a shared pool, and animates it toward the screen centre, scheduling the following
 * gift 200 ms later. When a flight reaches 80 percent, its point goes back to the pool and the box
 * pulses. The pulse for the last gift ends by switching the PAG view to the end file.
 */
package com.sellelin.destiny.module.chat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.GiftDetailInfo;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.LinkedList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.math.MathKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 全屏播放心动生效动画
 */
public final class GiftPursueSendAnimView extends FrameLayout {
    private final Lazy boxImageView = LazyKt.lazy(new BoxImageFactory(this));
    private final Lazy pagView = LazyKt.lazy(new PagViewFactory(this));
    /**
     * Registered only when the end animation starts, and removed again in showGifts before the
     * heart file plays.
     */
    private final PagAnimListener pagListener = new PagAnimListener(this);
    private final Lazy heartPagFile = LazyKt.lazy(HeartAnimFileLoader.INSTANCE);
    private final Lazy endPagFile = LazyKt.lazy(EndAnimFileLoader.INSTANCE);
    private final long moveDuration = 400;
    /**
     * The 72 dp icon size in pixels. halfGiftSize offsets every translation so the icon's centre,
     * not its top-left corner, lands on a point.
     */
    private final int giftSize = AutoSizeUtils.dp2px(getContext(), 72.0f);
    private final int halfGiftSize = this.giftSize / 2;
    /**
     * Screen centre in pixels and the target of every flight. It comes from the screen size, not
     * this view's size, so it lines up with the box only while the overlay covers the screen.
     */
    private final Pair<Integer, Integer> centerPoint = new Pair<>(com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 2, com.blankj.utilcode.util.ScreenUtils.getScreenHeight() / 2);
    /**
     * Pool of free start points, shared between showNextGift, which removes one per gift, and
     * onGiftFlyUpdate, which returns it. While the pool is empty, the next gift waits.
     */
    private final Lazy unUsePoints = LazyKt.lazy(new PathPointsProvider(this));
    /**
     * Set when a gift could not start because no point was free. A point coming back then calls
     * showNextGift again.
     */
    private volatile boolean pendingNext;
    private LinkedList<GiftDetailInfo> giftQueue = new LinkedList<>();
    private final long nextDelay = 200;

    public GiftPursueSendAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Hidden until showGifts runs. The box and the PAG view are added first, so they are
        // children 0 and 1, and showGifts can strip gift icons by removing from index 2 upward.
        setVisibility(View.GONE);
        ImageView boxImage = getMBoxImageView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AutoSizeUtils.dp2px(getContext(), 160.0f), AutoSizeUtils.dp2px(getContext(), 160.0f));
        layoutParams.gravity = Gravity.CENTER;
        addView(boxImage, layoutParams);
        PAGView pagPlayer = getMPagView();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(AutoSizeUtils.dp2px(getContext(), 200.0f), AutoSizeUtils.dp2px(getContext(), 500.0f));
        layoutParams2.gravity = Gravity.CENTER;
        addView(pagPlayer, layoutParams2);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black80));
        // Registers a listener that does nothing on the overlay itself, so taps on the dimmed
        // background trigger no action.
        ClickUtils.INSTANCE.setClickListener(this, NoOpViewClick.INSTANCE);
    }

    public static final Pair<Integer, Integer> getCenterPoint(GiftPursueSendAnimView view) {
        return view.centerPoint;
    }

    /**
     * Replaces the heart file with the end file, plays it with repeat count 1, and registers
     * pagListener on it. The box is hidden at the same moment.
     */
    private final void playEndAnimation() {
        getMPagView().setFile(getMEndPagFile());
        getMPagView().setRepeatCount(1);
        getMPagView().play();
        getMPagView().addListener(this.pagListener);
        getMBoxImageView().setVisibility(View.GONE);
    }

    private final ImageView getMBoxImageView() {
        return (ImageView) this.boxImageView.getValue();
    }

    private final PAGFile getMEndPagFile() {
        return (PAGFile) this.endPagFile.getValue();
    }

    private final PAGFile getMHeartPagFile() {
        return (PAGFile) this.heartPagFile.getValue();
    }

    private final PAGView getMPagView() {
        return (PAGView) this.pagView.getValue();
    }

    private final LinkedList<Pair<Integer, Integer>> getMUnUsePoints() {
        return (LinkedList) this.unUsePoints.getValue();
    }

    /**
     * Resets the scale and cancels any running box animation first, so a gift arriving mid-pulse
     * restarts the pulse from 1.0. The 100 ms grow to 1.5 then hands over to restoreBoxScale.
     */
    private final void pulseBox(boolean isLastGift) {
        getMBoxImageView().setScaleX(1.0f);
        getMBoxImageView().setScaleY(1.0f);
        getMBoxImageView().animate().cancel();
        getMBoxImageView().animate().setStartDelay(0L).setDuration(100L).scaleX(1.5f).scaleY(1.5f).withEndAction(new Runnable() {
            @Override
            public final void run() {
                GiftPursueSendAnimView.restoreBoxScale(GiftPursueSendAnimView.this, isLastGift);
            }
        }).start();
    }

    /**
     * Second half of the pulse: shrinks back to 1.0 over 100 ms, then runs onBoxScaleRestored.
     */
    private static final void restoreBoxScale(final GiftPursueSendAnimView animView, final boolean isLastGift) {
        animView.getMBoxImageView().animate().setStartDelay(0L).setDuration(100L).scaleX(1.0f).scaleY(1.0f).withEndAction(new Runnable() {
            @Override
            public final void run() {
                GiftPursueSendAnimView.onBoxScaleRestored(isLastGift, animView);
            }
        }).start();
    }

    /**
     * Only the pulse belonging to the gift that emptied the queue starts the end animation.
     */
    private static final void onBoxScaleRestored(boolean isLastGift, GiftPursueSendAnimView animView) {
        if (isLastGift) {
            animView.playEndAnimation();
        }
    }

    private final void showNextGift() {
        // Stops when the context can no longer be used for image loading, or when nothing is
        // queued.
        if (ImageLoader.INSTANCE.isInvalidContext(getContext()) || this.giftQueue.isEmpty()) {
            return;
        }
        // No free start point is available, so it records that a gift is waiting. onGiftFlyUpdate
        // resumes the chain once a point comes back.
        if (getMUnUsePoints().isEmpty()) {
            this.pendingNext = true;
            return;
        }
        GiftDetailInfo remove = this.giftQueue.remove(0);
        GiftDetailInfo giftDetailInfo = remove;
        // Picks a pool index by rounding random [0,1) times size-1. With 5 points, the values
        // cover [0,4) and round to 0 through 4, but 0 and 4 each get only half the width of the
        // middle indexes. With 1 point, the index is always 0.
        int randomPos = MathKt.roundToInt(Math.random() * (getMUnUsePoints().size() - 1));
        Pair<Integer, Integer> remove2 = getMUnUsePoints().remove(randomPos);
        Pair<Integer, Integer> pair = remove2;
        final ImageView imageView = new ImageView(getContext());
        // Places the icon centred on the chosen start point.
        imageView.setTranslationX(pair.getFirst().intValue() - this.halfGiftSize);
        imageView.setTranslationY(pair.getSecond().intValue() - this.halfGiftSize);
        // The launcher icon shows until Glide delivers the gift image. The request uses the
        // application context, so it follows the application's lifecycle rather than this view's.
        imageView.setImageResource(R.mipmap.ic_launcher);
        Glide.with(MainApplication.Companion.getInstance()).load(giftDetailInfo.getGiftImage().getUrl()).into(imageView);
        addView(imageView, new FrameLayout.LayoutParams(this.giftSize, this.giftSize));
        // Read after the removal above: true means this icon carries the last queued gift, and its
        // pulse will start the end animation.
        final boolean isEmpty = this.giftQueue.isEmpty();
        // Flies the icon to the centre over 400 ms while it shrinks and fades to zero. The update
        // listener watches the progress.
        imageView.animate().setStartDelay(0L).setDuration(this.moveDuration).translationX(this.centerPoint.getFirst().intValue() - this.halfGiftSize).translationY(this.centerPoint.getSecond().intValue() - this.halfGiftSize).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                GiftPursueSendAnimView.onGiftFlyUpdate(imageView, GiftPursueSendAnimView.this, pair, isEmpty, valueAnimator);
            }
        }).start();
        // The last gift is under way, so no further step is scheduled.
        if (this.giftQueue.isEmpty()) {
            return;
        }
        // The next gift starts 200 ms later, so the 400 ms flights overlap.
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                GiftPursueSendAnimView.showNextGiftDelayed(GiftPursueSendAnimView.this);
            }
        }, this.nextDelay);
    }

    /**
     * Called on every animation frame, but acts only from 80 percent progress onward. The Boolean
     * tag marks the icon so the work happens once per icon: the start point goes back to the pool,
     * the box pulses, and a gift waiting for a point is started.
     */
    private static final void onGiftFlyUpdate(ImageView currentGiftImageView, final GiftPursueSendAnimView animView, final Pair currentPos, final boolean isLastGift, ValueAnimator animation) {
        if (animation.getAnimatedFraction() < 0.8d) {
            return;
        }
        if (currentGiftImageView.getTag() == null) {
            currentGiftImageView.setTag(Boolean.TRUE);
            animView.getMUnUsePoints().add(currentPos);
            animView.pulseBox(isLastGift);
            if (!animView.pendingNext) {
                return;
            }
            animView.showNextGift();
        }
    }

    private static final void showNextGiftDelayed(GiftPursueSendAnimView animView) {
        animView.showNextGift();
    }

    /**
     * Entry point for a new batch. It removes icons left from an earlier batch (every child from
     * index 2), replaces the queue, shows the overlay and box, and starts the first gift. It then
     * detaches pagListener and plays the heart file with repeat count -1.
     */
    public final void showGifts(List<GiftDetailInfo> giftData) {
        while (getChildCount() > 2) {
            removeViewAt(2);
        }
        this.giftQueue.clear();
        this.giftQueue.addAll(giftData);
        setVisibility(View.VISIBLE);
        getMBoxImageView().setVisibility(View.VISIBLE);
        showNextGift();
        getMPagView().removeListener(this.pagListener);
        getMPagView().setFile(getMHeartPagFile());
        getMPagView().setRepeatCount(-1);
        getMPagView().play();
    }
}
