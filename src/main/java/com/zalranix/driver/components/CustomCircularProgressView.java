/*
 * Draws a ring-shaped progress indicator as a stroked arc, either as a sweep proportional to
 * progress over maxProgress (determinate) or as a chain of growing and shrinking swoops that
 * repeats (indeterminate). readAttributes fills the settings from XML or resource defaults,
 * onMeasure and onSizeChanged fix a square diameter, updateBounds turns that diameter into the arc
 * rectangle, and onDraw reads the animated fields currentProgress, arcStartAngle,
 * indeterminateSweep and indeterminateOffset. start builds the animators that change those fields
 * and stop cancels them, with attach, detach and visibility changes calling both. Registered
 * RoutePlannerCallback listeners hear of mode changes, progress updates and indeterminate starts.
 */
package com.zalranix.driver.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.zalranix.captain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.callbacks.StyleableIds;
import listeners.RoutePlannerCallback;

/**
 * A circular progress view that supports determinate and indeterminate state.
 */
public class CustomCircularProgressView extends View {

    /**
     * Target progress as last set; drawing uses currentProgress, which the animators move toward
     * this value, except in edit mode.
     */
    private float progress;
    private float maxProgress;
    private boolean indeterminate;
    private boolean autoStart;
    private int thickness;
    private int color;
    private float startAngle;

    /**
     * Number of swoops chained into one indeterminate cycle; each swoop lasts about animDuration /
     * steps, so a full cycle takes about animDuration.
     */
    private int steps;
    private int animDuration;
    /**
     * Duration of the one-turn rotation that start plays in determinate mode.
     */
    private int swoopDuration;
    /**
     * Duration of each determinate progress animation, both in setProgress and in start.
     */
    private int syncDuration;

    private Paint paint;
    private RectF arcBounds;
    /**
     * Side of the square drawing area; set by onMeasure with padding excluded and again by
     * onSizeChanged from the full view size.
     */
    private int diameter = 0;

    /**
     * Angle in degrees where the arc begins, as passed to drawArc, where 0 is three o'clock and
     * positive angles go clockwise; animated by the determinate rotation and by each swoop's
     * retraction.
     */
    private float arcStartAngle;

    private ValueAnimator rotationAnimator;

    private float currentProgress;
    private ValueAnimator progressAnimator;

    /**
     * Arc length in degrees while indeterminate, and the extra rotation added to arcStartAngle;
     * only the swoop animators and start write these.
     */
    private float indeterminateSweep;
    private float indeterminateOffset;
    private AnimatorSet indeterminateAnimator;

    /**
     * Raw list holding RoutePlannerCallback objects, notified synchronously on the calling thread
     * in registration order.
     */
    private List listeners;

    /**
     * Null is dropped; the same listener added twice is notified twice.
     */
    public void addListener(RoutePlannerCallback cpvStatusChangeListener) {
        if (cpvStatusChangeListener != null)
            listeners.add(cpvStatusChangeListener);
    }

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Attributes must be read before the paint is configured, because updatePaint uses color and
     * thickness; arcBounds stays empty until onSizeChanged calls updateBounds.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        listeners = new ArrayList<RoutePlannerCallback>();
        readAttributes(attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updatePaint();
        arcBounds = new RectF();
    }

