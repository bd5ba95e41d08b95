/*
 * Fixed-size badge that shows a wealth level number on a background chosen by level range.
 * setLevel hides the view below level 1. Otherwise it gets the background from LevelDrawables and
 * shows the number. onMeasure always reports the same badge dimensions.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import java.util.Objects;

import app.config.Dimens;

import kotlin.Pair;

public final class UserWealthLevelView extends AppCompatTextView {
    /**
     * Shared instance that setLevel uses to build backgrounds.
     */
    public static final LevelDrawables Companion = new LevelDrawables();

    public UserWealthLevelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public UserWealthLevelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setGravity(Gravity.CENTER);
        setPadding(Dimens.StatusBarUtil.levelBadgePadding(), 0, 0, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        setTextColor(-1);
        setEllipsize(TextUtils.TruncateAt.END);
        setLines(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so layout width and height from XML do not change the badge's
        // size.
        setMeasuredDimension(Dimens.StatusBarUtil.levelBadgeWidth(), Dimens.StatusBarUtil.levelBadgeHeight());
    }

    public final void setLevel(int level) {
        if (level < 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setBackground(LevelDrawables.createLevelDrawable$default(Companion, level, null, 2, null));
        setText(String.valueOf(level));
    }

    public static final class LevelDrawables {
        private LevelDrawables() {
        }

        /**
         * Bit 2 of mask replaces pair with null, so the drawable keeps its intrinsic size.
         */
        public static Drawable createLevelDrawable$default(LevelDrawables levelDrawables, int level, Pair pair, int mask, Object marker) {
            if ((mask & 2) != 0) {
                pair = null;
            }
            return levelDrawables.createLevelDrawable(level, pair);
        }

        /**
         * Each side of pair is optional: a null pair or a null component falls back to the
         * intrinsic width or height. requireNonNull throws if the resource cannot be loaded.
         */
        public final Drawable createLevelDrawable(int level, Pair<Integer, Integer> pair) {
            Drawable drawable = ContextCompat.getDrawable(MainApplication.companion.getInstance(), getLevelResId(level));
            Objects.requireNonNull(drawable);
            Integer width = pair == null ? null : pair.getFirst();
            if (width == null) {
                width = Integer.valueOf(drawable.getIntrinsicWidth());
            }
            Integer height = pair == null ? null : pair.getSecond();
            if (height == null) {
                height = Integer.valueOf(drawable.getIntrinsicHeight());
            }
            drawable.setBounds(0, 0, width.intValue(), height.intValue());
            return drawable;
        }

        /**
         * Levels map in steps of eight: 1–8 give level_0, 9–16 give level_1, and so on, with 41
         * and above giving level_5. For example, 20 is below 25 and gets level_2. Values below 1
         * also give level_0, though setLevel never passes them.
         */
        public final int getLevelResId(int level) {
            if (level < 9) {
                return R.drawable.bg_wealth_level_0;
            }
            if (level < 17) {
                return R.drawable.bg_wealth_level_1;
            }
            if (level < 25) {
                return R.drawable.bg_wealth_level_2;
            }
            if (level < 33) {
                return R.drawable.bg_wealth_level_3;
            }
            if (level < 41) {
                return R.drawable.bg_wealth_level_4;
            }
            return R.drawable.bg_wealth_level_5;
        }
    }
}
