/*
 * An Animation that rotates the view about one axis through a Camera. It interpolates the angle
 * from fromDegrees to toDegrees and maps the result around a chosen centre point. initialize
 * creates the Camera, and applyTransformation then writes each frame's matrix into the
 * Transformation the framework supplies.
 */
package com.solnotix.community.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕X、Y或Z轴的3D旋转动画（红包“开”字翻转）
 */
public class Rotate3dAnimation extends Animation {

    public static final int ROTATE_X = 0;
    public static final int ROTATE_Y = 1;
    public static final int ROTATE_Z = 2;

    private final int axis;
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    /**
     * Created in initialize, which the animation framework calls before any transformation is
     * applied.
     */
    private Camera camera;

    /**
     * @param axis        ROTATE_X、ROTATE_Y或ROTATE_Z
     * @param fromDegrees 起始角度
     * @param toDegrees   结束角度
     * @param centerX     旋转中心x（px，相对View）
     * @param centerY     旋转中心y
     * @param depthZ      沿Z轴推远的距离，0为不推远
     */
    public Rotate3dAnimation(int axis, float fromDegrees, float toDegrees, float centerX,
                             float centerY, float depthZ) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: from 0 to 180 at interpolatedTime 0.5 gives 90 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore bracket each frame, so rotations and translations never accumulate
        // across frames.
        camera.save();
        // depthZ shifts the view along the camera's z axis before rotating, and 0 keeps its size
        // unchanged.
        camera.translate(0, 0, depthZ);
        if (axis == ROTATE_X) {
            camera.rotateX(degrees);
        } else if (axis == ROTATE_Y) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Rotate about the given centre instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        // Together these move the centre to the origin, rotate, and move it back, so a centre of
        // (50, 50) stays in place.
        matrix.postTranslate(centerX, centerY);
    }
}