    /**
     * The numeric indexes are positions in StyleableIds.circularProgressView; each value falls
     * back to a resource default when the XML does not set it.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray attributesArray = getContext().obtainStyledAttributes(attrs,
                StyleableIds.circularProgressView, defStyle, 0);
        Resources resources = getResources();

        progress = attributesArray.getFloat(8,
                resources.getInteger(R.integer.cpv_default_progress));
        maxProgress = attributesArray.getFloat(7,
                resources.getInteger(R.integer.cpv_default_max_progress));
        thickness = attributesArray.getDimensionPixelSize(10,
                resources.getDimensionPixelSize(R.dimen.cpv_default_thickness));
        indeterminate = attributesArray.getBoolean(6,
                resources.getBoolean(R.bool.cpv_default_is_indeterminate));
        autoStart = attributesArray.getBoolean(0,
                resources.getBoolean(R.bool.cpv_default_anim_autostart));
        startAngle = attributesArray.getFloat(9,
                resources.getInteger(R.integer.cpv_default_start_angle));
        arcStartAngle = startAngle;

        // Arc colour
        int colorAccentResId = getContext().getResources().getIdentifier("colorAccent", "attr", getContext().getPackageName());
        // Colour comes from the view's own attribute if set, otherwise from a colorAccent
        // attribute found by name in the app package, otherwise from the platform
        // android:colorAccent, and finally from the library default colour.
        if (attributesArray.hasValue(5)) {
            color = attributesArray.getColor(5, ResourcesCompat.getColor(resources, R.color.cpv_default_color, null));
        } else if (colorAccentResId != 0) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme()
                    .resolveAttribute(colorAccentResId, typedValue, true);
            color = typedValue.data;
        } else {
            TypedArray tArr = getContext()
                    .obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            color = tArr.getColor(0, ResourcesCompat.getColor(resources, R.color.cpv_default_color, null));
            tArr.recycle();
        }

        animDuration = attributesArray.getInteger(1,
                resources.getInteger(R.integer.cpv_default_anim_duration));
        swoopDuration = attributesArray.getInteger(3,
                resources.getInteger(R.integer.cpv_default_anim_swoop_duration));
        syncDuration = attributesArray.getInteger(4,
                resources.getInteger(R.integer.cpv_default_anim_sync_duration));
        steps = attributesArray.getInteger(2,
                resources.getInteger(R.integer.cpv_default_anim_steps));

        // The TypedArray must be recycled once all values are read; nothing may read from it
        // afterwards.
        attributesArray.recycle();
    }

    private void updatePaint() {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * The arc rectangle is inset by padding plus the full stroke thickness. Example: diameter 200,
     * padding 10 and thickness 4 give bounds from 14 to 186 on both axes; the right and bottom
     * edges subtract the left and top padding, so the ring stays square.
     */
    private void updateBounds() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        arcBounds.set(paddingLeft + thickness, paddingTop + thickness,
                diameter - paddingLeft - thickness, diameter - paddingTop
                        - thickness);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With autoStart, attaching starts the animation for the current mode.
        if (autoStart) {
            restart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the animators from invalidating a view that is no longer in a
        // window.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout editors run no animators, so edit mode draws the stored target instead. Example:
        // progress 25 with maxProgress 100 gives a 90 degree sweep.
        float p = isInEditMode() ? progress : currentProgress;
        float sweep = p / maxProgress * 360;

        if (!indeterminate) {
            canvas.drawArc(arcBounds, arcStartAngle, sweep, false, paint);
        } else {
            // The indeterminate arc ignores progress, and its start is shifted by the running
            // rotation offset.
            canvas.drawArc(arcBounds, arcStartAngle + indeterminateOffset,
                    indeterminateSweep, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 300 by 200 with 10 px padding on every side leaves 280 by 180 inside,
        // so the diameter is 180 and the view asks for 200 by 200.
        int padding = getPaddingLeft() + getPaddingRight();
        int padding2 = getPaddingTop() + getPaddingBottom();
        int w = getMeasuredWidth() - padding;
        int h = getMeasuredHeight() - padding2;

        // Use the smaller value to ensure the indicator fits in the view
        diameter = w < h ? w : h;
        setMeasuredDimension(diameter + padding, diameter + padding2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Here the full width and height, padding included, become the diameter used by
        // updateBounds.
        diameter = w < h ? w : h;
        updateBounds();
    }

    public int getColor() {
        return color;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    public int getThickness() {
        return thickness;
    }

    /**
     * Setters that change the stroke reconfigure the shared paint before invalidating, since
     * onDraw uses the paint as it is.
     */
    public void setColor(int color) {
        this.color = color;
        updatePaint();
        invalidate();
    }

    /**
     * Set the indeterminate mode
     *
     * @param indeterminate
     */
    public void setIndeterminate(boolean indeterminate) {
        // Setting the same mode again restarts the animation, and a change starts the animation
        // for the new mode. Only an actual change notifies listeners.
        boolean wasIndeterminate = this.indeterminate;
        this.indeterminate = indeterminate;
        //Force to restart animation
        start();
        if (wasIndeterminate != indeterminate) {
            for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                RoutePlannerCallback cpvStatusChangeListener = (RoutePlannerCallback) iter.next();
                cpvStatusChangeListener.onModeChanged(indeterminate);
            }
        }
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * Set the progress to a specific value and sync
     *
     * @param value progress from 0 to {@link #setMaxProgress(float) maxProgress}
     */
    public void setProgress(final float value) {
        // The target is stored even in indeterminate mode, where nothing animates it; a later
        // determinate start animates from 0 to it.
        progress = value;

        if (!indeterminate) {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }

            // Animates from the value currently drawn, not from the old target, so a call in the
            // middle of an animation continues smoothly. Example: drawn 40, new value 70 and
            // syncDuration 500 move 30 units linearly over 500 ms.
            progressAnimator = ValueAnimator.ofFloat(currentProgress, value);
            progressAnimator.setDuration(syncDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            currentProgress = (float) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
            // Android calls onAnimationEnd after a cancel too, so a replaced animation still
            // reports onProgressUpdateEnd with its own value.
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                        RoutePlannerCallback cpvStatusChangeListener = (RoutePlannerCallback) iter.next();
                        cpvStatusChangeListener.onProgressUpdateEnd(value);
                    }
                }
            });
            progressAnimator.start();
        }

        invalidate();
        // Listeners hear of the new value at once, before any animation finishes.
        for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            RoutePlannerCallback cpvStatusChangeListener = (RoutePlannerCallback) iter.next();
            cpvStatusChangeListener.onProgressUpdate(value);
        }
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
        updatePaint();
        updateBounds();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change of visibility starts or stops the animators; becoming VISIBLE
        // restarts the current mode's animation from the beginning.
        final int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (visibility != oldVisibility) {
            if (visibility == View.VISIBLE) {
                start();
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                stop();
            }
        }
    }

