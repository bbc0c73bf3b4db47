/*
 * Draws the bitmap scaled to the view, with a crop frame over it that darkens everything outside
 * and marks the four corners. The frame is held in bitmap pixels: touches are divided by the
 * view-to-bitmap scale, and drawing multiplies by that scale. setPhoto and setCropMode reset the
 * frame to the largest centred frame of the ratio, handleTouch moves or resizes it inside the
 * photo, and getCropRect reads it back as integer pixels.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted into the space it is given, with a crop frame kept in the bitmap's own
 * pixels. Modes: 0 free, 1 whole photo (no frame), 2 1:1, 3 3:4, 4 4:6 (width:height). It takes
 * no touches itself: PhotoCrop hands them over in window coordinates through handleTouch.
 */
public class MCropView extends View {
    /**
     * Width over height for each mode. Mode 0 takes the photo's own ratio in resetFrame; its 0
     * makes resize skip the ratio steps, so the frame is free.
     */
    private static final float[] RATIOS = {0, 0, 1f, 3f / 4f, 4f / 6f};

    private Bitmap photo;
    private int mode = 1;
    private final RectF frame = new RectF();
    // -1 none, 4 moving, 0-3 the corner being dragged (bit 0 right, bit 1 bottom)
    private int drag = -1;
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] loc = new int[2];

    public MCropView(Context context) {
        super(context);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(int mode) {
        this.mode = mode;
        resetFrame();
        invalidate();
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        resetFrame();
        requestLayout();
        invalidate();
    }

    /** The largest frame of the mode's ratio (the photo's own in mode 0) centred in the photo. */
    private void resetFrame() {
        drag = -1;
        if (photo == null) return;
        float bw = photo.getWidth(), bh = photo.getHeight();
        // Example, a 400x300 photo: mode 2 gives r 1, w min(400,300)=300, h 300, frame
        // (50,0,350,300); mode 3 gives r 0.75, w min(400,225)=225, h 300, frame
        // (87.5,0,312.5,300).
        float r = mode == 0 ? bw / bh : RATIOS[mode];
        float w = Math.min(bw, bh * r), h = w / r;
        frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
    }

    /** The frame in the bitmap's pixels; null in mode 1 (the whole photo). */
    public Rect getCropRect() {
        if (mode == 1 || photo == null) return null;
        int w = Math.round(frame.width()), h = Math.round(frame.height());
        // Rounding the left edge and the width separately can end one pixel past the photo: left
        // 100.5 and width 299.5 round to 101 and 300, so l becomes min(101,100)=100 and the rect
        // stays inside.
        int l = Math.min(Math.round(frame.left), photo.getWidth() - w);
        int t = Math.min(Math.round(frame.top), photo.getHeight() - h);
        return new Rect(l, t, l + w, t + h);
    }

    public void handleTouch(MotionEvent event) {
        if (mode == 1 || photo == null || getWidth() == 0) return;
        // View-to-bitmap scale on each axis; onMeasure keeps the bitmap's aspect, so the two are
        // nearly equal.
        float sx = getWidth() / (float) photo.getWidth(), sy = getHeight() / (float) photo.getHeight();
        getLocationInWindow(loc);
        // Coordinates arrive in window space, so subtracting the view's window location and
        // dividing by the scale gives bitmap pixels.
        float x = (event.getX() - loc[0]) / sx, y = (event.getY() - loc[1]) / sy;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            float reach = 24 * getResources().getDisplayMetrics().density;
            drag = frame.contains(x, y) ? 4 : -1;
            // The corner tests run after the inside test, so a corner within reach (24 dp,
            // compared in screen pixels through the scale) wins over moving; when several corners
            // are in reach, the highest index wins.
            for (int i = 0; i < 4; i++) {
                float cx = (i & 1) != 0 ? frame.right : frame.left, cy = (i & 2) != 0 ? frame.bottom : frame.top;
                if (Math.abs(x - cx) * sx < reach && Math.abs(y - cy) * sy < reach) drag = i;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (drag == 4) {
                // The step is clamped so that the frame stops at the photo's edges: with left at
                // 10, a drag of -30 moves it only -10.
                float dx = Math.max(-frame.left, Math.min(x - lastX, photo.getWidth() - frame.right));
                float dy = Math.max(-frame.top, Math.min(y - lastY, photo.getHeight() - frame.bottom));
                frame.offset(dx, dy);
            } else if (drag >= 0) {
                resize(x, y);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            drag = -1;
            break;
        }
        // The last point is updated on every event, down included, so the first move measures from
        // the touch-down point.
        lastX = x;
        lastY = y;
    }

    /** Moves the dragged corner to (x, y) with the opposite corner fixed, in the photo and ratio. */
    private void resize(float x, float y) {
        boolean right = (drag & 1) != 0, bottom = (drag & 2) != 0;
        // The anchor is the corner opposite the dragged one and stays put: dragging corner 0
        // (top-left) anchors at the right and bottom edges.
        float ax = right ? frame.left : frame.right, ay = bottom ? frame.top : frame.bottom;
        float r = RATIOS[mode], min = Math.min(photo.getWidth(), photo.getHeight()) / 10f;
        // Each side is at least a tenth of the photo's shorter side, even when the finger crosses
        // past the anchor.
        float w = Math.max(min, right ? x - ax : ax - x), h = Math.max(min, bottom ? y - ay : ay - y);
        // The ratio is first met by growing the short side; the room between the anchor and the
        // photo edge then caps each side, and the ratio is met again by shrinking. Example, ratio
        // 1, anchor (100,100), bottom-right corner dragged to (320,150) on a 300x300 photo: w 220,
        // h 50, then 220x220, capped to 200x200.
        if (r > 0) {
            w = Math.max(w, h * r);
            h = w / r;
        }
        w = Math.min(w, right ? photo.getWidth() - ax : ax);
        h = Math.min(h, bottom ? photo.getHeight() - ay : ay);
        if (r > 0) {
            w = Math.min(w, h * r);
            h = w / r;
        }
        frame.left = right ? ax : ax - w;
        frame.right = frame.left + w;
        frame.top = bottom ? ay : ay - h;
        frame.bottom = frame.top + h;
    }

    /** The photo fitted into the space given, aspect kept. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no photo the view takes no space.
        if (photo == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        int bw = photo.getWidth(), bh = photo.getHeight();
        // UNSPECIFIED carries no usable size, so the bitmap's own size is the limit. Example: a
        // 1000x500 bitmap in 500x500 gives scale min(0.5,1)=0.5, so the view measures 500x250.
        int maxW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? bw : MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? bh : MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(maxW / (float) bw, maxH / (float) bh);
        setMeasuredDimension(Math.round(bw * scale), Math.round(bh * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null || photo.isRecycled()) return;
        int vw = getWidth(), vh = getHeight();
        canvas.drawBitmap(photo, null, new Rect(0, 0, vw, vh), paint);
        if (mode == 1) return;
        float sx = vw / (float) photo.getWidth(), sy = vh / (float) photo.getHeight();
        RectF f = new RectF(frame.left * sx, frame.top * sy, frame.right * sx, frame.bottom * sy);
        paint.setStyle(Paint.Style.FILL);
        // Four bands cover everything outside the frame with semi-transparent black, while the
        // inside of the frame stays clear.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, vw, f.top, paint);
        canvas.drawRect(0, f.bottom, vw, vh, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, vw, f.bottom, paint);
        paint.setColor(0xFFFFFFFF);
        // The corner dots grow with the stroke width, which the constructor sets to 2 dp, so their
        // radius is 6 dp.
        float hr = 3 * paint.getStrokeWidth();
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle((i & 1) != 0 ? f.right : f.left, (i & 2) != 0 ? f.bottom : f.top, hr, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(f, paint);
    }
}
