/*
 * Turns the stock SeekBar vertical by swapping width and height in measuring and sizing and
 * rotating the canvas a quarter turn before the base class draws. Touches map to progress straight
 * from the Y coordinate, with the top giving the maximum, and every progress change goes through
 * updateProgress, which resyncs the thumb and notifies the stored change listener.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.prinotra.android.YouFace.SeekControls;

public class VerticalSeekBar extends SeekBar {
    /**
     * Interface definition for a callback to be invoked when a SeekBar value
     * changed by touch.
     */
    public interface OnSeekValueListener {
        /**
         * Notification that the progress level has changed while the touch
         * is still tracking.
         *
         * @param currentValue
         *            Current progress value.
         */
        public void onTouchMoved(int currentValue);

        /**
         * Notification that the progress level has changed when the touch
         * is released.
         *
         * @param finalValue
         *            Final progress value.
         */
        public void onTouchReleased(int finalValue);

    }

    private int progress;
    private OnSeekBarChangeListener seekBarListener;
    public SeekControls.ValueListener valueListener = null;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out its track as if horizontal, so it is given height as width;
        // onMeasure and onDraw rely on the same swap.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees puts the drawing above the origin, so translating by -height
        // along the rotated axis brings it back into view, with the minimum at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    public void setNewProgress(int AdjustedProgress) {
        setProgress(AdjustedProgress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Keeps the listener instead of handing it to SeekBar, so it hears only the calls made in
        // updateProgress, where fromUser is false even for touches.
        seekBarListener = l;
    }

    public void setListener(SeekControls.ValueListener sv) {
        valueListener = sv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Inverts Y so the top gives the maximum: with max 100 and height 400, a touch at
                // y 100 gives 100 - 25 = 75.
                int AdjustedProgress = getMax() - (int) (getMax() * event.getY() / this.getHeight());
                setProgress(AdjustedProgress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // UP reports the value to valueListener as final; DOWN and MOVE report it as still
                // moving.
                if (valueListener != null)
                    if (event.getAction() == MotionEvent.ACTION_UP) // done
                        valueListener.onValueReleased(AdjustedProgress);
                    else // tracking
                        valueListener.onValueMoved(AdjustedProgress);
                break;
            default:
                break;
        }

       // Consumes every event while enabled, including actions not handled above, so this view
       // keeps receiving the rest of the gesture.
       return true;
    }

    private void updateProgress(int progress, boolean fromUser) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        // The listener fires only when the value differs from the last one stored; the field
        // starts at 0, so a first setProgress(0) notifies nobody.
        if (progress != this.progress) {
            this.progress = progress;
            if (seekBarListener != null) {
                seekBarListener.onProgressChanged(this, progress, fromUser);
            }
        }
    }
}
