/*
 * A FrameLayout that shows its children through a circular clip, whose radius grows or shrinks to
 * reveal or hide them. maskRatio, from 0 to 1, scales a full radius that computeRadius chooses so
 * the circle covers all content from either a given point or the content center. animateMask
 * drives maskRatio with an ObjectAnimator that calls setMaskRatio by reflection, and dispatchDraw
 * applies the clip to every child draw. show, hide and setMaskVisibility all go through
 * animateMask.
 */
package com.elbelix.voice.music.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.elbelix.voice.music.R;

public class MaskFrameLayout extends FrameLayout {
	private final String tag = "'MaskFrameLayout";
	/**
	 * Fraction of the full radius: 0 hides every child and 1 reveals all content.
	 */
	float maskRatio = 0f;
	/**
	 * -1 marks that no point was chosen; dispatchDraw then replaces it with the content center,
	 * which later draws keep.
	 */
	private Point center = new Point(-1, -1);
	/**
	 * ObjectAnimator resolves this name to setMaskRatio and getMaskRatio, so renaming those
	 * methods breaks the animation.
	 */
	private final String maskRatioProperty = "maskRatio";
	protected MaskFrameLayoutListener maskLayoutListener;
	private Path clipPath = new Path();

	public MaskFrameLayout(Context context) {
		this(context, null);
	}

	public MaskFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Software layer so that canvas.clipPath in dispatchDraw is drawn by the software
		// renderer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaskFrameLayout, defStyle, 0);
		// When shown is true, the layout starts fully shown.
		maskRatio = ta.getBoolean(R.styleable.MaskFrameLayout_shown, false) ? 1 : 0;
		ta.recycle();
	}

	private int distance(int pointAX, int pointAY, int pointBX, int pointBY) {
		// Euclidean distance truncated to int; e.g. (0,0) to (250,350) gives 430.
		return (int) Math.sqrt(Math.abs((pointBX - pointAX) * (pointBX - pointAX) +
				((pointBY - pointAY) * (pointBY - pointAY))));
	}


	/**
	 * Without a point, the radius is half the content diagonal (300x400 gives 250). With a point,
	 * it is the distance to the corner diagonally opposite the point's quadrant, so the full circle
	 * covers the whole content. dispatchDraw scales either by maskRatio.
	 */
	private int computeRadius(int width, int height, int left, int top, int centerX, int centerY) {
		int radius = 0;
		if (center.x < 0 || center.y < 0)
			radius =
					(int) (Math.sqrt(
							(width * width) +
									(height * height)) / 2d);
		else {
			if (center.y > centerY) {
				// E.g. with content 300x400, no padding and point (250,350), the point lies right
				// of and below the center (150,200), so the top-left corner is used and the radius
				// is 430.
				if (center.x > centerX)
					radius = distance(left, top, center.x, center.y);
				else
					radius = distance(left + width, top, center.x, center.y);
			} else {
				if (center.x > centerX)
					radius = distance(left, top + height, center.x, center.y);
				else
					radius = distance(left + width, top + height, center.x, center.y);
			}
		}
		return radius;
	}

	public void show(int x, int y) {
		animateMask(VISIBLE, x, y);
	}

	public void animateMask(int visibility, int x, int y) {
		// The point is stored before animating, so every frame and a later hide use it.
		center.set(x, y);
		// When showing, the view is made visible before the animation so its frames are drawn, and
		// then the onShowing hook runs.
		if (visibility == VISIBLE) {
			setVisibility(visibility);
			onShowing();
		}
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, maskRatioProperty,
				new float[]{maskRatio, visibility == VISIBLE ? 1 : 0});
		objectAnimator.setDuration(550);
		objectAnimator.setInterpolator(visibility == VISIBLE ? new BounceInterpolator() : new DecelerateInterpolator());
		objectAnimator.start();
		objectAnimator.addListener(new MaskAnimatorListener(this, visibility));
	}

	protected void onShowing() {
	}

	protected void onShown() {
	}

	public void hide() {
		// Collapses toward the last point used, so the circle shrinks back to where it grew from.
		animateMask(GONE, center.x, center.y);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int centerX = (width / 2) + getPaddingLeft();
		int centerY = (height / 2) + getPaddingTop();
		int radius = computeRadius(width, height, left, top, centerX, centerY);
		// The compound assignment truncates back to int: 430 at ratio 0.5 gives 215.
		radius *= maskRatio;
		canvas.save();
		clipPath.reset();
		if (center.x < 0 || center.y < 0) {
			center.x = centerX;
			center.y = centerY;
		}
		clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	protected void onClipChanged() {
	}


	public float getMaskRatio() {
		return maskRatio;
	}

	public int getMaskVisibility() {
		// Follows the ratio, not the view's visibility: during a hide it stays VISIBLE until the
		// ratio reaches 0.
		return maskRatio > 0 ? VISIBLE : GONE;
	}

	public void setMaskLayoutListener(MaskFrameLayoutListener maskLayoutListener) {
		this.maskLayoutListener = maskLayoutListener;
	}


	public void setMaskRatio(float maskRadiusRatio) {
		float old = this.maskRatio;
		this.maskRatio = maskRadiusRatio;
		// Redraws only on a change; each animator frame lands here.
		if (this.maskRatio != old) {
			invalidate();
		}
	}

	public void setMaskVisibility(int visibility) {
		// -1,-1 clears the point, so the circle grows or shrinks around the content center.
		animateMask(visibility, -1, -1);
	}

}
