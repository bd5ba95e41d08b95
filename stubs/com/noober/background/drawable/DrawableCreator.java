// Stand-in for BackgroundLibrary (com.noober.background, JitPack only, not served by Maven
// Central): DrawableCreator.Builder builds real GradientDrawable / StateListDrawable backgrounds
// from the shape, corner, solid, stroke and gradient settings the app gives it.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

public class DrawableCreator {

    public enum Shape {
        Rectangle(GradientDrawable.RECTANGLE),
        Oval(GradientDrawable.OVAL),
        Line(GradientDrawable.LINE),
        Ring(GradientDrawable.RING);

        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    public enum Gradient {
        Linear(GradientDrawable.LINEAR_GRADIENT),
        Radial(GradientDrawable.RADIAL_GRADIENT),
        Sweep(GradientDrawable.SWEEP_GRADIENT);

        final int value;

        Gradient(int value) {
            this.value = value;
        }
    }

    public static class Builder {
        private Shape shape = Shape.Rectangle;
        private Float cornersRadius;
        private float[] corners; // bottomLeft, bottomRight, topLeft, topRight
        private Integer solidColor;
        private Integer strokeColor;
        private float strokeWidth;
        private float strokeDashWidth;
        private float strokeDashGap;
        private int[] gradientColors;
        private int gradientAngle;
        private Gradient gradient = Gradient.Linear;
        private Float gradientCenterX;
        private Float gradientCenterY;
        private Float gradientRadius;
        /** State colour pairs in the order they were set: {state attr, on colour, off colour}. */
        private final List<int[]> stateColors = new ArrayList<>();

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            this.cornersRadius = radius;
            this.corners = null;
            return this;
        }

        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius,
                float topLeftRadius, float topRightRadius) {
            this.corners = new float[]{bottomLeftRadius, bottomRightRadius, topLeftRadius, topRightRadius};
            this.cornersRadius = null;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setSelectedSolidColor(int selectedColor, int unSelectedColor) {
            return putState(android.R.attr.state_selected, selectedColor, unSelectedColor);
        }

        public Builder setPressedSolidColor(int pressedColor, int unPressedColor) {
            return putState(android.R.attr.state_pressed, pressedColor, unPressedColor);
        }

        public Builder setCheckedSolidColor(int checkedColor, int unCheckedColor) {
            return putState(android.R.attr.state_checked, checkedColor, unCheckedColor);
        }

        public Builder setEnabledSolidColor(int enabledColor, int unEnabledColor) {
            return putState(android.R.attr.state_enabled, enabledColor, unEnabledColor);
        }

        private Builder putState(int stateAttr, int onColor, int offColor) {
            for (int i = 0; i < stateColors.size(); i++) {
                if (stateColors.get(i)[0] == stateAttr) {
                    stateColors.remove(i);
                    break;
                }
            }
            stateColors.add(new int[]{stateAttr, onColor, offColor});
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeDashWidth(float dashWidth) {
            this.strokeDashWidth = dashWidth;
            return this;
        }

        public Builder setStrokeDashGap(float dashGap) {
            this.strokeDashGap = dashGap;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setGradientColor(int startColor, int centerColor, int endColor) {
            this.gradientColors = new int[]{startColor, centerColor, endColor};
            return this;
        }

        /** Angle in degrees, counter-clockwise from left-to-right, a multiple of 45 as in XML. */
        public Builder setGradientAngle(int gradientAngle) {
            this.gradientAngle = gradientAngle;
            return this;
        }

        public Builder setGradientCenterXY(float centerX, float centerY) {
            this.gradientCenterX = centerX;
            this.gradientCenterY = centerY;
            return this;
        }

        public Builder setGradientRadius(float radius) {
            this.gradientRadius = radius;
            return this;
        }

        public Builder setGradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Drawable build() {
            if (stateColors.isEmpty()) {
                return shapeDrawable(solidColor);
            }
            StateListDrawable states = new StateListDrawable();
            for (int[] entry : stateColors) {
                states.addState(new int[]{entry[0]}, shapeDrawable(entry[1]));
            }
            for (int[] entry : stateColors) {
                states.addState(new int[]{-entry[0]}, shapeDrawable(entry[2]));
            }
            states.addState(new int[0], shapeDrawable(solidColor));
            return states;
        }

        private GradientDrawable shapeDrawable(Integer solid) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape.value);
            if (corners != null) {
                float bl = corners[0], br = corners[1], tl = corners[2], tr = corners[3];
                drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
            } else if (cornersRadius != null) {
                drawable.setCornerRadius(cornersRadius);
            }
            if (solid != null) {
                drawable.setColor(solid);
            } else if (gradientColors != null) {
                drawable.setColors(gradientColors);
                drawable.setGradientType(gradient.value);
                drawable.setOrientation(orientation(gradientAngle));
                if (gradientCenterX != null && gradientCenterY != null) {
                    drawable.setGradientCenter(gradientCenterX, gradientCenterY);
                }
                if (gradientRadius != null) {
                    drawable.setGradientRadius(gradientRadius);
                }
            }
            if (strokeColor != null || strokeWidth > 0) {
                int color = strokeColor != null ? strokeColor : 0;
                drawable.setStroke(Math.round(strokeWidth), color, strokeDashWidth, strokeDashGap);
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            int a = ((angle % 360) + 360) % 360;
            switch (a / 45) {
                case 1:
                    return GradientDrawable.Orientation.BL_TR;
                case 2:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 3:
                    return GradientDrawable.Orientation.BR_TL;
                case 4:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 5:
                    return GradientDrawable.Orientation.TR_BL;
                case 6:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 7:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
