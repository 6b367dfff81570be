/*
 * Draws a horizontal bar with two segments: a plain background segment grows to the buffered
 * percentage, and a gradient segment over it grows to the played percentage. Both percentages come
 * in through setBufferPosition and setPosition, which clamp them to 0..100 and redraw only on a
 * change. onMeasure demands an exact width and, when the height is not fixed, sizes it to padding
 * plus barHeight. The gradient shader is cached between draws, and onSizeChanged drops it so the
 * next onDraw rebuilds it for the new size.
 */
package com.elbelix.voice.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elbelix.voice.music.R;

public class AutoProgressbar extends View {
	/**
	 * Played share as a percentage from 0 to 100; 25 on a 200 px content width fills 50 px.
	 */
	private float position = 0.0f;

	private int startColor;
	private int endColor;
	/**
	 * Height in pixels used when the layout does not fix it; the attribute's fallback is 3, so
	 * this initial 2 holds only when there are no attrs.
	 */
	private int barHeight = 2;
	/**
	 * Buffered share, also a percentage from 0 to 100, drawn in backgroundColor beneath the played
	 * segment.
	 */
	private float bufferPosition = 0.0f;
	private Paint paint;
	private int backgroundColor;
	private Shader shader;
	/**
	 * Reused for both segments on every draw rather than allocated inside onDraw.
	 */
	private RectF rect = new RectF();

	public AutoProgressbar(Context context) {
		this(context, null);
	}

	public AutoProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int width = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.EXACTLY) {
		} else {
			// Only an exact width is accepted; any other mode throws, since the bar has no
			// preferred width of its own.
			throw new IllegalStateException("TimerProgressbar layout_width don't is wrap_content");
		}
		return width;
	}

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Without attrs the three colors stay 0, which is fully transparent, and barHeight keeps
		// 2.
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TimerProgressbar);
			startColor = ta.getColor(R.styleable.TimerProgressbar_startColor, Color.argb(255, 255, 0, 0));
			endColor = ta.getColor(R.styleable.TimerProgressbar_endColor, Color.argb(255, 255, 140, 0));
			backgroundColor = ta.getColor(R.styleable.TimerProgressbar_barBackgroundColor, Color.argb(255, 255, 255, 255));
			barHeight = ta.getDimensionPixelOffset(R.styleable.TimerProgressbar_barHeight, 3);
			ta.recycle();
		}
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
		} else {
			// Preferred height is padding plus the bar, e.g. 4 + 4 + 3 = 11; in AT_MOST mode it is
			// capped at the offered size.
			int prefer = getPaddingTop() + getPaddingBottom() + barHeight;
			if (mode == MeasureSpec.AT_MOST)
				size = Math.min(prefer, size);
			else
				size = prefer;
		}
		return size;
	}

	public float getPosition() {
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The buffer segment covers bufferPosition percent of the content width at the full
		// content height.
		float bwidth = ((float) width) * (bufferPosition / 100.0f);
		// The shared paint's color is saved and put back after the background segment, so the
		// paint leaves this pass as it entered.
		int oldColor = paint.getColor();
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + bwidth, getPaddingTop() + height);
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rect, 1, 1, paint);
		paint.setColor(oldColor);
		// Built from the size at the first draw after each size change (onSizeChanged drops it).
		if (shader == null)
			shader = new LinearGradient(
					getPaddingLeft(), getPaddingTop(),
					getPaddingLeft() + width, getPaddingTop() + height,
					startColor, endColor, Shader.TileMode.CLAMP);
		// The cached gradient spans the whole content width, not just the filled part, so each
		// color keeps its place along the bar and endColor shows only at 100 percent. The previous
		// shader is restored afterwards.
		Shader oldshader = paint.getShader();
		paint.setShader(shader);
		float pwidth = ((float) width) * (position / 100.0f);
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + pwidth, getPaddingTop() + height);
		canvas.drawRoundRect(rect, 1, 1, paint);
		paint.setShader(oldshader);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		shader = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public void setBufferPosition(float bufferPosition) {
		float old = this.bufferPosition;
		// Out-of-range input is clamped, e.g. -5 becomes 0 and 130 becomes 100; an unchanged value
		// skips the redraw.
		if (bufferPosition < 0.0f)
			bufferPosition = 0.0f;
		else if (bufferPosition > 100.0f)
			bufferPosition = 100.0f;
		this.bufferPosition = bufferPosition;
		if (bufferPosition != old)
			invalidate();
	}


	public void setPosition(float position) {
		float old = this.position;
		// Same clamping and change check as setBufferPosition, applied to the played share.
		if (position < 0.0f)
			position = 0.0f;
		else if (position > 100.0f)
			position = 100.0f;
		this.position = position;
		if (position != old)
			invalidate();
	}

}
