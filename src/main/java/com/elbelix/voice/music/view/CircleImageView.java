/*
 * Draws its image clipped to a circle centered in the content area, then draws an optional border
 * on top, outside the clip. The border is either a drawable drawn at its intrinsic size or, when
 * no drawable is set and the stroke width is positive, a stroked circle from a lazily made paint.
 * Setters store a value and redraw only on a change. Those that affect the stroke paint mark it
 * dirty, so onDraw reconfigures the paint once.
 */
package com.elbelix.voice.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elbelix.voice.music.R;

/**
 * Draws a ImageView with a circular outline.
 */
public class CircleImageView extends ImageView {
    private Paint borderPaint;
    /**
     * Set when the color or stroke width changes; onDraw then copies both into borderPaint and
     * clears the flag.
     */
    private boolean borderDirty = true;

    /**
     * Clip radius in pixels; -1, or any value up to 0, means half the smaller content side.
     */
    private int radius;
    private Drawable border;
    private int borderRadius;
    /**
     * Read with getFloat with a default of -1, so the stroked border stays off unless this is set
     * to a positive value.
     */
    private float borderStrokeWidth;
    private int borderColor;

    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The view draws into a software layer with an anti-aliased paint, so the software
        // renderer applies the path clip in onDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        radius = ta.getDimensionPixelSize(R.styleable.CircleImageView_radius, -1);
        border = ta.getDrawable(R.styleable.CircleImageView_border);

        borderRadius = ta.getDimensionPixelSize(R.styleable.CircleImageView_borderRadius, -1);

        borderStrokeWidth = ta.getFloat(R.styleable.CircleImageView_borderStrokeWidth, -1);
        borderColor = ta.getColor(R.styleable.CircleImageView_borderColor, Color.GRAY);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int centerX = contentWidth / 2 + getPaddingLeft();
        int centerY = contentHeight / 2 + getPaddingTop();
        // E.g. a 200x120 content area with no radius set is clipped to a circle of radius 60.
        int clipRadius = radius > 0 ? radius : (contentWidth > contentHeight ? contentHeight : contentWidth) / 2;
        // save and restore limit the clip to the image, so the border drawn below it is not
        // clipped.
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CCW);
        // Intersects with any clip already on the canvas.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // A border drawable takes precedence over the stroke; it is centered at its intrinsic size
        // and may reach past the circle.
        if (border != null) {
            int borderWidth = border.getIntrinsicWidth();
            int borderHeight = border.getIntrinsicHeight();
            int left = centerX - (borderWidth / 2);
            int top = centerY - (borderHeight / 2);
            border.setBounds(left, top, left + borderWidth, top + borderHeight);
            border.draw(canvas);
        } else if (borderStrokeWidth > 0) {
            int radius = borderRadius > 0 ? borderRadius : clipRadius;
            // Inset by half the stroke so the outer edge meets the radius: radius 60 with stroke 4
            // draws at 58, covering 56 to 60.
            radius -= (int) (borderStrokeWidth / 2);
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
            }
            // Paint settings are rewritten only after setBorderColor or setBorderStrokeWidth has
            // changed them.
            if (borderDirty) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderStrokeWidth);
                borderPaint.setColor(borderColor);
                borderDirty = false;
            }
            canvas.drawCircle(centerX, centerY, radius, borderPaint);
        }
    }

    /**
     * Compared by reference, so setting the same drawable object again does not redraw.
     */
    public void setBorder(Drawable border) {
        Drawable old = this.border;
        this.border = border;
        if (old != this.border)
            invalidate();
    }

    public void setBorderColor(int borderColor) {
        int old = this.borderColor;
        this.borderColor = borderColor;
        if (old != this.borderColor) {
            borderDirty = true;
            invalidate();
        }
    }

    /**
     * No dirty flag here, because the radius is passed to drawCircle rather than stored in the
     * paint.
     */
    public void setBorderRadius(int borderRadius) {
        int old = this.borderRadius;
        this.borderRadius = borderRadius;
        if (old != this.borderRadius)
            invalidate();
    }

    public void setBorderStrokeWidth(float borderStrokeWidth) {
        float old = this.borderStrokeWidth;
        this.borderStrokeWidth = borderStrokeWidth;
        if (old != this.borderStrokeWidth) {
            borderDirty = true;
            invalidate();
        }
    }

    public void setRadius(int radius) {
        int old = this.radius;
        this.radius = radius;
        if (old != this.radius)
            invalidate();
    }

}
