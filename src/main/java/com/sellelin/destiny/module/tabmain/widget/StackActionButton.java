/*
 * Builds a pressable action button from a layout whose background TextView shrinks to 0.85 scale
 * while touched and returns to 1.0 on release or cancel. Clicks go to a handler object built from
 * this view. XML attributes supply the background and unpressed drawables, plus a super-like flag
 * that swaps in the super-like text, icon and padding. onPressProgress lets an outside gesture
 * drive the scale between the two values, and setPressedState puts the button back at rest.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.StyleableAttrs;
import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
@SuppressLint({"ClickableViewAccessibility"})
public final class StackActionButton extends ConstraintLayout {
    // Read from attribute index 0 and put back as the background on each release.
    private Drawable bgDrawable;
    private Drawable bgUnPressedDrawable;
    private Function0<Unit> clickAction;
    private Drawable iconUnPressedDrawable;
    // Guards against repeated down events restarting the press animation; cleared on up and
    // cancel.
    private boolean isPressed;
    private boolean isSuperLike;
    // Scale 1.0 is the resting size and 0.85 the fully pressed size; onPressProgress interpolates
    // between them.
    private final float normalScale = 1.0f;
    private final float pressedScale = 0.85f;

    public StackActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stack_action_button, this);
        ((TextView) findViewById(ViewIds.iv_bg)).setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return StackActionButton.onBgTouch(StackActionButton.this, view, motionEvent);
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView iv_bg = (TextView) findViewById(ViewIds.iv_bg);
        Intrinsics.checkNotNullExpressionValue(iv_bg, "iv_bg");
        clickUtils.setClickListener(iv_bg, new StackActionButtonClickHandler(this));
        applyAttributes(attrs);
    }

    // Action 0 is DOWN, 1 UP and 3 CANCEL. Returning false lets the view's own touch handling, and
    // so its click handling, still run.
    private static final boolean onBgTouch(StackActionButton button, View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(button, "this$0");
        switch (event.getAction()) {
            case 0:
                if (!button.isPressed) {
                    // Touch press and release animate over 120 ms, shorter than the 150 ms used by
                    // the other callers.
                    button.animatePressed(true, 120L);
                    button.isPressed = true;
                    break;
                }
                break;
            case 1:
            case 3:
                if (button.isPressed) {
                    button.animateReleased(true, 120L);
                }
                button.isPressed = false;
                break;
        }
        return false;
    }

    private final void animatePressed(boolean animated, long duration) {
        animateScale(this.pressedScale, animated, duration);
    }

    private final void animateReleased(boolean animated, long duration) {
        animateScale(this.normalScale, animated, duration);
        ((TextView) findViewById(ViewIds.iv_bg)).setBackground(this.bgDrawable);
    }

    // Bit 1 of the mask selects the default for animated (false), bit 2 the default duration (150 ms)
    static void animateReleased$default(StackActionButton button, boolean animated, long duration, int mask, Object marker) {
        boolean animatedValue = (mask & 1) != 0 ? false : animated;
        long durationValue;
        if ((mask & 2) != 0) {
            durationValue = 150L;
        } else {
            durationValue = duration;
        }
        button.animateReleased(animatedValue, durationValue);
    }

    // Any running animation is cancelled first so the new target replaces it, and nothing happens
    // if scaleX already equals the target. The immediate path pivots on the centre of this
    // layout's measured size.
    private final void animateScale(final float targetScale, boolean animated, long duration) {
        ((TextView) findViewById(ViewIds.iv_bg)).animate().cancel();
        if (((TextView) findViewById(ViewIds.iv_bg)).getScaleX() == targetScale) {
            return;
        }
        if (animated) {
            ((TextView) findViewById(ViewIds.iv_bg)).animate().cancel();
            ((TextView) findViewById(ViewIds.iv_bg)).animate().scaleX(targetScale).scaleY(targetScale).setDuration(duration).start();
            return;
        }
        ((TextView) findViewById(ViewIds.iv_bg)).setPivotX(getMeasuredWidth() / 2.0f);
        ((TextView) findViewById(ViewIds.iv_bg)).setPivotY(getMeasuredHeight() / 2.0f);
        ((TextView) findViewById(ViewIds.iv_bg)).setScaleX(targetScale);
        ((TextView) findViewById(ViewIds.iv_bg)).setScaleY(targetScale);
    }

    // Bit 2 of the mask selects the default for animated (false), bit 3 the default duration (150 ms)
    static void animateScale$default(StackActionButton button, float targetScale, boolean animated, long duration, int mask, Object marker) {
        button.animateScale(targetScale, (mask & 2) != 0 ? false : animated, (mask & 4) != 0 ? 150L : duration);
    }

    // Without attributes the drawables stay null and no initial reset happens.
    private final void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.StackBottomActionButton);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.StackBottomActionButton)");
        typedArray.getDrawable(1);
        this.bgUnPressedDrawable = typedArray.getDrawable(2);
        typedArray.getDrawable(4);
        this.iconUnPressedDrawable = typedArray.getDrawable(5);
        this.bgDrawable = typedArray.getDrawable(0);
        this.isSuperLike = typedArray.getBoolean(3, false);
        // Recycled right after the last read, so the TypedArray is not used past this point.
        typedArray.recycle();
        // Mask 1 makes isPressed false, so the button is reset to full scale with its background,
        // without animation.
        setPressedState$default(this, false, 1, null);
        if (this.isSuperLike) {
            TextView superLikeView = (TextView) findViewById(ViewIds.iv_bg);
            superLikeView.setText(MainApplication.Companion.getInstance().getString(R.string.super_like));
            superLikeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.super_like_follow_white, 0, 0, 0);
            int padding = com.blankj.utilcode.util.SizeUtils.dp2px(21.0f);
            superLikeView.setPadding(padding, 0, padding, 0);
        }
    }

    // Bit 1 of the mask selects the default value (false) for isPressed
    public static void setPressedState$default(StackActionButton button, boolean isPressed, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isPressed = false;
        }
        button.setPressedState(isPressed);
    }

    // progress 0 gives 1.0, 0.5 gives 0.925 and 1 gives 0.85. Values above 1 are not clamped, so 2
    // gives 0.7, and any negative value releases at once and restores the background.
    public final void onPressProgress(float progress) {
        if (progress >= 0.0f) {
            animateScale(this.pressedScale + ((this.normalScale - this.pressedScale) * (1 - progress)), false, 150L);
        } else {
            animateReleased(false, 150L);
        }
    }

    // The flag only chooses whether the release is animated; the button always ends released at
    // scale 1.0 with its background.
    public final void setPressedState(boolean isPressed) {
        animateReleased(isPressed, 150L);
    }

    public final Drawable getBgUnPressedDrawable() {
        return this.bgUnPressedDrawable;
    }

    public final Drawable getIconUnPressedDrawable() {
        return this.iconUnPressedDrawable;
    }

    public final Function0<Unit> getMClickAction() {
        return this.clickAction;
    }

    public final void setBgUnPressedDrawable(Drawable drawable) {
        this.bgUnPressedDrawable = drawable;
    }

    public final void setIconUnPressedDrawable(Drawable drawable) {
        this.iconUnPressedDrawable = drawable;
    }

    public final void setMClickAction(Function0<Unit> function0) {
        this.clickAction = function0;
    }
}
