package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

// SKELETON: filled by the makeup-studio issue
public class MakeupView extends View {
    private final Matrix photoMatrix = new Matrix();

    public MakeupView(Context context) {
        super(context);
    }

    public Matrix getPhotoMatrix() {
        return photoMatrix;
    }

    public void setFrameCover(Bitmap cover) {
    }
}
