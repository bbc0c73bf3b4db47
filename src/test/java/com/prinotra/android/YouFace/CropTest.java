/*
 * Robolectric tests of PhotoCrop and its MCropView: the starting frame of each ratio, corner drags
 * that keep the ratio, clamping to the photo, rotation, and the cropped PNG handed back. Each
 * photo is a 240x120 picture of four coloured quadrants, so the colours in the result show which
 * part was kept.
 */
package com.prinotra.android.YouFace;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.telvonex.photo.editor.makeup.camera.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private PhotoCrop act;
    private MCropView view;
    /**
     * The photo width in bitmap pixels that drag scales by; rotateThenCrop sets it to 120 once the
     * turned photo stands upright.
     */
    private int pw = 240;

    private void start(Intent i) {
        i.setClass(RuntimeEnvironment.getApplication(), PhotoCrop.class).putExtra("EditTool", "1");
        act = Robolectric.buildActivity(PhotoCrop.class, i).setup().get();
        view = (MCropView) ((ViewGroup) act.findViewById(R.id.vPhotoLayout)).getChildAt(0);
    }

    /** PhotoCrop on a 240x120 PNG (red, green / blue, yellow quadrants) given as its PhotoFile. */
    private void startPhoto() throws Exception {
        start(new Intent().putExtra("PhotoFile", quadrants().getPath()));
        waitFor(() -> view.getWidth() > 0);
    }

    private File quadrants() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.png");
        Bitmap b = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
        int[] c = {RED, GREEN, BLUE, YELLOW};
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 120; y++) b.setPixel(x, y, c[x / 120 + y / 60 * 2]);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapHelper.init(RuntimeEnvironment.getApplication());
        return f;
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Polls for up to ten seconds of real time. Each round runs queued main-thread work, then
        // sleeps 10 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    /** Drags from (x0,y0) to (x1,y1), given in bitmap pixels, sent to the activity in window coordinates. */
    private void drag(float x0, float y0, float x1, float y1) {
        int[] l = new int[2];
        view.getLocationInWindow(l);
        // With the 240-pixel photo shown 320 wide, s is 4/3, so bitmap point (120, 60) is sent at
        // offset (160, 80) from the view's window position.
        float s = view.getWidth() / (float) pw;
        float[][] p = {{x0, y0}, {x1, y1}, {x1, y1}};
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int a = 0; a < 3; a++)
            act.dispatchTouchEvent(MotionEvent.obtain(0, a, acts[a], l[0] + p[a][0] * s, l[1] + p[a][1] * s, 0));
    }

    private Bitmap crop() throws Exception {
        click(R.id.btCrop);
        // The result file can be read only once the activity finishes, so this waits for that.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(act).getResultIntent().getStringExtra("FilePath"));
    }

    private void assertRect(int l, int t, int r, int b) {
        assertEquals(new Rect(l, t, r, b), view.getCropRect());
    }

    @Test
    public void squareCropOfDraggedFrame() throws Exception {
        startPhoto();
        click(R.id.btCrop11);
        // Drags the 1:1 frame from its centre far to the right; it stops at the photo's right
        // edge, covering x 120 to 240, the green and yellow quadrants.
        drag(120, 60, 400, 60);
        Bitmap out = crop();
        assertEquals(120, out.getWidth());
        assertEquals(120, out.getHeight());
        assertEquals(GREEN, out.getPixel(5, 5));
        assertEquals(YELLOW, out.getPixel(5, 115));
        assertEquals(GREEN, out.getPixel(115, 5));
    }

    @Test
    public void wholePhotoInMode1() throws Exception {
        startPhoto();
        assertNull(view.getCropRect());
        Bitmap out = crop();
        assertEquals(240, out.getWidth());
        assertEquals(120, out.getHeight());
        assertEquals(RED, out.getPixel(5, 5));
        assertEquals(YELLOW, out.getPixel(235, 115));
    }

    @Test
    public void photoGivenAsDataAloneIsLoaded() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoCrop.class).setData(Uri.fromFile(quadrants()));
        act = Robolectric.buildActivity(PhotoCrop.class, i).setup().get();
        view = (MCropView) ((ViewGroup) act.findViewById(R.id.vPhotoLayout)).getChildAt(0);
        waitFor(() -> view.getWidth() > 0);
        assertEquals(RED, crop().getPixel(5, 5));
    }

    @Test
    public void unreadablePhotoFinishesWithoutResult() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("not a picture".getBytes());
        }
        start(new Intent().putExtra("PhotoFile", f.getPath()));
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertNull(shadowOf(act).getResultIntent());
    }

    @Test
    public void startingFramesAndRatioKeptWhileResizing() throws Exception {
        startPhoto();
        assertEquals(320, view.getWidth());
        assertEquals(160, view.getHeight());
        click(R.id.btCropXY);
        assertRect(0, 0, 240, 120);
        click(R.id.btCrop11);
        // Each ratio starts as the largest frame of that ratio centred in the photo: 1:1 is
        // 120x120 at x 60, 3:4 is 90x120 at x 75, and 4:6 is 80x120 at x 80.
        assertRect(60, 0, 180, 120);
        click(R.id.btCrop34);
        assertRect(75, 0, 165, 120);
        click(R.id.btCrop46);
        assertRect(80, 0, 160, 120);
        // bottom-right corner pulled in: the top-left stays, 4:6 is kept
        drag(160, 120, 130, 60);
        // Pulling the corner to (130, 60) leaves a width of 50, and keeping 4:6 from that width
        // gives a height of 50 x 6 / 4 = 75.
        assertRect(80, 0, 130, 75);
        click(R.id.btCrop34);
        // top-left corner: the taller pull wins, 3:4 is kept
        drag(75, 0, 115, 40);
        // From the 3:4 frame (75,0)-(165,120), the pull leaves 50 wide by 80 tall; the 80 height
        // gives a width of 60, so left becomes 165 - 60 = 105.
        assertRect(105, 40, 165, 120);
        click(R.id.btCrop00);
        assertNull(view.getCropRect());
    }

    @Test
    public void frameKeptInsidePhotoAndAboveMinimum() throws Exception {
        startPhoto();
        click(R.id.btCrop11);
        // The move of (-420, -360) is clamped at the photo's top-left corner.
        drag(120, 60, -300, -300);
        assertRect(0, 0, 120, 120);
        click(R.id.btCropXY);
        // The free frame's bottom-right corner is pulled in, then pushed past the photo, where it
        // is clamped back to the full size.
        drag(240, 120, 200, 100);
        assertRect(0, 0, 200, 100);
        drag(200, 100, 500, 500);
        assertRect(0, 0, 240, 120);
        drag(240, 120, -50, -50);
        Rect r = view.getCropRect();
        // Dragging the corner beyond the fixed top-left still leaves a frame at least 10 pixels
        // wide and tall.
        assertTrue(r.width() >= 10 && r.height() >= 10 && r.left == 0 && r.top == 0);
    }

    @Test
    public void windowToViewConversion() throws Exception {
        startPhoto();
        int[] l = new int[2];
        view.getLocationInWindow(l);
        assertTrue(l[1] > 100);
        click(R.id.btCrop11);
        // a point inside the frame in view coordinates, outside it (below the photo) as raw window coordinates
        drag(120, 110, 170, 110);
        // The press at view point (120, 110) falls inside the 1:1 frame (60,0)-(180,120); moving
        // 50 to the right gives (110,0)-(230,120).
        assertRect(110, 0, 230, 120);
    }

    @Test
    public void rotateThenCrop() throws Exception {
        startPhoto();
        click(R.id.btRotL);
        // After the turn the photo is 120 wide and 240 tall, so drag must scale against 120.
        pw = 120;
        waitFor(() -> view.getHeight() > view.getWidth());
        click(R.id.btCrop11);
        assertRect(0, 60, 120, 180);
        Bitmap out = crop();
        assertEquals(120, out.getWidth());
        assertEquals(120, out.getHeight());
        // After the turn, blue sits top-left, red top-right and yellow bottom-left; the square
        // from y 60 to 180 takes the lower halves of the top quadrants and the upper halves of the
        // bottom ones.
        assertEquals(BLUE, out.getPixel(5, 5));
        assertEquals(RED, out.getPixel(115, 5));
        assertEquals(YELLOW, out.getPixel(5, 115));
    }
}
