package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

// SKELETON: filled by the makeup-studio issue
public class ItemView {
    public void setEditFlags(boolean a, boolean b, boolean c) {}
    public void setHandleFlags(boolean a, boolean b, boolean c) {}
    public void setAlpha(int alpha) {}
    public int getAlpha() { return 0; }
    public void clear() {}
    public boolean isEmpty() { return true; }
    public void draw(Canvas canvas) {}
    public void copyFrom(ItemView other) {}
    public void assignFrom(ItemView other) {}
    public void detach() {}
    public void setRect(float l, float t, float r, float b) {}
    public float getLeft() { return 0; }
    public float getTop() { return 0; }
    public float getRight() { return 0; }
    public float getBottom() { return 0; }
    public void setRotation(float angle) {}
    public void setBitmap(Bitmap bmp, boolean resetRect) {}
    public void setEditMode(boolean edit) {}
    public void updateMatrix(Matrix oldMatrix, Matrix newMatrix) {}
    public void drawWithMatrix(Canvas canvas, Matrix m) {}
    public void touchDown(float x, float y) {}
    public void touchMove(float x, float y) {}
    public void touchUp() {}
    public boolean isScaling() { return false; }
    public boolean isRotating() { return false; }
}
