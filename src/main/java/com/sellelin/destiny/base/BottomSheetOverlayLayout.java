/*
 * In-layout bottom sheet: a CoordinatorLayout that places a full-size mask view under a subclass
 * layout whose content view is driven by BottomSheetBehavior. Construction runs onInit, initView
 * and setListeners in that order, since the listeners need the mask and content views that
 * initView creates. show raises the layout to a positive translation Z and collapses the sheet.
 * hide moves the sheet to the hidden state, and the state callback then drops the layout back to
 * negative Z. While the sheet slides, the mask's black tint follows the slide offset scaled by
 * maskAlpha, and a tap on the mask hides the sheet when canCancel is set.
 */
package com.sellelin.destiny.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class BottomSheetOverlayLayout extends CoordinatorLayout implements View.OnClickListener {
    protected View mMask;
    protected View mContentView;
    /**
     * Peak opacity of the mask, reached at offset 0 or above. It is read on every slide, so a
     * change takes effect at the next movement.
     */
    private float maskAlpha = 0.4F;
    private boolean canCancel = true;
    private BottomSheetBehavior<View> behavior;

    public BottomSheetOverlayLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        // The two-argument constructor goes through the three-argument one, which is where init
        // runs.
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final void init() {
        // onInit runs before initView, so a subclass hook here cannot yet use mMask, mContentView
        // or behavior.
        onInit();
        initView();
        setListeners();
    }

    public void hide() {
        if (behavior == null) {
            Intrinsics.throwUninitializedPropertyAccessException("behavior");
            throw null;
        }
        else {
            // 5 is BottomSheetBehavior.STATE_HIDDEN. The call throws if initView has not yet
            // created the behavior.
            behavior.setState(5);
        }
    }

    protected void setListeners() {
        getMMask().setOnClickListener((OnClickListener)this);
        // The listener makes the content view clickable, so taps on the sheet are consumed by it
        // and do not reach the mask underneath.
        getMContentView().setOnClickListener((OnClickListener)this);
    }

    protected void initView() {
        setMMask(new View(getContext()));
        View mask = this.getMMask();
        // The mask is added first and fills the layout, so the layout inflated after it sits on
        // top.
        this.addView(mask, -1, -1);
        LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), this, true);
        this.setMContentView(this.getContentView());
        // getContentView must return a view inside the inflated layout that carries a
        // BottomSheetBehavior; otherwise BottomSheetBehavior.from throws IllegalArgumentException.
        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(this.getMContentView());

        Intrinsics.checkNotNullExpressionValue(sheetBehavior, "from(mContentView)");
        this.behavior = sheetBehavior;

        if (behavior == null) {
            Intrinsics.throwUninitializedPropertyAccessException("behavior");
            throw null;
        } else {
            // The behavior must be hideable for the hidden state to be accepted. The sheet starts
            // hidden, and the layout starts below its siblings at Z -100.
            behavior.setHideable(true);
            hide();

            setTranslationZ(-100.0F);

            if (behavior == null) {
                Intrinsics.throwUninitializedPropertyAccessException("behavior");
                throw null;
            } else {
                behavior.addBottomSheetCallback(
                        new BottomSheetBehavior.BottomSheetCallback() {
                            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");

                                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1
                                // (expanded); adding 1 and clamping gives 0 to 1. With maskAlpha
                                // 0.4, an offset of -0.5 gives factor 0.5 and alpha 0.2.
                                // ColorUtils turns that into (int)(255*0.2)=51, black at
                                // 0x33000000. At offset 0 or above, the tint stays at 0x66000000.
                                float alphaFactor = Math.min(Math.max(slideOffset + 1, 0.0f), 1.0f);
                                int maskColor =
                                        ColorUtils.withAlpha(
                                                0,
                                                alphaFactor * BottomSheetOverlayLayout.this.getMaskAlpha());

                                getMMask().setBackgroundColor(maskColor);
                            }

                            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");

                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    // Sinking to negative Z once fully hidden keeps the empty
                                    // overlay from covering sibling views.
                                    setTranslationZ(-100.0F);
                                }
                            }
                        });
            }
        }
    }

    public final boolean isShowing() {
        if (behavior == null) {
            Intrinsics.throwUninitializedPropertyAccessException("behavior");
            throw null;
        } else {
            // Any state other than hidden counts as showing, including dragging and settling.
            return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
        }
    }

    protected abstract int getLayoutId();

    protected abstract View getContentView();

    protected void onInit() {
    }

    public final boolean getCanCancel() {
        return this.canCancel;
    }

    protected final View getMContentView() {
        View contentView = this.mContentView;
        if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
        }

        return contentView;
    }

    protected final View getMMask() {
        View mask = this.mMask;
        if (mask == null) {
            // Throws until initView has assigned the mask.
            Intrinsics.throwUninitializedPropertyAccessException("mMask");
        }

        return mask;
    }

    public final float getMaskAlpha() {
        return this.maskAlpha;
    }

    public void show() {
        // The layout is raised to positive Z before the state change, so the sliding sheet is
        // drawn above its siblings.
        setTranslationZ(100.0F);

        if (behavior == null) {
            Intrinsics.throwUninitializedPropertyAccessException("behavior");
            throw null;
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public final void onClick(@Nullable View view) {
        if (Intrinsics.areEqual(view, getMMask())) {
            // Taps on the content view also reach onClick but are ignored; only the mask closes
            // the sheet.
            if (canCancel && isShowing()) {
                hide();
            }
        }
    }

    public BottomSheetOverlayLayout(@NonNull Context context,@Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public final void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public final void setDraggable(boolean draggable) {
        if (behavior == null) {
            Intrinsics.throwUninitializedPropertyAccessException("behavior");
            throw null;
        } else {
            behavior.setDraggable(draggable);
        }
    }

    protected final void setMContentView(@NonNull View contentView) {
        Intrinsics.checkNotNullParameter(contentView, "<set-?>");
        this.mContentView = contentView;
    }

    protected final void setMMask(@NonNull View mask) {
        Intrinsics.checkNotNullParameter(mask, "<set-?>");
        this.mMask = mask;
    }

    public final void setMaskAlpha(float alpha) {
        this.maskAlpha = alpha;
    }
}
