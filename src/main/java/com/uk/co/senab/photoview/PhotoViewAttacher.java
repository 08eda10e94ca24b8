/*
 * Gives an ImageView pinch zoom, double-tap zoom and panning by driving its image matrix. The
 * constructor hooks the view's touch and layout events: onTouch feeds both gesture detectors,
 * whose callbacks edit suppMatrix, and onGlobalLayout refits baseMatrix when the size changes.
 * Every change ends in checkAndDisplayMatrix. It pulls the image back into the view, records in
 * scrollEdge which horizontal edges touch the view, and applies baseMatrix then suppMatrix.
 * onScroll reads scrollEdge to decide when a sideways drag goes back to the parent.
 */
package com.uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Adds zoom and pan to an ImageView: pinch to zoom, double tap to zoom in or back out, drag to
 * pan a zoomed image. The view is switched to the MATRIX scale type; its image matrix is the
 * fit-center matrix followed by the user's zoom and pan.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Limits are factors of the fitted size; 1 is the fit itself, so the image is never shown
	 * smaller than fitted.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/** Which horizontal edges of the image are at the view's edges. */
	private static final int EDGE_NONE = 0;
	/**
	 * EDGE_BOTH also covers an image no wider than the view, which cannot pan sideways at all.
	 */
	private static final int EDGE_LEFT = 1;
	private static final int EDGE_RIGHT = 2;
	private static final int EDGE_BOTH = 3;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	/** Fits the drawable into the view, centred. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of baseMatrix. */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch objects reused on every event. getDrawMatrix and getDisplayRect return these shared
	 * instances, which the next call overwrites.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	/**
	 * Starting at EDGE_BOTH lets the parent intercept until the first bounds check.
	 */
	private int scrollEdge = EDGE_BOTH;
	/**
	 * Size seen by the last onGlobalLayout; starting at 0 makes the first laid-out size trigger a
	 * fit.
	 */
	private int lastWidth;
	private int lastHeight;

	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The factor is trimmed so the scale stays within MIN_SCALE..MAX_SCALE.
						final float scale = getScale();
						float factor = detector.getScaleFactor();
						// E.g. at scale 2.5 a pinch factor of 1.5 would give 3.75, so the factor
						// becomes 3.0 / 2.5 = 1.2. The scale comes from suppMatrix alone, the zoom
						// relative to the fit.
						if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						} else if (scale * factor < MIN_SCALE) {
							factor = MIN_SCALE / scale;
						}
						// Scaling about the focus keeps the point between the fingers under them;
						// the bounds check then closes any gap this opens.
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});

		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// During a pinch the scale detector moves the image, so drags are ignored.
						if (scaleDetector.isInProgress()) {
							return false;
						}
						// The distances point against the finger's motion, so they are negated to
						// move the image with the finger.
						suppMatrix.postTranslate(-distanceX, -distanceY);
						checkAndDisplayMatrix();

						// Once the image cannot move further the way the finger goes, the parent
						// (e.g. a ViewPager) may take over the gesture.
						final ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
						// At EDGE_LEFT the left edge already meets the view's, so a rightward drag
						// (distanceX at most -1) cannot pan further and the parent may take it.
						// EDGE_RIGHT mirrors this for leftward drags.
						if (parent != null && (scrollEdge == EDGE_BOTH
								|| (scrollEdge == EDGE_LEFT && distanceX <= -1f)
								|| (scrollEdge == EDGE_RIGHT && distanceX >= 1f))) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below the middle scale it zooms in on the tapped point, otherwise back
						// out to fit.
						final float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						// E.g. at scale 1 the factor is 1.75; at scale 2 it is 1 / 2 = 0.5, back
						// to the fit, and the bounds check then recentres.
						final float factor = target / getScale();
						suppMatrix.postScale(factor, factor, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Only taps on the image itself count. x and y are fractions of the
						// shown image, e.g. 0.5, 0.5 is its centre.
						if (photoTapListener != null) {
							final RectF rect = getDisplayRect();
							if (rect != null && rect.contains(e.getX(), e.getY())) {
								// E.g. an image shown from x 100 to 500 and tapped at x 200 gives
								// (200 - 100) / 400 = 0.25.
								final float x = (e.getX() - rect.left) / rect.width();
								final float y = (e.getY() - rect.top) / rect.height();
								photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
								return true;
							}
						}
						return false;
					}
				});
		// Otherwise a finger held still for a moment could no longer pan the image.
		gestureDetector.setIsLongpressEnabled(false);

		// Does nothing until the view has a size and a drawable; onGlobalLayout calls it again
		// once laid out.
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/**
	 * Fits the current drawable into the view again and drops any zoom and pan. Call it after the
	 * drawable changes.
	 */
	public void update() {
		final Drawable d = imageView.getDrawable();
		final int viewWidth = getImageViewWidth();
		final int viewHeight = getImageViewHeight();
		// Without a drawable or room, the method returns and the previous matrices stay.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		final RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		final RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER scales uniformly so the whole drawable fits: 1000x500 into 400x400 gives scale
		// 0.4, leaving 100 px above and below.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	@Override
	public void onGlobalLayout() {
		// The first layout, and any later change of size, needs a new fit.
		final int width = imageView.getWidth();
		final int height = imageView.getHeight();
		// Refitting drops the user's zoom, so it happens only when the size really changed.
		if (width != lastWidth || height != lastHeight) {
			lastWidth = width;
			lastHeight = height;
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable the touch is left to other handlers.
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Keep the gesture here; onScroll hands it back at an edge.
			final ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		// The scale detector runs first, so isInProgress is already current when onScroll checks
		// it.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float getScale() {
		// MSCALE_X alone is the scale because suppMatrix only ever receives uniform scales and
		// translations.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		// The fit comes first and the user's zoom and pan after it, in view coordinates.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Where the drawable is shown within the view, or null without a drawable. */
	private RectF getDisplayRect() {
		final Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's own bounds through the full matrix to get where it lies in the view.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * Moves the image back so it leaves no gap at a side it could fill, and centres a side that
	 * is smaller than the view.
	 */
	private void checkMatrixBounds() {
		final RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		final int viewWidth = getImageViewWidth();
		final int viewHeight = getImageViewHeight();
		float deltaX = 0;
		float deltaY = 0;

		// A shorter image is centred: height 300 in a 400 view with top 20 moves by (400 - 300) /
		// 2 - 20 = 30. A taller one moves only to close a gap at its top or bottom.
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		// The same rule applies horizontally, and the branch taken also records which edges now
		// meet the view's for onScroll.
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}

		// Applied to suppMatrix, so the correction carries into the next gesture.
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	private int getImageViewWidth() {
		// Room for the image inside the view's padding; the fit and the bounds use this, not the
		// full width.
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/**
	 * Told when the user taps on the shown image.
	 */
	public interface OnPhotoTapListener {
		/**
		 * @param x where the tap fell across the image, from 0 (left) to 1 (right)
		 * @param y where the tap fell down the image, from 0 (top) to 1 (bottom)
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
