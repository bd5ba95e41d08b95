// Stand-in for BackgroundLibrary (com.noober.background, JitPack only, not served by Maven
// Central): reads the bl_* attributes (declared in res/values/attrs_background.xml) of a view's
// AttributeSet and sets the background DrawableCreator builds from them.
package com.noober.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.noober.background.drawable.DrawableCreator;
import com.sellelin.destiny.R;

public class BackgroundFactory {

    private BackgroundFactory() {
    }

    /** Sets a background built from the bl_* attributes; a view without any keeps its own. */
    public static void setViewBackground(Context context, AttributeSet attrs, View view) {
        Drawable drawable = createDrawable(context, attrs);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    /** The drawable the bl_* attributes describe, or null when none is set. */
    public static Drawable createDrawable(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLBackground);
        try {
            if (a.getIndexCount() == 0) {
                return null;
            }
            DrawableCreator.Builder builder = new DrawableCreator.Builder();
            switch (a.getInt(R.styleable.BLBackground_bl_shape, 0)) {
                case 1:
                    builder.setShape(DrawableCreator.Shape.Oval);
                    break;
                case 2:
                    builder.setShape(DrawableCreator.Shape.Line);
                    break;
                case 3:
                    builder.setShape(DrawableCreator.Shape.Ring);
                    break;
                default:
                    builder.setShape(DrawableCreator.Shape.Rectangle);
            }
            if (a.hasValue(R.styleable.BLBackground_bl_corners_radius)) {
                builder.setCornersRadius(a.getDimension(R.styleable.BLBackground_bl_corners_radius, 0f));
            }
            int[] cornerAttrs = {
                    R.styleable.BLBackground_bl_corners_bottomLeftRadius,
                    R.styleable.BLBackground_bl_corners_bottomRightRadius,
                    R.styleable.BLBackground_bl_corners_topLeftRadius,
                    R.styleable.BLBackground_bl_corners_topRightRadius};
            boolean anyCorner = false;
            float[] corners = new float[4];
            for (int i = 0; i < 4; i++) {
                if (a.hasValue(cornerAttrs[i])) {
                    anyCorner = true;
                    corners[i] = a.getDimension(cornerAttrs[i], 0f);
                }
            }
            if (anyCorner) {
                builder.setCornersRadius(corners[0], corners[1], corners[2], corners[3]);
            }
            if (a.hasValue(R.styleable.BLBackground_bl_solid_color)) {
                builder.setSolidColor(a.getColor(R.styleable.BLBackground_bl_solid_color, 0));
            }
            int fallback = a.getColor(R.styleable.BLBackground_bl_solid_color, 0);
            if (hasEither(a, R.styleable.BLBackground_bl_selected_solid_color, R.styleable.BLBackground_bl_unSelected_solid_color)) {
                builder.setSelectedSolidColor(a.getColor(R.styleable.BLBackground_bl_selected_solid_color, fallback),
                        a.getColor(R.styleable.BLBackground_bl_unSelected_solid_color, fallback));
            }
            if (hasEither(a, R.styleable.BLBackground_bl_pressed_solid_color, R.styleable.BLBackground_bl_unPressed_solid_color)) {
                builder.setPressedSolidColor(a.getColor(R.styleable.BLBackground_bl_pressed_solid_color, fallback),
                        a.getColor(R.styleable.BLBackground_bl_unPressed_solid_color, fallback));
            }
            if (hasEither(a, R.styleable.BLBackground_bl_checked_solid_color, R.styleable.BLBackground_bl_unChecked_solid_color)) {
                builder.setCheckedSolidColor(a.getColor(R.styleable.BLBackground_bl_checked_solid_color, fallback),
                        a.getColor(R.styleable.BLBackground_bl_unChecked_solid_color, fallback));
            }
            if (hasEither(a, R.styleable.BLBackground_bl_enabled_solid_color, R.styleable.BLBackground_bl_unEnabled_solid_color)) {
                builder.setEnabledSolidColor(a.getColor(R.styleable.BLBackground_bl_enabled_solid_color, fallback),
                        a.getColor(R.styleable.BLBackground_bl_unEnabled_solid_color, fallback));
            }
            if (a.hasValue(R.styleable.BLBackground_bl_stroke_color)) {
                builder.setStrokeColor(a.getColor(R.styleable.BLBackground_bl_stroke_color, 0));
            }
            builder.setStrokeWidth(a.getDimension(R.styleable.BLBackground_bl_stroke_width, 0f));
            builder.setStrokeDashWidth(a.getDimension(R.styleable.BLBackground_bl_stroke_dashWidth, 0f));
            builder.setStrokeDashGap(a.getDimension(R.styleable.BLBackground_bl_stroke_dashGap, 0f));
            boolean hasStart = a.hasValue(R.styleable.BLBackground_bl_gradient_startColor);
            boolean hasEnd = a.hasValue(R.styleable.BLBackground_bl_gradient_endColor);
            if (hasStart || hasEnd) {
                int start = a.getColor(R.styleable.BLBackground_bl_gradient_startColor, 0);
                int end = a.getColor(R.styleable.BLBackground_bl_gradient_endColor, 0);
                if (a.hasValue(R.styleable.BLBackground_bl_gradient_centerColor)) {
                    builder.setGradientColor(start, a.getColor(R.styleable.BLBackground_bl_gradient_centerColor, 0), end);
                } else {
                    builder.setGradientColor(start, end);
                }
                builder.setGradientAngle(a.getInt(R.styleable.BLBackground_bl_gradient_angle, 0));
                switch (a.getInt(R.styleable.BLBackground_bl_gradient_type, 0)) {
                    case 1:
                        builder.setGradient(DrawableCreator.Gradient.Radial);
                        break;
                    case 2:
                        builder.setGradient(DrawableCreator.Gradient.Sweep);
                        break;
                    default:
                        builder.setGradient(DrawableCreator.Gradient.Linear);
                }
                if (a.hasValue(R.styleable.BLBackground_bl_gradient_centerX) || a.hasValue(R.styleable.BLBackground_bl_gradient_centerY)) {
                    builder.setGradientCenterXY(a.getFloat(R.styleable.BLBackground_bl_gradient_centerX, 0.5f),
                            a.getFloat(R.styleable.BLBackground_bl_gradient_centerY, 0.5f));
                }
                if (a.hasValue(R.styleable.BLBackground_bl_gradient_gradientRadius)) {
                    builder.setGradientRadius(a.getDimension(R.styleable.BLBackground_bl_gradient_gradientRadius, 0f));
                }
            }
            return builder.build();
        } finally {
            a.recycle();
        }
    }

    private static boolean hasEither(TypedArray a, int first, int second) {
        return a.hasValue(first) || a.hasValue(second);
    }
}
