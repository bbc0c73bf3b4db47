package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted into the view (aspect kept, centred), the accessories of its
 * MakeupItemController, the frame cover over the photo and the twinkles. The face landmarks are
 * placed once the view has its size, and again for each new photo.
 */
public class MakeupView extends View {
    private final Matrix photoMatrix = new Matrix();
    final MakeupItemController controller = new MakeupItemController(this);
    Bitmap photo;
    private Bitmap frameCover;
    private float[] landmarks;
    private TwinkleAnim twinkle;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MakeupView(Context context) {
        super(context);
    }

    /** Photo pixels to view pixels. */
    public Matrix getPhotoMatrix() {
        return photoMatrix;
    }

    /** Shows bmp; its landmarks are placed now if the view has its size, else on the first one. */
    public void setPhoto(Bitmap bmp) {
        photo = bmp;
        landmarks = null;
        fitPhoto();
        invalidate();
    }

    /** Sets the cover drawn over the whole photo, or removes it (null). */
    public void setFrameCover(Bitmap cover) {
        frameCover = cover;
        invalidate();
    }

    /** Plays anim (its frames already set) over the face. */
    public void twinkle(TwinkleAnim anim) {
        float[] box = {landmarks[136], landmarks[137], landmarks[138], landmarks[139]};
        photoMatrix.mapPoints(box);
        anim.initTwinkles(12, new RectF(box[0], box[1], box[2], box[3]));
        twinkle = anim;
        invalidate();
    }

    /** The photo with the committed items and the frame cover, in the photo's size. */
    public Bitmap render() {
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        controller.drawInPhotoSpace(canvas);
        if (frameCover != null)
            canvas.drawBitmap(frameCover, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }

    private void fitPhoto() {
        if (getWidth() == 0 || photo == null) return;
        float s = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        photoMatrix.setScale(s, s);
        photoMatrix.postTranslate((getWidth() - photo.getWidth() * s) / 2, (getHeight() - photo.getHeight() * s) / 2);
        if (landmarks != null) {
            controller.updateTransform(photoMatrix);
        } else {
            landmarks = NativeFunc.getFaceLandmarks(photo);
            controller.setLandmarks(landmarks);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPhoto();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) return;
        canvas.drawBitmap(photo, photoMatrix, paint);
        controller.drawItems(canvas);
        if (frameCover != null) {
            RectF r = new RectF(0, 0, photo.getWidth(), photo.getHeight());
            photoMatrix.mapRect(r);
            canvas.drawBitmap(frameCover, null, r, paint);
        }
        if (twinkle != null) {
            twinkle.drawTwinkles(canvas);
            if (twinkle.isFinished()) twinkle = null;
            else invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        controller.onTouchEvent(event);
        invalidate();
        return true;
    }
}
