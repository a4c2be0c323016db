/*
 * Shows a drawable through an explicit matrix. fitImage scales it to fit and centres it, zoomBy
 * scales it around a focus point within 1x to 4x of that fit, and panBy moves it, with
 * keepInBounds run after each. The field zoom holds the multiplier relative to the fitted state,
 * so each refit resets it to 1 before any zoom is applied again. onTouchEvent passes every event
 * to the pinch and tap detectors, then pans on moves while zoomed in.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its picture in the view, zooms by pinch or double tap (1x to 4x) and
 * pans a zoomed picture by dragging. ExtendedViewPager asks it whether it can still pan
 * horizontally before turning the page.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;

    /**
     * Working copy of the matrix; each change is pushed to the view with setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused so touch handling does not allocate.
     */
    private final float[] values = new float[9];
    /**
     * Multiplier over the fitted scale, kept within MIN_ZOOM..MAX_ZOOM by zoomBy.
     */
    private float zoom = 1.0f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Last pointer position, used to turn each move into a delta.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes the view use setImageMatrix instead of its own fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom: any zoom above 1 goes back to 1, otherwise it goes
                // to 2x. E.g. at 3x the factor passed is 1/3, and at 1x it is 2.
                float target = zoom > MIN_ZOOM ? MIN_ZOOM : 2.0f;
                zoomBy(target / zoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Sets the zoom relative to the fitted picture (1 = whole picture in view, centred). */
    public void setZoom(float scale) {
        // Clamps the target, refits from scratch, then zooms about the view centre. E.g.
        // setZoom(6) ends at 4x, and setZoom(1) only refits.
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        zoom = 1.0f;
        fitImage();
        if (target != 1.0f) {
            zoomBy(target, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /**
     * Whether a drag by dx (positive = towards the picture's left edge, as ViewPager passes it
     * negated) still pans the picture rather than reaching its edge.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        Drawable d = getDrawable();
        // A picture at fitted zoom never pans, so the pager can take the drag.
        if (d == null || zoom <= MIN_ZOOM) {
            return false;
        }
        imageMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        // The matrix scale already combines the fit scale and the zoom, so this is the on-screen
        // width.
        float imageWidth = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // towards the left edge: possible while the left edge is off screen
            return x < -1;
        }
        // The other direction can pan while the right edge is still past the view; the 1 px
        // margins absorb float error.
        return x + imageWidth > getWidth() + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable always starts at the fitted state.
        zoom = 1.0f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the zoom across a size change by refitting to the new size and then zooming back
        // about the new centre.
        float keep = zoom;
        zoom = 1.0f;
        fitImage();
        if (keep != 1.0f) {
            zoomBy(keep, w / 2f, h / 2f);
        }
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or positive intrinsic dimensions the fit can't be
        // computed, so the matrix is left as it is.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Takes the smaller axis ratio so the whole picture fits. E.g. a 2000x1000 picture in a
        // 1000x1000 view gets scale 0.5 and is shifted down by (1000 - 500) / 2 = 250 px.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is worked out again from the clamped target so the matrix scale and zoom stay
        // in step; e.g. at 3x a requested factor of 2 becomes 4/3.
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        // Runs after scaling so a zoom out can't leave gaps at the edges.
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    private void panBy(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    /** A picture smaller than the view is centred; a larger one may not leave a gap at an edge. */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        imageMatrix.getValues(values);
        float w = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        float dx = fix(x, w, getWidth());
        float dy = fix(y, h, getHeight());
        if (dx != 0 || dy != 0) {
            imageMatrix.postTranslate(dx, dy);
        }
    }

    /**
     * Returns the shift for one axis. A picture no larger than the view is centred; a larger one
     * has a gap at its start or end pulled back to the edge. E.g. with view 1000 and size 1500,
     * pos 30 gives -30, and pos -600 gives 100 because the end sits at 900.
     */
    private static float fix(float pos, float size, float viewSize) {
        if (size <= viewSize) {
            return (viewSize - size) / 2f - pos;
        }
        if (pos > 0) {
            return -pos;
        }
        if (pos + size < viewSize) {
            return viewSize - (pos + size);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees the event first, so isInProgress already reflects this event in
        // the move case below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a pinch are left to the scale detector, and a fitted picture
                // doesn't pan.
                if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM) {
                    panBy(event.getX() - lastX, event.getY() - lastY);
                }
                // The position is updated even when nothing pans, so the next pan does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps receiving the whole gesture.
        return true;
    }
}
