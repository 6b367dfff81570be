/*
 * Draws a round button that switches among a rest look, a volume look with a disc whose size
 * follows the volume, and a progress look with a spinning loading drawable. changeState picks the
 * state and starts or cancels animators. Each animator writes a property such as Volume,
 * ProDegress, DrawableAlpha or DrawableScaled back through its public setter, which redraws.
 * onDraw reads those values to lay drawables out around the content center. The preferred size is
 * fixed at init from the drawables' largest side plus room for the widest disc.
 */
package com.elbelix.voice.music.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elbelix.voice.music.R;

public class VoiceButton extends View {
    /**
     * Drawn in every state except NORMAL, so it must be set for those states.
     */
    private Drawable activeDrawable;
    /**
     * Shown in VOLUME, scaling and fading in with the drawable animation, and in PROGRESS,
     * shrinking and fading out.
     */
    private Drawable volumeDrawable;

    private ObjectAnimator degreesAnimator;
    private AnimatorSet volumeAnimator;
    private AnimatorSet drawableAnimator;

    /**
     * Optional; rotated by proDegress in PROGRESS.
     */
    private Drawable loadingDrawable;

    /**
     * Rotation in degrees from 0 to 360, written by degreesAnimator.
     */
    private float proDegress = 0;

    private final String proDegressProperty = "ProDegress";
    /**
     * drawableScaled and drawableAlpha both start at 1, so drawables show at full size and opacity
     * before any animation; the drawable animation runs both from 0 to 1.
     */
    private float drawableScaled = 1f;
    private final String drawableScaledProperty = "DrawableScaled";
    private float drawableAlpha = 1f;
    private final String drawableAlphaProperty = "DrawableAlpha";
    private Paint paint;
    private int maxStrokeWidth;
    private int minStrokeWidth;
    /**
     * Volume that fills the disc to its maximum; setVolume clamps to 0..maxVolume and onDraw
     * divides by it.
     */
    private int maxVolume = 0;
    private float volume = 0;
    private final String volumeProperty = "Volume";
    private int borderColor;
    /**
     * One of NORMAL, VOLUME, PROGRESS or 1; changeState handles 1 like NORMAL, but onDraw draws 1
     * with activeDrawable.
     */
    private int state = NORMAL;
    private Drawable restDrawable;
    /**
     * Largest intrinsic side among the drawables, computed once in init.
     */
    private int baseSize;


    private int computeAlpha(boolean scale) {
        // When scale is true the alpha is inverted: drawableAlpha 0.25 yields 255 * 0.75 = 191.
        return (int) (255 * (scale ? (1f - drawableAlpha) : drawableAlpha));
    }

    /**
     * Returns a new rect centered on the given point. showScratch false keeps the intrinsic size;
     * otherwise needScale picks 1 - drawableScaled instead of drawableScaled (0.3 becomes 0.7).
     */
    private Rect computeBounds(Drawable drawable, boolean needScale, boolean showScratch, int centerX, int centerY) {
        float scale = 1f;
        if (showScratch)
            scale = needScale ? (1f - drawableScaled) : drawableScaled;
        int drawableWidth = (int) ((float) drawable.getIntrinsicWidth() * scale);
        int drawableHeight = (int) ((float) drawable.getIntrinsicHeight() * scale);
        int left = centerX - (drawableWidth >> 1);
        int top = centerY - (drawableHeight >> 1);
        Rect bounds = new Rect(left, top, left + drawableWidth, top + drawableHeight);
        return bounds;
    }