    /**
     * Start the determinate or indeterminate animation
     */
    public void start() {
        // Cancelling first lets start be called repeatedly; cancelling the indeterminate set
        // raises its listener's flag, so that set does not loop back into start.
        if (rotationAnimator != null && rotationAnimator.isRunning())
            rotationAnimator.cancel();
        if (progressAnimator != null && progressAnimator.isRunning())
            progressAnimator.cancel();
        if (indeterminateAnimator != null && indeterminateAnimator.isRunning())
            indeterminateAnimator.cancel();

        if (!indeterminate) {
            // Determinate: the arc spins one full turn from startAngle, slowing toward the end,
            // while the progress fills from 0 to the target. Example: a startAngle of -90 rotates
            // from -90 to 270 over swoopDuration.
            arcStartAngle = startAngle;

            rotationAnimator = ValueAnimator.ofFloat(startAngle, 360 + startAngle);
            rotationAnimator.setDuration(swoopDuration);
            rotationAnimator.setInterpolator(new DecelerateInterpolator(2));
            rotationAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            arcStartAngle = (float) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
            rotationAnimator.start();

            currentProgress = 0;
            progressAnimator = ValueAnimator.ofFloat(0, progress);
            progressAnimator.setDuration(syncDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            currentProgress = (float) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
            progressAnimator.start();
        } else {
            // Each cycle begins with a 15 degree stub, the minimum sweep the swoops extend from
            // and retract to.
            indeterminateSweep = 15;
            AnimatorSet prevSet = null, nextSet;
            indeterminateAnimator = new AnimatorSet();

            // Each swoop is placed after the previous one, so the swoops play strictly in
            // sequence.
            for (int k = 0; k < steps; k++) {
                nextSet = createSwoopAnimator(k);
                AnimatorSet.Builder builder = indeterminateAnimator.play(nextSet);
                if (prevSet != null)
                    builder.after(prevSet);
                prevSet = nextSet;
            }

            // A natural end of the whole chain calls start again, so the indeterminate animation
            // loops until stop, start or setIndeterminate cancels it. The flag belongs to this one
            // listener, so each new set begins uncancelled.
            indeterminateAnimator.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled)
                        start();
                }
            });

            indeterminateAnimator.start();
            // onAnimationStart is sent only for indeterminate starts, including each automatic
            // loop.
            for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                RoutePlannerCallback cpvStatusChangeListener = (RoutePlannerCallback) iter.next();
                cpvStatusChangeListener.onAnimationStart();
            }
        }
    }


    public void restart() {
        start();
    }

    /**
     * Cancels and drops every animator; the drawn fields keep their last values until the next
     * start.
     */
    public void stop() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
            indeterminateAnimator = null;
        }
    }

    /**
     * Creates an indeterminate swoop animator set.
     *
     * @return animator set
     */
    private AnimatorSet createSwoopAnimator(int steps) {
        float maxSweep = 360f * (this.steps - 1) / this.steps + 15;
        float start = -90f + steps * (maxSweep - 15);

        // Extending the front of the arc
        ValueAnimator frontEndExtend = ValueAnimator.ofFloat(15, maxSweep);
        frontEndExtend.setDuration(animDuration / this.steps / 2);
        frontEndExtend.setInterpolator(new DecelerateInterpolator(1));
        frontEndExtend
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        indeterminateSweep = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });

        // Overall rotation
        ValueAnimator rotationAnim = ValueAnimator.ofFloat(
                steps * 720f / this.steps,
                (steps + 0.5f) * 720f / this.steps);
        rotationAnim.setDuration(animDuration / this.steps / 2);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        indeterminateOffset = (float) animation.getAnimatedValue();
                    }
                });

        // Retraction of front end
        ValueAnimator frontEndRetract = ValueAnimator
                .ofFloat(start, start + maxSweep - 15);
        frontEndRetract.setDuration(animDuration / this.steps / 2);
        frontEndRetract.setInterpolator(new DecelerateInterpolator(1));
        frontEndRetract
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        arcStartAngle = (float) animation.getAnimatedValue();
                        indeterminateSweep = maxSweep - arcStartAngle + start;
                        invalidate();
                    }
                });

        // Rotation inside swoop
        ValueAnimator rotationAnim2 = ValueAnimator.ofFloat(
                (steps + 0.5f) * 720f / this.steps,
                (steps + 1f) * 720f / this.steps);
        rotationAnim2.setDuration(animDuration / this.steps / 2);
        rotationAnim2.setInterpolator(new LinearInterpolator());
        rotationAnim2
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        indeterminateOffset = (float) animation.getAnimatedValue();
                    }
                });

        // Extend runs with the first rotation, and retract runs with the second rotation once the
        // first rotation ends, so a swoop takes two part durations.
        AnimatorSet set = new AnimatorSet();
        set.play(frontEndExtend).with(rotationAnim);
        set.play(frontEndRetract).with(rotationAnim2).after(rotationAnim);
        return set;
    }

}
