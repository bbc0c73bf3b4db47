package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

// SKELETON: filled by the photo-crop issue
public class MCropView extends View {
    public MCropView(Context context) {
        super(context);
    }

    public void setCropMode(int mode) {}
    public void setPhoto(Bitmap bitmap) {}
    public Rect getCropRect() { return null; }
    public void handleTouch(MotionEvent event) {}
}
