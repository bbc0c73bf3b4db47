/*
 * Places accessory bitmaps on a face photo shown in a MakeupView, using facial landmark points,
 * and keeps one committed item per category (1 to 4 and 6) beside a working pair, mainItem and
 * secondaryItem, that is being edited. setLandmarks derives anchor points and then calls
 * snapshotMatrix, which saves the view matrix and clears every committed item. selectCategory
 * copies a category's committed item into the working pair, applyAccessory loads and places a
 * bitmap, and confirmOrCancel either writes the pair back or restores the saved accessory id.
 * Category 5 is a frame cover handed to the view, not an item. The view, the working pair,
 * currentMode and savedIndexes are static, so they are shared by every controller and by the
 * static noneAsscessaries.
 */
package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;

public class MakeupItemController {
    /**
     * Set by each constructor, so the most recently built controller's view is the one every
     * instance and the static noneAsscessaries use.
     */
    private static MakeupView makeupView;
    /**
     * Working copy of the selected category's accessory, drawn on top by drawItems while
     * currentMode is not -1.
     */
    private static ItemView mainItem = new ItemView();
    /**
     * Second working item, drawn and given a mirrored bitmap only in category 1.
     */
    private static ItemView secondaryItem = new ItemView();
    /**
     * -1 means no category is selected; otherwise a category id from 1 to 6.
     */
    private static int currentMode = -1;
    /**
     * Chosen accessory id per category slot, indexed through categoryIndex; 0 means none chosen.
     */
    private static int[] savedIndexes = new int[6];
    private float baseScale;
    /**
     * Category 6 rectangle in photo coordinates, computed from facePoints on first placement and
     * reused on later placements.
     */
    float mapX0, mapY0, mapX1, mapY1;
    private float secondLeft, secondTop, secondRight;
    private float[] itemRect;
    private float[] secondRect;
    private float[] mappoint;
    /**
     * Scratch values whose meaning changes per branch; in the category 3 and 4 reuse branches
     * itemRight holds the top edge and itemTop the right edge.
     */
    private float itemLeft, itemTop, itemRight;
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Ten x,y pairs built by setLandmarks; null until then. Outside loadAssetOverlay they are kept
     * in view coordinates.
     */
    private float[] anchorPoints = null;
    /**
     * Two landmark points kept in photo coordinates; they are never mapped by a matrix.
     */
    private float[] refPoints = null;
    /**
     * Face tilt from the two eye midpoints, applied to categories 2, 4 and 6 when they are first
     * placed.
     */
    private float angle = 0;
    private boolean isCurrentItem = false;
    /**
     * Committed items per category; modeOneSecondItem is the partner of modeOneItem and is drawn
     * only when modeOneItem is not empty.
     */
    private ItemView modeOneItem = new ItemView();
    private ItemView modeOneSecondItem = new ItemView();
    private ItemView modeThreeItem = new ItemView();
    private ItemView modeTwoItem = new ItemView();
    private ItemView modeFourItem = new ItemView();
    private ItemView modeSixItem = new ItemView();
    /**
     * Accessory id the current category had when it was selected; a cancel writes it back to
     * savedIndexes.
     */
    private int savedIndex = -1;
    private boolean allowEdit = false, ready = true;
    private boolean deleteFlag;
    /**
     * Copy of the view matrix the items are laid out with; updateTransform treats it as the old
     * matrix. Null until snapshotMatrix runs.
     */
    private Matrix photoMatrix = null;
    private int i_touchab = -1, j_touchab = -1;
    /**
     * Screen position of the last ACTION_DOWN.
     */
    private PointF m_dragStart = new PointF();
    private Paint m_paint;
    // 0 = idle, 1 = single-finger drag, 2 = multi-touch
    private int m_nMode = 0;
    /**
     * Flat x,y landmark array in photo coordinates; setLandmarks keeps the caller's array by
     * reference, and category 6 reads up to index 139.
     */
    private float[] facePoints = new float[140];
    private float zoomLevel = 0;

