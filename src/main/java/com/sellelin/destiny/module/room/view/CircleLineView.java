/*
 * Draws a stroked circle centered in the view and, when move is on, pulses it. The radius grows
 * from the min/max move-width ratio up to full size while alpha rises, then the ring fades out and
 * the cycle restarts after 200 ms. Styled attributes set the color, stroke width, move widths and
 * move flag, and initPaint turns them into the Paint. onMeasure fits the radius to the smaller
 * side, and onDraw scales it by the animated scale and applies the animated alpha. playPulse (or
 * startPulse) starts the loop only when move is on, and stopAnimations ends it.
 */
package com.sellelin.destiny.module.room.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.MainThread;

import app.resources.StyleableAttrs;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CircleLineView extends View {
        private Paint paint;
        /**
         * Fully transparent; it is the default line color and also the "draw nothing" marker
         * checked in onDraw.
         */
        private int defaultColor;
        /**
         * Radius multiplier: 1 when move is off, otherwise set by radiusAnimator and 0 until its
         * first update, so no ring shows before a pulse.
         */
        private float scale;
        private float maxMoveWidth;
        private float minMoveWidth;
        private float lineWidth;
        private int lineColor;
        private int viewWidth;
        private int viewHeight;
        private int radius;
        private int alpha;
        private ValueAnimator radiusAnimator;
        private ValueAnimator alphaAnimator;
        private ValueAnimator fadeAnimator;
        private boolean move;
        /**
         * Gates the delayed restart after each fade; stopAnimations clears it.
         */
        private boolean pulsing;


        public CircleLineView(Context context) {
            super(context);
            defaultColor = Color.parseColor("#00000000");
        }

        public CircleLineView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            defaultColor = Color.parseColor("#00000000");
            initAttributes(context, attrs);
        }

        private void initAttributes(Context context, @Nullable AttributeSet attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleLineView);
            lineColor = typedArray.getColor(2, defaultColor);
            // Stroke defaults to 1dp and both move widths default to half the stroke, which gives
            // a pulse ratio of 1 and a steady radius unless those attributes are set.
            lineWidth = typedArray.getDimension(3, AutoSizeUtils.dp2px(MainApplication.instance,1));
            minMoveWidth = typedArray.getDimension(4, lineWidth / 2);
            maxMoveWidth = typedArray.getDimension(1, lineWidth / 2);
            move = typedArray.getBoolean(0, false);
            typedArray.recycle();
            initPaint();
        }

        private void initPaint() {
            // With move off the ring is always drawn at full radius; with move on, scale is left
            // to the animator.
            if (!move) {
                scale = 1.0F;
            }
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void stopAnimations() {
            // Cleared before ending the animators, so any restart posted from the fade's end
            // listener returns without starting the cycle again.
            pulsing = false;
            if (radiusAnimator != null) {
                radiusAnimator.end();
            }

            if (alphaAnimator != null) {
                alphaAnimator.end();
            }

            if (fadeAnimator != null) {
                fadeAnimator.end();
            }

        }

        public void reset() {
            // Rebuilds the Paint from the current fields, which is how values changed through the
            // setters reach drawing.
            initPaint();
            this.postInvalidate();
        }

        public void startPulse() {
            this.playPulse(500L);
        }

        public void playPulse(Long pulseDuration) {
            if (move) {
                this.pulsing = true;
                if (this.radiusAnimator == null) {
                    // Created once and reused, so move widths changed after the first pulse do not
                    // change the range; min 4 and max 8 give a scale from 0.5 to 1.0.
                    this.radiusAnimator = ValueAnimator.ofFloat(this.minMoveWidth /this.maxMoveWidth, 1.0F);
                    this.alphaAnimator = ValueAnimator.ofInt(50, 100);
                }
                // Old listeners are removed before new ones are added, so repeated playPulse calls
                // do not stack duplicate callbacks on the reused animators.
                this.alphaAnimator.removeAllUpdateListeners();
                this.alphaAnimator.removeAllListeners();
                this.radiusAnimator.removeAllUpdateListeners();
                this.radiusAnimator.removeAllListeners();

                this.alphaAnimator.setDuration(pulseDuration);
                this.alphaAnimator.setRepeatCount(0);
                this.alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Only stores alpha; the redraw comes from the radius listener, which runs
                        // over the same duration.
                        CircleLineView.this.alpha = (Integer) animation.getAnimatedValue();
                    }
                });
                this.alphaAnimator.start();
                // A new fade animator is built on each call and takes alpha from 100 down to 0
                // after the grow phase.
                this.fadeAnimator = ValueAnimator.ofInt(100, 0);
                this.fadeAnimator.setDuration(pulseDuration);
                this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        CircleLineView.this.alpha = (Integer) animation.getAnimatedValue();
                        CircleLineView.this.postInvalidate();
                    }
                });
                this.radiusAnimator.setDuration(pulseDuration);
                this.radiusAnimator.setRepeatCount(0);
                this.radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        CircleLineView.this.scale = (Float) animation.getAnimatedValue();
                        CircleLineView.this.postInvalidate();
                    }
                });
                this.radiusAnimator.start();
                this.fadeAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(@Nullable Animator animation) {
                    }

                    public void onAnimationEnd(@Nullable Animator animation) {
                        // After each fade, waits 200 ms and restarts the grow and alpha animators,
                        // which chain into a new fade; the loop runs until pulsing is false.
                        MainThread.postDelayed(new Runnable() {
                            public void run() {
                                if (!CircleLineView.this.pulsing) {
                                    return;
                                }
                                CircleLineView.this.radiusAnimator.start();
                                CircleLineView.this.alphaAnimator.start();
                            }
                        }, 200);
                    }

                    public void onAnimationCancel(@Nullable Animator animation) {
                    }

                    public void onAnimationRepeat(@Nullable Animator animation) {
                    }
                });
                this.radiusAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(@Nullable Animator animation) {
                    }

                    public void onAnimationEnd(@Nullable Animator animation) {
                        // Chains the fade directly after the grow phase.
                        CircleLineView.this.fadeAnimator.start();
                    }

                    public void onAnimationCancel(@Nullable Animator animation) {
                    }

                    public void onAnimationRepeat(@Nullable Animator animation) {
                    }
                });
            }
        }


        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.move) {
                // Paint alpha runs from 0 to 255 and the animators span only 0 to 100, so the ring
                // stays partly transparent while pulsing.
                this.paint.setAlpha(this.alpha);
            }

            // Nothing is drawn while the line color is still the transparent default.
            if (this.lineColor != this.defaultColor) {
                canvas.drawCircle(viewWidth/2F, this.viewHeight/2F, (float) (this.radius) * this.scale, this.paint);
            }
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            viewHeight = this.getMeasuredHeight();
            viewWidth = this.getMeasuredWidth();
            // Uses the smaller side minus half the stroke, so the stroke stays inside the bounds.
            // For example, 100×80 with a 4px stroke gives 80/2 − 2 = 38, and an odd side such as
            // 81 halves to 40.
            if (viewHeight > viewWidth) {
                this.radius = (int) ((float) (viewWidth / 2) - lineWidth / 2.0F);
            } else {
                this.radius = (int) ((float) (viewHeight / 2) - lineWidth / 2.0F);
            }

        }

        public void setLineColor(int lineColor) {
            // The setters only store values: paint changes need reset(), and a width change also
            // needs a new measure pass to update the radius.
            this.lineColor = lineColor;
        }

        public void setLineMaxMoveWidth(float max) {
            this.maxMoveWidth = max;
        }

        public void setLineMinMoveWidth(float min) {
            this.minMoveWidth = min;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }

        public void setMove(boolean move) {
            this.move = move;
        }


}
