/*
 * Robolectric tests of makeup studio rules. MakeupItemController maps categories to six saved
 * slots and remembers opacity and selection per category through finishEditing. MakeupView draws
 * twinkles. ItemView is checked for move, scale and rotate hit tests and for matrix remapping.
 * GogglesAdapter is checked for highlighting the tapped row. setUp reloads the ResMgr header and
 * resets the private static savedIndexes by reflection, so no selection carries over from an
 * earlier test.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.widget.FrameLayout;
import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.libapi.ResMgr;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudioRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppMain.saveFolderPath = app.getCacheDir() + "/"; // AppMain's class also loads libYouFace
        ResMgr.loadHeader(app);
        Field saved = MakeupItemController.class.getDeclaredField("savedIndexes");
        saved.setAccessible(true);
        // Six zeros, one per slot that categoryIndex can return.
        saved.set(null, new int[6]);
    }

    @Test
    public void categoryIndex() {
        // Categories 0 and 1 share slot 0, each category from 2 to 6 takes slot c-1, and -1 falls
        // back to slot 0.
        int[] slot = {0, 0, 1, 2, 3, 4, 5};
        for (int c = 0; c <= 6; c++) assertEquals(slot[c], MakeupItemController.categoryIndex(c));
        assertEquals(0, MakeupItemController.categoryIndex(-1));
    }

    @Test
    public void selectCategoryReportsOpacityAndSelection() {
        MakeupView view = new MakeupView(app);
        view.setPhoto(Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 320, 300);
        MakeupItemController c = view.controller;
        // Going by the test's name, x carries opacity and y the selected item. A fresh category 2
        // gives opacity 98 with nothing selected. After item 3 at opacity 50 is kept, it reports
        // 49 and 3.
        assertEquals(new Point(98, 0), c.selectCategory(2));
        c.applyAccessory(new MakeupStudio.AccItem(3, "acc/2/glasses_1.png"));
        c.setOpacity(0, 50);
        c.finishEditing(true);
        assertEquals(new Point(49, 3), c.selectCategory(2));
        c.finishEditing(true);
        // A selection whose item never loaded reports 0, except in category 5, which has no item.
        c.selectCategory(3);
        c.applyAccessory(new MakeupStudio.AccItem(2, "acc/3/missing.png"));
        c.finishEditing(true);
        assertEquals(0, c.selectCategory(3).y);
        c.finishEditing(true);
        c.selectCategory(5);
        c.applyAccessory(new MakeupStudio.AccItem(2, "acc/5/frame_1.png"));
        c.finishEditing(true);
        assertEquals(2, c.selectCategory(5).y);
        // Passing false drops the edit, so category 5 reads back as unselected.
        c.finishEditing(false);
        assertEquals(0, c.selectCategory(5).y);
        c.finishEditing(true);
        // Categories 1 and 6 keep their own selections.
        c.selectCategory(1);
        c.applyAccessory(new MakeupStudio.AccItem(3, "acc/1/earring_1.png"));
        c.finishEditing(true);
        c.selectCategory(6);
        c.applyAccessory(new MakeupStudio.AccItem(2, "acc/6/hat_1.png"));
        c.finishEditing(true);
        assertEquals(3, c.selectCategory(1).y);
    }

    @Test
    public void resizingToItsOwnSizeKeepsTheBitmapUsable() {
        Bitmap still = Bitmap.createBitmap(new int[12], 4, 3, Bitmap.Config.ARGB_8888);
        // Asks for the bitmap's own 4x3 size, and the result must not be recycled.
        assertFalse(new MakeupView(app).controller.getResizedBitmap(still, 4, 3).isRecycled());
    }

    @Test
    public void twinklesWithoutFramesAreWhiteCircles() {
        MakeupView view = new MakeupView(app);
        view.setPhoto(Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 320, 300);
        // The TwinkleAnim is built with no frames. The whole 320x300 view is drawn, and at least
        // one pure white pixel must appear.
        view.twinkle(new TwinkleAnim(app));
        Bitmap shot = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int white = 0;
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 300; y++) if (shot.getPixel(x, y) == Color.WHITE) white++;
        assertTrue(white > 0);
    }

    @Test
    public void itemHitTestsAndMatrix() {
        ItemView it = new ItemView();
        it.setEditFlags(false, true, true);
        it.touchDown(150, 130);
        it.touchMove(160, 135);
        // Before a bitmap is set, a drag leaves the item where it was.
        assertEquals(0, it.getLeft(), 0); // empty: nothing to move
        it.setBitmap(Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888), false);
        it.setRect(100, 100, 200, 160);
        // The rect 100,100 to 200,160 has its centre at (150,130). A drag by (10,5) moves every
        // edge by that amount.
        it.touchDown(150, 130); // body
        assertFalse(it.isScaling() || it.isRotating());
        it.touchMove(160, 135);
        it.touchUp();
        assertRect(it, 110, 105, 210, 165);
        it.touchDown(300, 300); // outside
        it.touchMove(310, 310);
        assertRect(it, 110, 105, 210, 165);
        it.touchDown(210, 165); // scale handle, bottom-right: twice as far from the centre
        assertTrue(it.isScaling());
        // The centre is now (160,135). The handle's offset of (50,30) becomes (100,60), doubling
        // the half-sizes to 100 and 60, which gives 60,75 to 260,195.
        it.touchMove(260, 195);
        it.touchUp();
        assertRect(it, 60, 75, 260, 195);
        it.touchDown(260, 75); // rotate handle, top-right: a quarter turn
        assertTrue(it.isRotating() && !it.isScaling());
        // The offset from the centre turns from (100,-60) to (60,100), a quarter turn in screen
        // coordinates. The bottom-right offset (100,60) then lies at (-60,100), which is
        // (100,235).
        it.touchMove(220, 235);
        it.touchUp();
        it.touchDown(100, 235); // the scale handle, turned with the item
        assertTrue(it.isScaling());
        it.touchUp();

        Matrix from = new Matrix(), to = new Matrix();
        from.setScale(2, 2);
        to.setTranslate(5, 5);
        // The rect 60,75 to 260,195 is divided by 2 to undo from, giving 30,37.5 to 130,97.5.
        // Shifting by 5 for to gives 35,42.5 to 135,102.5.
        it.updateMatrix(from, to);
        assertRect(it, 35, 42.5f, 135, 102.5f);
    }

    static void assertRect(ItemView it, float l, float t, float r, float b) {
        assertArrayEquals(new float[]{l, t, r, b},
                new float[]{it.getLeft(), it.getTop(), it.getRight(), it.getBottom()}, 0.01f);
    }

    @Test
    public void gogglesAdapterHighlightsTheTappedItem() {
        // A one-element array lets the lambda record the tapped position.
        int[] tapped = {-1};
        ArrayList<String> assets = new ArrayList<>(Arrays.asList("acc/2/glasses_1.png", "acc/2/glasses_2.png", "acc/2/glasses_3.png"));
        GogglesAdapter adapter = new GogglesAdapter(app, assets, p -> tapped[0] = p, "accessory");
        FrameLayout parent = new FrameLayout(app);
        GogglesAdapter.ViewHolder[] rows = new GogglesAdapter.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // Holders are created and bound by hand, with no RecyclerView, so each row's view can
            // be inspected directly.
            rows[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(rows[i], i);
        }
        assertNotNull(rows[2].imageView.getDrawable());
        rows[1].itemView.performClick();
        assertEquals(1, tapped[0]);
        assertTrue(StudioTest.lit(rows[1].itemView));
        assertFalse(StudioTest.lit(rows[0].itemView) || StudioTest.lit(rows[2].itemView));
        // Nothing is rebound between taps, so row 1 must lose its highlight without
        // onBindViewHolder running again.
        rows[2].itemView.performClick();
        assertEquals(2, tapped[0]);
        assertFalse(StudioTest.lit(rows[1].itemView));
    }
}