    /**
     * Storing into the static field means a second controller redirects the shared view for all of
     * them.
     */
    public MakeupItemController(MakeupView photoView) {
        makeupView = photoView;
        initItems();
    }

    /**
     * Resets the touch mode, sets the working items' edit and handle flags, and gives every
     * committed item a default alpha of 250 out of 255.
     */
    public void initItems() {
        m_nMode = 0;
        mainItem.setEditFlags(false, true, true);
        mainItem.setHandleFlags(true, true, true);
        secondaryItem.setEditFlags(false, true, true);
        secondaryItem.setHandleFlags(true, true, true);
        modeOneItem.setAlpha(250);
        modeOneSecondItem.setAlpha(250);
        modeThreeItem.setAlpha(250);
        modeTwoItem.setAlpha(250);
        modeFourItem.setAlpha(250);
        modeSixItem.setAlpha(250);
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setDither(true);
        m_paint.setFilterBitmap(true);
    }

    /**
     * Clears each committed item and then sets alpha back to the 250 default, so a cleared slot
     * starts at the same opacity as a new one.
     */
    public void resetItems() {
        try {
            modeOneItem.clear();
            modeOneSecondItem.clear();
            modeThreeItem.clear();
            modeTwoItem.clear();
            modeFourItem.clear();
            modeSixItem.clear();
            modeOneItem.setAlpha(250);
            modeOneSecondItem.setAlpha(250);
            modeThreeItem.setAlpha(250);
            modeTwoItem.setAlpha(250);
            modeFourItem.setAlpha(250);
            modeSixItem.setAlpha(250);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws committed items in the order 1 (with its partner), 2, 4, 6, 3, skipping the current
     * category's committed copy because the working copy stands in for it and is drawn last, on
     * top.
     */
    public void drawItems(Canvas canvas) {
        try {
            if (currentMode != 1) {
                if (!modeOneItem.isEmpty()) {
                    modeOneItem.draw(canvas);
                    modeOneSecondItem.draw(canvas);
                }
            }
            if (currentMode != 2) {
                if (!modeTwoItem.isEmpty()) {
                    modeTwoItem.draw(canvas);
                }
            }
            if (currentMode != 4) {
                if (!modeFourItem.isEmpty()) {
                    modeFourItem.draw(canvas);
                }
            }
            if (currentMode != 6) {
                if (!modeSixItem.isEmpty()) {
                    modeSixItem.draw(canvas);
                }
            }
            if (currentMode != 3) {
                if (!modeThreeItem.isEmpty()) {
                    modeThreeItem.draw(canvas);
                }
            }
            // Drawn for any selected category, including 5, which has no committed slot.
            if (currentMode != -1) {
                mainItem.draw(canvas);
                if (currentMode == 1) {
                    secondaryItem.draw(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects a category and loads its committed item into the working pair. Returns x as an
     * opacity percent and y as the accessory id to show, 0 when the category has no item. Category
     * 5 has no case, so mainItem keeps its content and y is the saved id.
     */
    public Point selectCategory(int categoryId) {
        Point result = new Point();
        currentMode = categoryId;
        isCurrentItem = true;
        // Saved before any change so a cancel can restore it.
        savedIndex = savedIndexes[categoryIndex(categoryId)];
        switch (currentMode) {
            case 1:
                mainItem.copyFrom(modeOneItem);
                secondaryItem.copyFrom(modeOneSecondItem);
                if (modeOneItem.isEmpty()) isCurrentItem = false;
                break;
            case 2:
                mainItem.copyFrom(modeTwoItem);
                if (modeTwoItem.isEmpty()) isCurrentItem = false;
                break;
            case 3:
                mainItem.copyFrom(modeThreeItem);
                if (modeThreeItem.isEmpty()) isCurrentItem = false;
                break;
            case 4:
                mainItem.copyFrom(modeFourItem);
                if (modeFourItem.isEmpty()) isCurrentItem = false;
                break;
            case 6:
                mainItem.copyFrom(modeSixItem);
                if (modeSixItem.isEmpty()) isCurrentItem = false;
                break;
        }
        // Converts alpha to a percent with truncation: alpha 250 gives (int) 98.04 = 98.
        result.x = (int) (mainItem.getAlpha() / 255.0 * 100);
        if (MakeupItemController.currentMode == 5)
            result.y = savedIndex;
        else
            result.y = mainItem.isEmpty() ? 0 : savedIndex;
        return result;
    }

    /**
     * Loads an asset bitmap and sizes mainItem (and secondaryItem in category 1) from the anchors.
     * Anchors are taken into photo coordinates, the rectangle is built there and mapped to view
     * coordinates, and each rectangle keeps the bitmap's aspect ratio. Any exception is printed
     * and swallowed, leaving the items as far as they got.
     */
    public void loadAssetOverlay(String photoName) {
        try {
            Bitmap bitmap = ResMgr.getAssetImage(MyApplication.getContext(), photoName);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            makeupView.getPhotoMatrix().invert(matrix);
            matrix.mapPoints(anchorPoints);

            // Category 1 is always placed fresh from landmarks, even when an item is already set.
            if (currentMode == 1) {
                float nose_left_x = anchorPoints[4],
                        nose_left_y = anchorPoints[5],
                        nose_right_x = anchorPoints[6],
                        nose_right_y = anchorPoints[7];
                float r_eye_left_x = refPoints[0],
                        r_eye_left_y = refPoints[1],
                        r_eye_right_x = refPoints[2],
                        r_eye_right_y = refPoints[3];
                // Built from anchor pairs 2 and 3, with the first corner moved 60 left and 60 down
                // in photo pixels before mapping.
                itemRect = new float[]{nose_left_x - 60, nose_left_y + 60, nose_right_x, nose_right_y};
                makeupView.getPhotoMatrix().mapPoints(itemRect);
                mainItem.setRect(itemRect[0], itemRect[1], itemRect[2], itemRect[3]);
                secondRect = new float[]{r_eye_left_x - 50, r_eye_left_y + 50, r_eye_right_x + 20, r_eye_right_y + 20};
                makeupView.getPhotoMatrix().mapPoints(secondRect);
                secondaryItem.setRect(secondRect[0], secondRect[1], secondRect[2], secondRect[3]);
                // itemTop and secondTop hold the bottom edge here; left, right and bottom stay
                // fixed and only the top moves.
                itemLeft = mainItem.getLeft();
                itemRight = mainItem.getRight();
                itemTop = mainItem.getBottom();
                secondLeft = secondaryItem.getLeft();
                secondRight = secondaryItem.getRight();
                secondTop = secondaryItem.getBottom();
                // Height = width * h / w: a 200 wide rectangle with a 400x100 bitmap becomes 50
                // high.
                mainItem.setRect(itemLeft, itemTop - (itemRight - itemLeft) / w * h, itemRight, itemTop);
                // Uses the same w and h as mainItem because its bitmap is a flipped copy of the
                // same image.
                secondaryItem.setRect(secondLeft, secondTop - (secondRight - secondLeft) / w * h, secondRight, secondTop);
            } else if (currentMode == 2) {
                if (mainItem.isEmpty()) {
                    Log.e("Point 8", anchorPoints[8] + "," + anchorPoints[10] + "," + anchorPoints[11]);
                    Log.e("Width", w + "," + h);
                    // Integer arithmetic: with bitmapWidth 1080 and w 500, margin = 1080 * 100 /
                    // 1080 = 100.
                    int margin = MyUtils.bitmapWidth * (w / 5) / 1080;
                    float nose_left_x = itemLeft = anchorPoints[8] - margin, nose_right_x = itemRight = anchorPoints[10], nose_right_y = itemTop = anchorPoints[11];
                    // With d = right x minus left x, the rectangle spans left x to right x + d,
                    // width 2d, centred vertically on the anchor y.
                    itemLeft = nose_right_x - nose_left_x;
                    itemLeft *= 2;
                    // Half the height a 2d wide copy of the bitmap needs: left 100, right 200,
                    // bitmap 400x100 gives d 100, width 200 and glass_h 25, so the box is 50 high.
                    float glass_h = h * (itemLeft / w) / 2;
                    itemLeft = itemLeft / 2 + nose_right_x;
                    itemRect = new float[]{nose_left_x, nose_right_y - glass_h, itemLeft, nose_right_y + glass_h};
                    makeupView.getPhotoMatrix().mapPoints(itemRect);
                    // After mapping, the left edge moves right by w / 8 view pixels, an integer
                    // division of the bitmap width.
                    mainItem.setRect(itemRect[0] + w / 8, itemRect[1], itemRect[2], itemRect[3]);
                    // Rotation is set only on first placement; a later bitmap keeps whatever
                    // rotation the item has.
                    mainItem.setRotation(angle);
                } else {
                    // Keeps left, right and bottom of the placed item and recomputes only the top
                    // for the new bitmap's ratio.
                    itemLeft = mainItem.getLeft();
                    itemRight = mainItem.getRight();
                    itemTop = mainItem.getBottom();
                    mainItem.setRect(itemLeft, itemTop - (itemRight - itemLeft) / w * h, itemRight, itemTop);
                }
            } else if (currentMode == 3) {
                if (mainItem.isEmpty()) {
                    // Left x from anchor 12, right x from anchor 14, top from anchor 15.
                    float mustache_left_x = itemLeft = anchorPoints[12];
                    itemRight = anchorPoints[13];
                    float mustache_right_x = itemRight = anchorPoints[14];
                    // Same widening as category 2: left 100 and right 150 give width 100 spanning
                    // 100 to 200.
                    itemLeft = mustache_right_x - mustache_left_x;
                    itemLeft *= 2;
                    float mustache_w = itemLeft;
                    itemLeft = mustache_w / 2 + mustache_right_x;
                    float must_rect_top = anchorPoints[15];
                    // Bottom = top + width * h / w; a 100 wide box with a 200x80 bitmap is 40
                    // high.
                    float moustache_h = mustache_w / w * h + must_rect_top;
                    itemRect = new float[]{mustache_left_x, must_rect_top, itemLeft, moustache_h};
                    makeupView.getPhotoMatrix().mapPoints(itemRect);
                    mainItem.setRect(itemRect[0], itemRect[1], itemRect[2], itemRect[3]);
                } else {
                    // itemRight holds the top and itemTop the right; left, top and right stay and
                    // the bottom is recomputed from the new ratio.
                    itemLeft = mainItem.getLeft();
                    itemRight = mainItem.getTop();
                    itemTop = mainItem.getRight();
                    mainItem.setRect(itemLeft, itemRight, itemTop, (itemTop - itemLeft) / w * h + itemRight);
                }
            } else if (currentMode == 4) {
                if (mainItem.isEmpty()) {
                    // Anchors 16 to 19 are the two eye midpoints from setLandmarks.
                    float face_left_x = itemLeft = anchorPoints[16], face_left_y = itemRight = anchorPoints[17], face_right_x = itemTop = anchorPoints[18], face_right_y = anchorPoints[19];
                    // Two reference points in the bitmap's own pixels that are meant to land on
                    // the two face anchors.
                    float[] faceAcc = new float[]{92.0f, 92.0f, 245.0f, 95.0f};
                    // Scale is the AppUtil.spacing between the face anchors divided by that
                    // between the reference points.
                    float oriScale = AppUtil.spacing(face_left_x, face_left_y, face_right_x, face_right_y) / AppUtil.spacing(faceAcc[0], faceAcc[1], faceAcc[2], faceAcc[3]);
                    // Reference centre x is (92 + 245) / 2 = 168.5.
                    float res_center_x = (faceAcc[0] + faceAcc[2]) / 2;
                    float face_center_x = (itemLeft + itemTop) / 2;
                    itemLeft = face_center_x;
                    // Left = face centre x - 168.5 * scale, top = first anchor y - 92 * scale,
                    // right = face centre x + (w - 168.5) * scale, bottom = second anchor y + (h -
                    // 95) * scale; with scale 0.5 and centre 300 the left edge is 215.75.
                    float[] accRect = new float[]{itemTop = face_center_x - res_center_x * oriScale, itemRight -= faceAcc[1] * oriScale,
                            (w - res_center_x) * oriScale + face_center_x, (h - faceAcc[3]) * oriScale + face_right_y};
                    makeupView.getPhotoMatrix().mapPoints(accRect);
                    mainItem.setRect(accRect[0], accRect[1], accRect[2], accRect[3]);
                    mainItem.setRotation(angle);
                } else {
                    // Same reuse rule as category 3: left, top and right kept, bottom from the new
                    // aspect ratio.
                    itemLeft = mainItem.getLeft();
                    itemRight = mainItem.getTop();
                    itemTop = mainItem.getRight();
                    mainItem.setRect(itemLeft, itemRight, itemTop, (itemTop - itemLeft) / w * h + itemRight);
                }
            } else if (currentMode == 6) {
                // The rectangle placed here comes from facePoints 136 to 139; the itemLeft,
                // itemRight and itemTop values computed first are not used for it.
                if (mainItem.isEmpty()) {
                    float left_x = anchorPoints[8], right_x0 = anchorPoints[9], right_x = anchorPoints[10], top_y = anchorPoints[11];
                    itemLeft = left_x;
                    itemRight = right_x0;
                    itemRight = right_x;
                    itemTop = top_y;
                    Log.e("Width", "" + w);
                    itemLeft = itemRight - itemLeft;
                    itemLeft *= 3;
                    itemLeft = itemLeft / 2 + itemRight;
                    // With dx = x138 - x136, the box widens by dx / 2.5 on each side: x136 100 and
                    // x138 200 give 60 to 240.
                    mapX0 = facePoints[136] - (facePoints[138] - facePoints[136]) / 2.5f;
                    // Top sits one vertical gap above point 137: y137 300 and y139 340 give top
                    // 260, bottom 300.
                    mapY0 = facePoints[137] - (facePoints[139] - facePoints[137]) / 1.0f;
                    mapX1 = facePoints[138] + (facePoints[138] - facePoints[136]) / 2.5f;
                    mapY1 = facePoints[137];
                    // Kept in fields so the reuse branch can map the same photo-space box by the
                    // current matrix.
                    mappoint = new float[]{mapX0, mapY0, mapX1, mapY1};
                    makeupView.getPhotoMatrix().mapPoints(mappoint);
                    mainItem.setRect(mappoint[0], mappoint[1], mappoint[2], mappoint[3]);
                    mainItem.setRotation(angle);
                } else {
                    // Reuses the place this category last got from landmarks, mapped by the current
                    // view matrix.
                    mappoint = new float[]{mapX0, mapY0, mapX1, mapY1};
                    makeupView.getPhotoMatrix().mapPoints(mappoint);
                    mainItem.setRect(mappoint[0], mappoint[1], mappoint[2], mappoint[3]);
                }
            }
            // Returns the anchors to view coordinates, as snapshotMatrix and updateTransform
            // expect.
            makeupView.getPhotoMatrix().mapPoints(anchorPoints);
            mainItem.setBitmap(bitmap, false);
            if (MakeupItemController.currentMode == 1) {
                // Category 1's second item shows a mirrored copy of the same bitmap.
                Bitmap reverse = BitmapHelper.getFlipBitmap(bitmap, 1);
                secondaryItem.setBitmap(reverse, false);
            }
            isCurrentItem = true;
            // Placement leaves both items out of edit mode; setEditing turns it back on.
            mainItem.setEditMode(false);
            secondaryItem.setEditMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends any editing, records the current view matrix as the baseline for updateTransform,
     * clears all committed items and moves the anchors into view coordinates. It maps the anchors
     * each time it runs, so it belongs once after each setLandmarks.
     */
    public void snapshotMatrix() {
        try {
            m_nMode = 0;
            ready = false;
            allowEdit = false;
            currentMode = -1;
            photoMatrix = new Matrix(makeupView.getPhotoMatrix());
            resetItems();
            photoMatrix.mapPoints(anchorPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles bm, so the caller must not use it after this call, unless bm itself comes back
     * (same size and bm immutable).
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Width and height scale separately, so aspect ratio is not kept: 200x100 to 100x100
        // scales by 0.5 and 1.0.
        int width = bm.getWidth(), height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (resizedBitmap != bm) bm.recycle();
        return resizedBitmap;
    }

    /**
     * Same mode reset as the start of snapshotMatrix, without touching the matrix, anchors or
     * items.
     */
    public void resetState() {
        try {
            ready = false;
            allowEdit = false;
            currentMode = -1;
            m_nMode = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag goes on as isConfirm, so true commits the working pair and false cancels it.
     */
    public void finishEditing(boolean skipConfirm) {
        try {
            ready = true;
            allowEdit = false;
            if (currentMode != -1)
                confirmOrCancel(skipConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm copies the working pair into the current category's slot and detaches it; category 5
     * has no slot and only ends the session. Cancel writes back the accessory id saved at
     * selection and clears the working pair, leaving the committed copy, which drawItems shows
     * again once currentMode is -1.
     */
    public void confirmOrCancel(boolean isConfirm) {
        if (isConfirm) {
            switch (currentMode) {
                case 1:
                    modeOneItem.assignFrom(mainItem);
                    modeOneSecondItem.assignFrom(secondaryItem);
                    break;
                case 2:
                    modeTwoItem.assignFrom(mainItem);
                    break;
                case 3:
                    modeThreeItem.assignFrom(mainItem);
                    break;
                case 4:
                    modeFourItem.assignFrom(mainItem);
                    break;
                case 6:
                    modeSixItem.assignFrom(mainItem);
                    break;
                default:
            }
            mainItem.detach();
            secondaryItem.detach();
        } else {
            int id = MakeupItemController.categoryIndex(MakeupItemController.currentMode);
            // A frame cover has no committed copy to fall back to, so a cancel removes it and
            // records none.
            if (MakeupItemController.currentMode == 5) {
                savedIndexes[id] = 0;
                makeupView.setFrameCover(null);
            } else {
                savedIndexes[id] = savedIndex;
                mainItem.clear();
                secondaryItem.clear();
            }
        }
        // Runs for both outcomes, so every path ends with no category selected and editing off.
        MakeupItemController.currentMode = -1;
        allowEdit = false;
        makeupView.invalidate();
    }

    /**
     * Removes the current category's accessory by recording none and clearing the working pair or
     * frame; the committed copy is only replaced if this is later confirmed.
     */
    public static void noneAsscessaries() {
        int id = MakeupItemController.categoryIndex(MakeupItemController.currentMode);
        savedIndexes[id] = 0;
        if (MakeupItemController.currentMode == 5) {
            makeupView.setFrameCover(null);
        } else {
            mainItem.clear();
            secondaryItem.clear();
        }
        makeupView.invalidate();
    }

    /**
     * Records the id before placing. With no category selected, categoryIndex gives 0, so slot 0
     * receives the id.
     */
    public void applyAccessory(MakeupStudio.AccItem item) {
        int id = categoryIndex(currentMode);
        savedIndexes[id] = item.id;
        // Category 5 hands a bitmap path to the view instead of loading an item overlay.
        if (currentMode == 5)
            makeupView.setFrameCover(ResMgr.getBitmapPath(item.imageName, 1));
        else
            loadAssetOverlay(item.imageName);
        makeupView.invalidate();
    }

    /**
     * The flag stays set even with no category, so the next selected category starts editable once
     * loadAssetOverlay has run.
     */
    public void setEditing(boolean visible) {
        allowEdit = visible;
        if (currentMode != -1) {
            mainItem.setEditMode(allowEdit);
            secondaryItem.setEditMode(allowEdit);
        }
        makeupView.invalidate();
    }

    public void setOpacity(int which, int percent) {
        if (currentMode != -1) {
            // Percent to alpha with truncation: 50 gives 127, 98 gives 249. Only the working pair
            // changes until a confirm.
            int val = (int) (percent / 100.0 * 255.0);
            mainItem.setAlpha(val);
            secondaryItem.setAlpha(val);
        }
        makeupView.invalidate();
    }

    /**
     * Moves every item and the anchors from the layout of photoMatrix to that of newMatrix, then
     * stores a copy of newMatrix as the new baseline. photoMatrix must already be set by
     * snapshotMatrix.
     */
    public void updateTransform(Matrix newMatrix) {
        try {
            mainItem.updateMatrix(photoMatrix, newMatrix);
            secondaryItem.updateMatrix(photoMatrix, newMatrix);
            modeOneItem.updateMatrix(photoMatrix, newMatrix);
            modeOneSecondItem.updateMatrix(photoMatrix, newMatrix);
            modeThreeItem.updateMatrix(photoMatrix, newMatrix);
            modeTwoItem.updateMatrix(photoMatrix, newMatrix);
            modeFourItem.updateMatrix(photoMatrix, newMatrix);
            modeSixItem.updateMatrix(photoMatrix, newMatrix);

            // Anchors go back to photo coordinates through the old matrix and forward through the
            // new one.
            Matrix reverse = new Matrix();
            photoMatrix.invert(reverse);
            reverse.mapPoints(anchorPoints);
            newMatrix.mapPoints(anchorPoints);
            photoMatrix = new Matrix(newMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only the committed items, in the same order as drawItems, through the inverse of the
     * view matrix so they land in photo coordinates; the working pair is not drawn.
     */
    public void drawInPhotoSpace(Canvas canvas) {
        try {
            Matrix reverseMatrix = new Matrix();
            makeupView.getPhotoMatrix().invert(reverseMatrix);
            if (!modeOneItem.isEmpty()) {
                modeOneItem.drawWithMatrix(canvas, reverseMatrix);
                modeOneSecondItem.drawWithMatrix(canvas, reverseMatrix);
            }
            if (!modeTwoItem.isEmpty()) {
                modeTwoItem.drawWithMatrix(canvas, reverseMatrix);
            }
            if (!modeFourItem.isEmpty()) {
                modeFourItem.drawWithMatrix(canvas, reverseMatrix);
            }
            if (!modeSixItem.isEmpty()) {
                modeSixItem.drawWithMatrix(canvas, reverseMatrix);
            }
            if (!modeThreeItem.isEmpty()) {
                modeThreeItem.drawWithMatrix(canvas, reverseMatrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the anchor pairs the placement code reads, keeps the caller's array by reference and
     * ends with snapshotMatrix, which clears all committed items.
     */
    public void setLandmarks(float[] points) {
        try {
            facePoints = points;
            // Pairs 0 to 3 copy landmark points 0 to 3; category 1 uses pairs 2 and 3.
            anchorPoints = new float[20];
            anchorPoints[0] = points[0];
            anchorPoints[1] = points[1];
            anchorPoints[2] = points[2];
            anchorPoints[3] = points[3];
            anchorPoints[4] = points[4];
            anchorPoints[5] = points[5];
            anchorPoints[6] = points[6];
            anchorPoints[7] = points[7];
            // Taken from landmark points (32, 33) and (26, 27); category 1 sizes its second item
            // from them.
            refPoints = new float[4];
            refPoints[0] = points[32];
            refPoints[1] = points[33];
            refPoints[2] = points[26];
            refPoints[3] = points[27];
            // Distance between landmark points (54, 55) and (0, 1), used below to set how far left
            // anchor 4 sits.
            float nb_pix_eyes_nose = AppUtil.spacing(points[54], points[55], points[0], points[1]);
            float y = points[55];
            // ny moves up from point (54, 55) by its distance to point (124, 125), and nx is what
            // AppUtil.getXPos gives for ny on that pair.
            float ny = y - AppUtil.spacing(points[54], points[55], points[124], points[125]);
            float nx = AppUtil.getXPos(ny, points[54], points[55], points[124], points[125]);
            // Anchor 4 sits 1.08 times that distance left of anchor 5 at the same y: a distance of
            // 100 puts it at nx - 108.
            anchorPoints[8] = nx - (nb_pix_eyes_nose + nb_pix_eyes_nose * .08f);
            anchorPoints[9] = ny;
            anchorPoints[10] = nx;
            anchorPoints[11] = ny;
            // x values from landmark points 8 and 16; both ends use point 16's y value from index
            // 17.
            float right_mustache_x = points[16], right_mustache_y = points[17],
                    left_mustache_x = points[8], left_mustache_y = right_mustache_y;
            anchorPoints[12] = left_mustache_x;
            anchorPoints[13] = left_mustache_y;
            anchorPoints[14] = right_mustache_x;
            anchorPoints[15] = left_mustache_y;
            // Each end is the average of two landmark points, giving anchors 8 and 9 and the face
            // angle.
            float eye_upper_x = (points[72] + points[78]) / 2, eye_upper_y = (points[73] + points[79]) / 2,
                    eye_down_x = (points[84] + points[90]) / 2, eye_down_y = (points[85] + points[91]) / 2;
            anchorPoints[16] = eye_upper_x;
            anchorPoints[17] = eye_upper_y;
            anchorPoints[18] = eye_down_x;
            anchorPoints[19] = eye_down_y;
            angle = AppUtil.rotation(eye_upper_x, eye_upper_y, eye_down_x, eye_down_y);
            // Must come last, after the anchors exist, because it maps them by the current view
            // matrix.
            snapshotMatrix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears drag state, then passes the down to the working items only while editing is allowed
     * and a category is selected.
     */
    public void onTouchDown(float x, float y) {
        try {
            j_touchab = -1;
            i_touchab = -1;
            dragDeltaY = 0;
            dragDeltaX = 0;
            if (allowEdit && currentMode != -1) {
                mainItem.touchDown(x, y);
                // secondaryItem gets the down only when mainItem, after its own touchDown, reports
                // neither scaling nor rotating.
                if (currentMode == 1 && !mainItem.isScaling() && !mainItem.isRotating()) {
                    secondaryItem.touchDown(x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchMove(float x, float y) {
        try {
            // With no category, the offset from m_dragStart is stored only while i_touchab is not
            // negative.
            if (currentMode == -1) {
                float deltaX = x - m_dragStart.x, deltaY = y - m_dragStart.y;
                if (i_touchab >= 0) {
                    dragDeltaX = deltaX;
                    dragDeltaY = deltaY;
                }
            } else if (m_nMode == 1) {
                mainItem.touchMove(x, y);
                if (currentMode == 1)
                    secondaryItem.touchMove(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchUp() {
        try {
            // Both items get touchUp whenever a category is selected, whatever the edit flag.
            if (currentMode != -1) {
                mainItem.touchUp();
                secondaryItem.touchUp();
            } else {
                j_touchab = -1;
                i_touchab = -1;
                dragDeltaY = 0;
                dragDeltaX = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a small state machine in m_nMode: a down starts a single-finger drag, a second finger
     * switches to multi-touch, which stops moves, and the final up goes back to idle.
     */
    public void onTouchEvent(MotionEvent event) {
        try {
            // Masking drops the pointer index so secondary pointer events match their base action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // ACTION_POINTER_UP and ACTION_CANCEL have no case, so mode 2 stays until the
                // final ACTION_UP.
                case MotionEvent.ACTION_POINTER_DOWN:
                    m_nMode = 2;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Recorded before onTouchDown so later move deltas are measured from this
                    // point.
                    m_dragStart.set(event.getX(), event.getY());
                    onTouchDown(event.getX(), event.getY());
                    m_nMode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (m_nMode == 1) {
                        onTouchMove(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    m_nMode = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps categories 1 to 6 onto slots 0 to 5. Any other value, including -1, gives 0, so the
     * result always indexes savedIndexes.
     */
    public static int categoryIndex(int accType) {
        if (accType == 1) return 0;
        if (accType == 2) return 1;
        if (accType == 3) return 2;
        if (accType == 4) return 3;
        if (accType == 5) return 4;
        if (accType == 6) return 5;
        return 0;
    }
}