    public VoiceButton(Context context) {
        this(context, null);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceButton);
        activeDrawable = ta.getDrawable(R.styleable.VoiceButton_activeDrawable);
        volumeDrawable = ta.getDrawable(R.styleable.VoiceButton_volumeDrawable);
        loadingDrawable = ta.getDrawable(R.styleable.VoiceButton_loadingDrawable);
        restDrawable = ta.getDrawable(R.styleable.VoiceButton_restDrawable);
        maxVolume = ta.getInteger(R.styleable.VoiceButton_maxVolume, 100);
        maxStrokeWidth = ta.getDimensionPixelSize(R.styleable.VoiceButton_maxStrokeWidth, 50);
        //必须小于maxStrokeWidth
        minStrokeWidth = ta.getDimensionPixelSize(R.styleable.VoiceButton_minStrokeWidth, 0);
        // Rejects an empty or reversed range, since onDraw grows the disc from minStrokeWidth to
        // maxStrokeWidth.
        if (minStrokeWidth >= maxStrokeWidth)
            throw new IllegalStateException(String.format("VoiceButton maxStrokeWidth:%d more than minStrokeWidth:%d", minStrokeWidth, maxStrokeWidth));
        borderColor = ta.getColor(R.styleable.VoiceButton_strokeColor, Color.argb(60, 219, 219, 219));
        paint.setColor(borderColor);
        // Computed after the drawables are read, because it measures them.
        baseSize = getDrawableBaseSize();
        ta.recycle();
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //精确指定Size,包含match_parent,直接使用测量的值即可
        } else {
            // Room for the drawable plus the widest disc on both sides: baseSize 100 and
            // maxStrokeWidth 50 give 200 plus padding, which is the disc's full diameter of 2 *
            // (50 + 50).
            int prefer = getPaddingLeft() + getPaddingRight() + baseSize + (maxStrokeWidth << 1);
            if (mode == MeasureSpec.AT_MOST)
                width = Math.min(prefer, width);
            else
                width = prefer;
        }
        return width;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            //精确指定Size,包含match_parent,直接使用测量的值即可
        } else {
            // Same preferred size as the width, so the button is square unless the layout says
            // otherwise.
            int prefer = getPaddingTop() + getPaddingBottom() + baseSize + (maxStrokeWidth << 1);
            if (mode == MeasureSpec.AT_MOST)
                height = Math.min(prefer, height);
            else
                height = prefer;
        }
        return height;
    }

    private int getDrawableBaseSize() {
        int activeSize = activeDrawable != null
                ? Math.max(activeDrawable.getIntrinsicHeight(), activeDrawable.getIntrinsicWidth()) : 0;
        int volumeSize = volumeDrawable != null
                ? Math.max(volumeDrawable.getIntrinsicHeight(), volumeDrawable.getIntrinsicWidth()) : 0;
        // the volume drawable's size only counts when there is no loading drawable
        int loadingSize = loadingDrawable != null
                ? Math.max(loadingDrawable.getIntrinsicHeight(), loadingDrawable.getIntrinsicWidth()) : volumeSize;
        int restSize = restDrawable != null
                ? Math.max(restDrawable.getIntrinsicHeight(), restDrawable.getIntrinsicWidth()) : 0;
        return Math.max(activeSize, Math.max(0, Math.max(loadingSize, restSize)));
    }

    public void setVolumeAnimated(float volume, boolean animated) {
        // Defaults: 50 ms to rise to the new level and 100 ms to fall back to zero.
        setVolumeAnimated(volume, animated, 50, 100);
    }

    public void setVolumeAnimated(float volume, boolean animated, int selfAnimationDuration, int backToZeroAnimationDuration) {
        // Without animation the value is set directly and clamped by setVolume, whatever the
        // state.
        if (!animated) {
            setVolume(volume);
        } else if (volume <= this.volume) {
            //Do nothing.
        } else {
            // Only a rise above the current level animates; lower or equal values are ignored
            // while a pulse decays. A running pulse is cancelled and, in VOLUME only, replaced by
            // one that climbs to the new level and falls back to 0. For example, from 10 it goes
            // to 60 over 50 ms, then from 60 to 0 over 100 ms, with setVolume clamping each value.
            if (volumeAnimator != null && volumeAnimator.isRunning())
                volumeAnimator.cancel();
            if (state == VOLUME) {
                volumeAnimator = new AnimatorSet();
                volumeAnimator.playSequentially(
                        ObjectAnimator.ofFloat(this, volumeProperty,
                                new float[]{getVolume(), volume}).setDuration(selfAnimationDuration),
                        ObjectAnimator.ofFloat(this, volumeProperty,
                                new float[]{volume, 0f}).setDuration(backToZeroAnimationDuration));
                volumeAnimator.start();
            }
        }
    }

    public boolean changeState(int state) {
        // Returns whether the state actually changed; passing the current state does nothing.
        boolean changed = state != this.state;
        if (changed) {
            this.state = state;
            switch (state) {
                case NORMAL:
                // State 1 shares this branch: both animators stop and the view redraws in its
                // static look.
                case 1:
                    if (degreesAnimator != null && degreesAnimator.isRunning())
                        degreesAnimator.cancel();
                    if (volumeAnimator != null && volumeAnimator.isRunning())
                        volumeAnimator.cancel();
                    invalidate();
                    break;
                case VOLUME: {
                    // The disc restarts at its minimum, and the drawable animation scales the disc
                    // and volume drawable in.
                    volume = 0;
                    startDrawableAnimation();
                    if (degreesAnimator != null && degreesAnimator.isRunning())
                        degreesAnimator.cancel();
                }
                break;
                case PROGRESS:
                    // Here the same 0-to-1 run makes the volume drawable shrink and fade out,
                    // because PROGRESS draws it with the inverse scale and alpha.
                    startDrawableAnimation();
                    if (volumeAnimator != null && volumeAnimator.isRunning())
                        volumeAnimator.cancel();
                    // Built once and reused: one full turn per second, linear, repeating until
                    // another state cancels it.
                    if (degreesAnimator == null) {
                        degreesAnimator = ObjectAnimator.ofFloat(this, proDegressProperty, new float[]{0, 360});
                        degreesAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        degreesAnimator.setRepeatMode(ObjectAnimator.RESTART);
                        degreesAnimator.setDuration(1000);
                        degreesAnimator.setInterpolator(new LinearInterpolator());
                    }
                    if (!degreesAnimator.isRunning())
                        degreesAnimator.start();
                    break;
            }
        }
        return changed;
    }


    private void startDrawableAnimation() {
        // Built once; start restarts both properties from 0 each time the state becomes VOLUME or
        // PROGRESS.
        if (drawableAnimator == null) {
            drawableAnimator = new AnimatorSet();
            drawableAnimator.playTogether(ObjectAnimator.ofFloat(this, drawableAlphaProperty,
                    new float[]{0f, 1f}), ObjectAnimator.ofFloat(this, drawableScaledProperty,
                    new float[]{0f, 1f}));
        }
        drawableAnimator.setDuration(350);
        drawableAnimator.start();
    }

    public float getDrawableAlpha() {
        return drawableAlpha;
    }

    public float getDrawableScaled() {
        return drawableScaled;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public float getProDegress() {
        return proDegress;
    }

    public int getState() {
        return state;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int centerX = (contentWidth >> 1) + getPaddingLeft();
        int centerY = (contentHeight >> 1) + getPaddingTop();
        boolean drawScratch;
        // drawScratch is true only in VOLUME; the disc is drawn first so the drawables sit on top
        // of it.
        if (drawScratch = (state == VOLUME)) {
            int scratchBaseSize = baseSize >> 1;
            float percent = ((float) volume) / maxVolume;
            // This reduces to maxStrokeWidth - minStrokeWidth. With baseSize 100, min 0, max 50,
            // maxVolume 100 and volume 40, the disc radius is (50 + 20) * drawableScaled, which is
            // 70 at full scale.
            int maxOffset = (scratchBaseSize + maxStrokeWidth) - (scratchBaseSize + minStrokeWidth);
            float strokeWidth = maxOffset * percent;
            int radius = scratchBaseSize + minStrokeWidth;
            // Drawn with the paint's default fill style, so this is a filled disc in borderColor.
            canvas.drawCircle(centerX, centerY, (radius + strokeWidth) * drawableScaled, paint);
            Drawable drawable = volumeDrawable;
            drawable.setBounds(computeBounds(drawable, false, true, centerX, centerY));
            // Fades in with drawableAlpha while its size follows drawableScaled.
            drawable.setAlpha(computeAlpha(false));
            drawable.draw(canvas);
        }
        int alpha;
        {
            // Precondition: restDrawable must be set for NORMAL, and activeDrawable for every
            // other state. Both are drawn at intrinsic size, since showScratch is false.
            if (state == NORMAL) {
                Drawable drawable = restDrawable;
                drawable.setBounds(computeBounds(drawable, drawScratch, false, centerX, centerY));
                drawable.draw(canvas);
            } else {
                Drawable drawable = activeDrawable;
                drawable.setBounds(computeBounds(drawable, drawScratch, false, centerX, centerY));
                drawable.draw(canvas);
            }
        }
        if (state == PROGRESS) {
            // The inverse of VOLUME: as the drawable animation runs from 0 to 1, the volume
            // drawable goes from full size and opacity to nothing.
            alpha = computeAlpha(true);
            Drawable drawable = volumeDrawable;
            drawable.setBounds(computeBounds(drawable, true, true, centerX, centerY));
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
            drawable = loadingDrawable;
            // save/restore keeps the rotation off anything drawn later. The loading drawable is
            // optional, as in getDrawableBaseSize; without it nothing spins.
            if (drawable != null) {
                canvas.save();
                Rect bounds = computeBounds(drawable, false, false, centerX, centerY);
                drawable.setBounds(bounds);
                // Rotates about the center of the drawable's bounds, which are centered on the
                // content.
                canvas.rotate(proDegress, bounds.centerX(), bounds.centerY());
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int borderColor) {
        int old = this.borderColor;
        this.borderColor = borderColor;
        if (old != this.borderColor) {
            // The paint is updated here because onDraw uses it directly for the disc.
            paint.setColor(this.borderColor);
            invalidate();
        }
    }

    /**
     * No change check: animators call this every frame, and each call redraws.
     */
    public void setDrawableAlpha(float drawableAlpha) {
        this.drawableAlpha = drawableAlpha;
        invalidate();
    }

    public void setDrawableScaled(float drawableScaled) {
        this.drawableScaled = drawableScaled;
        invalidate();
    }

    /**
     * Ignored unless the new value is above minStrokeWidth, keeping min below max as init
     * requires.
     */
    public void setMaxStrokeWidth(int maxStrokeWidth) {
        //大于最小的宽度才有效
        if (maxStrokeWidth > this.minStrokeWidth) {
            int old = this.maxStrokeWidth;
            this.maxStrokeWidth = maxStrokeWidth;
            // The preferred size grows with it, so the button is measured again.
            if (this.maxStrokeWidth != old) {
                requestLayout();
                invalidate();
            }
        }
    }

    public void setMaxVolume(int maxVolume) {
        float old = this.maxVolume;
        this.maxVolume = maxVolume;
        if (old != this.maxVolume)
            invalidate();
    }

    /**
     * Ignored unless the new value is below maxStrokeWidth. Only a redraw is needed, since the
     * preferred size depends on maxStrokeWidth alone.
     */
    public void setMinStrokeWidth(int minStrokeWidth) {
        //小于最大的宽度才有效
        if (minStrokeWidth < this.maxStrokeWidth) {
            int old = this.minStrokeWidth;
            this.minStrokeWidth = minStrokeWidth;
            if (this.minStrokeWidth != old)
                invalidate();
        }

    }

    public void setProDegress(float proDegress) {
        this.proDegress = proDegress;
        invalidate();
    }

    public void setVolume(float volume) {
        float old = this.volume;
        // Clamps to 0..maxVolume, e.g. 150 with maxVolume 100 stores 100, and redraws only on a
        // change.
        if (volume < 0)
            this.volume = 0;
        else if (volume > maxVolume)
            this.volume = maxVolume;
        else
            this.volume = volume;
        if (old != this.volume)
            invalidate();
    }

    public final static int NORMAL = 0;
    public final static int VOLUME = 2;
    public final static int PROGRESS = 3;
}
