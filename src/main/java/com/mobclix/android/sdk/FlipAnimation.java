package com.mobclix.android.sdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
     * An animation that rotates the view on the Y axis between two specified angles.
     * This animation also adds a translation on the Z axis (depth) to improve the effect.
     */
class FlipAnimation extends Animation {
    final MobclixCreative creative;
	private final float depth;
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(MobclixCreative c, float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
    	this.creative = c;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    	this.depth = depth;
    	this.reverse = reverse;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation must not run before initialize.
        this.camera = new Camera();
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Angle around the y-axis of the rotation at the given time.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        // Pivot point
        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        camera.save();
        // Z depth runs from 0 to depth in reverse and from depth to 0 otherwise; with depth 300 at
        // time 0.25 that is 75 in reverse and 225 forward.
        if(reverse) camera.translate(0.0f, 0.0f, depth*interpolatedTime);
        else camera.translate(0.0f, 0.0f, depth*(1.0f-interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Restoring after copying the matrix keeps translations from piling up across frames.
        camera.restore();

        // Shifting to the origin before the rotation and back after makes it turn about (pivotX,
        // pivotY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
