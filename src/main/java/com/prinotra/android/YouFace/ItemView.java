package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prinotra.android.YouFace.libapi.AppUtil;

/**
 * One overlay bitmap in a rectangle in screen pixels, turned by rotation degrees about the
 * rectangle's centre and drawn with alpha 0-255. In edit mode it shows its frame and handles: the
 * scale handle on the bottom-right corner, the rotate handle on the top-right corner.
 */
public class ItemView {
    /** Size of a handle, in pixels; a touch within the drawn radius (half of it) of a handle's corner takes the handle. */
    static final float HANDLE = 40;
    private static final int NONE = 0, MOVE = 1, SCALE = 2, ROTATE = 3;
    private Bitmap bitmap;
    private final RectF rect = new RectF();
    private final RectF startRect = new RectF();
    private float rotation, startRotation;
    private int alpha = 255;
    private boolean editMode;
    // Edit flags: stretch (the scale handle sets width and height apart), scale, rotate.
    private boolean stretch, canScale, canRotate;
    // Handle flags: what edit mode draws: frame, scale handle, rotate handle.
    private boolean showFrame, showScale, showRotate;
    private int touchMode = NONE;
    private float downX, downY, lastX, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setEditFlags(boolean stretch, boolean scale, boolean rotate) {
        this.stretch = stretch;
        canScale = scale;
        canRotate = rotate;
    }

    public void setHandleFlags(boolean frame, boolean scale, boolean rotate) {
        showFrame = frame;
        showScale = scale;
        showRotate = rotate;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    /** Lets go of the bitmap and the placement; the alpha stays. */
    public void clear() {
        bitmap = null;
        rect.setEmpty();
        rotation = 0;
    }

    public boolean isEmpty() {
        return bitmap == null;
    }

    public void draw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.save();
        canvas.rotate(rotation, rect.centerX(), rect.centerY());
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (editMode) {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2);
            framePaint.setColor(Color.WHITE);
            if (showFrame) canvas.drawRect(rect, framePaint);
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.CYAN);
            if (showScale) canvas.drawCircle(rect.right, rect.bottom, HANDLE / 2, framePaint);
            framePaint.setColor(Color.MAGENTA);
            if (showRotate) canvas.drawCircle(rect.right, rect.top, HANDLE / 2, framePaint);
        }
        canvas.restore();
    }

    /** Takes the other item's bitmap (shared, not copied), rectangle, rotation and alpha. */
    public void copyFrom(ItemView other) {
        bitmap = other.bitmap;
        rect.set(other.rect);
        rotation = other.rotation;
        alpha = other.alpha;
    }

    public void assignFrom(ItemView other) {
        copyFrom(other);
    }

    /** Drops this holder's reference to the bitmap, which another holder may still draw. */
    public void detach() {
        bitmap = null;
    }

    public void setRect(float l, float t, float r, float b) {
        rect.set(l, t, r, b);
    }

    public float getLeft() {
        return rect.left;
    }

    public float getTop() {
        return rect.top;
    }

    public float getRight() {
        return rect.right;
    }

    public float getBottom() {
        return rect.bottom;
    }

    public void setRotation(float angle) {
        rotation = angle;
    }

    /** resetRect puts the rectangle at the origin in the bitmap's size; false keeps it. */
    public void setBitmap(Bitmap bmp, boolean resetRect) {
        bitmap = bmp;
        if (resetRect) rect.set(0, 0, bmp.getWidth(), bmp.getHeight());
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    /** Maps the rectangle out of the old view matrix into the new one; the rotation stays. */
    public void updateMatrix(Matrix oldMatrix, Matrix newMatrix) {
        Matrix m = new Matrix();
        oldMatrix.invert(m);
        m.postConcat(newMatrix);
        m.mapRect(rect);
    }

    /** Draws the item, without handles, mapped through m. */
    public void drawWithMatrix(Canvas canvas, Matrix m) {
        boolean edit = editMode;
        editMode = false;
        canvas.save();
        canvas.concat(m);
        draw(canvas);
        canvas.restore();
        editMode = edit;
    }

    public void touchDown(float x, float y) {
        touchMode = NONE;
        if (bitmap == null) return;
        // The touch in the item's own unrotated frame.
        float[] p = {x, y};
        Matrix m = new Matrix();
        m.setRotate(-rotation, rect.centerX(), rect.centerY());
        m.mapPoints(p);
        if (canScale && AppUtil.spacing(p[0], p[1], rect.right, rect.bottom) <= HANDLE / 2) touchMode = SCALE;
        else if (canRotate && AppUtil.spacing(p[0], p[1], rect.right, rect.top) <= HANDLE / 2) touchMode = ROTATE;
        else if (rect.contains(p[0], p[1])) touchMode = MOVE;
        downX = lastX = x;
        downY = lastY = y;
        startRect.set(rect);
        startRotation = rotation;
    }

    public void touchMove(float x, float y) {
        float cx = rect.centerX(), cy = rect.centerY();
        if (touchMode == MOVE) {
            rect.offset(x - lastX, y - lastY);
        } else if (touchMode == SCALE) {
            // Against the corner's distance from the centre at touch-down, never 0 for an item: the corner follows the finger.
            float sx = AppUtil.spacing(cx, cy, x, y) / AppUtil.spacing(cx, cy, startRect.right, startRect.bottom), sy = sx;
            if (stretch) {
                float[] p = {x, y};
                Matrix m = new Matrix();
                m.setRotate(-rotation, cx, cy);
                m.mapPoints(p);
                sx = Math.abs(p[0] - cx) * 2 / startRect.width();
                sy = Math.abs(p[1] - cy) * 2 / startRect.height();
            }
            float hw = startRect.width() * sx / 2, hh = startRect.height() * sy / 2;
            rect.set(cx - hw, cy - hh, cx + hw, cy + hh);
        } else if (touchMode == ROTATE) {
            rotation = startRotation + AppUtil.rotation(cx, cy, x, y) - AppUtil.rotation(cx, cy, downX, downY);
        }
        lastX = x;
        lastY = y;
    }

    public void touchUp() {
        touchMode = NONE;
    }

    public boolean isScaling() {
        return touchMode == SCALE;
    }

    public boolean isRotating() {
        return touchMode == ROTATE;
    }
}
