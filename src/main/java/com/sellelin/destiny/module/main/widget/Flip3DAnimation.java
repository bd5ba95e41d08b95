/*
 * Rotates a view in 3D about one axis while moving it along the camera's depth axis, interpolating
 * the angle linearly over the animation. initialize has to run before applyTransformation, because
 * it creates the Camera that every frame uses. Each frame builds the camera transform into the
 * supplied matrix, then shifts that matrix so the turn happens about the given pivot.
 */
package com.sellelin.destiny.module.main.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D翻转效果
 */
public class Flip3DAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    /**
     * Compared with equals against AXIS_X and AXIS_Y; any other value, including null, rotates
     * about Z.
     */
    private Byte axis;

    public final static Byte AXIS_X = (byte) 0;
    public final static Byte AXIS_Y = (byte) 1;

    public Flip3DAnimation(float fromDegrees, float toDegrees,
                           float pivotX, float pivotY, float depth,
                           Byte axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation: from 0 to 180 at interpolatedTime 0.5 gives 0 + 180 * 0.5 = 90
        // degrees.
        float degrees = fromDegrees
                + ((toDegrees - fromDegrees) * interpolatedTime);

        final float cX = pivotX;
        final float cY = pivotY;
        final float depth = this.depth;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore stop this frame's translate and rotate from building up on top of the
        // previous frame's.
        camera.save();
        // With reverse the view starts at depth 0 and recedes to full depth; otherwise it starts
        // at full depth and comes forward to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }

        if (AXIS_X.equals(axis)) {
            camera.rotateX(degrees);
        } else if (AXIS_Y.equals(axis)) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the camera transform and back afterwards centres
        // the rotation on (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-cX, -cY);
        matrix.postTranslate(cX, cY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation reads this field without a null check.
        camera = new Camera();
    }
}
