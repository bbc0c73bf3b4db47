/*
 * Robolectric tests that drive the makeup studio on a generated grey photo. They cover choosing
 * items by category, moving and scaling them, setting opacity, confirming, cancelling or clearing
 * them, saving, and the crop round trip. They also check that items are placed against the face
 * landmarks, and that the studio can be opened from another app's image. setUp resets the static
 * state the studio reads and writes (save folder, saved selections, bitmap width), and each test
 * then opens the studio through openStudio. The helpers turn the dragged item's view rectangle
 * into photo pixels, so positions can be compared with the landmarks and with the saved file.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.Utility.ImageUtill;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.telvonex.photo.editor.makeup.camera.R;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    /**
     * A flat mid-grey; any saved pixel that still equals it was left untouched by the makeup.
     */
    static final int GREY = Color.rgb(128, 128, 128);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The trailing slash matters because the folder is later listed, and the save must put
        // exactly one file in it.
        AppMain.saveFolderPath = tmp.newFolder("save") + "/"; // AppMain's class also loads libYouFace
        BitmapHelper.init(app);
        ResMgr.loadHeader(app);
        // savedIndexes is a private static, so it is replaced by reflection with all zeros;
        // otherwise a selection confirmed in an earlier test could light up a row here.
        Field saved = MakeupItemController.class.getDeclaredField("savedIndexes");
        saved.setAccessible(true);
        saved.set(null, new int[6]);
        // Zeroed so that the later checks for 300 or 200 prove the studio set the width during
        // this test.
        MyUtils.bitmapWidth = 0;
        photo = photo(300, 240);
    }

    /**
     * Writes a w by h PNG at full quality into a fresh temporary file; PNG is lossless, so every
     * pixel read back equals GREY exactly.
     */
    private File photo(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(GREY);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static ItemView mainItem() throws Exception {
        return item("mainItem");
    }

    /**
     * The field is static, hence get(null); a wrong name throws NoSuchFieldException and a
     * non-ItemView value throws ClassCastException.
     */
    static ItemView item(String name) throws Exception {
        Field f = MakeupItemController.class.getDeclaredField(name);
        f.setAccessible(true);
        return (ItemView) f.get(null);
    }

    /**
     * A row counts as selected when its background shares a ConstantState with round_outlineclick,
     * which relies on drawables loaded from one resource sharing that state.
     */
    static boolean lit(View v) {
        return v.getBackground().getConstantState()
                == v.getContext().getDrawable(R.drawable.round_outlineclick).getConstantState();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int pos) {
        // The row must already be bound and laid out; otherwise the holder is null and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The working item in photo pixels; it lies inside the photo. */
    private static RectF inPhoto(MakeupView view) throws Exception {
        ItemView item = mainItem();
        // The item's bounds in view coordinates are mapped back through the inverse photo matrix;
        // with a scale of 2 and no offset, a view left of 150 becomes photo x 75.
        RectF r = new RectF(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
        Matrix inv = new Matrix();
        view.getPhotoMatrix().invert(inv);
        inv.mapRect(r);
        assertTrue(r.toString(), new RectF(0, 0, view.photo.getWidth(), view.photo.getHeight()).contains(r));
        return r;
    }

    /** The working item in photo pixels; it lies inside the photo and over both eye centres. */
    private static RectF onEyes(MakeupView view) throws Exception {
        RectF r = inPhoto(view);
        // Landmarks are a flat x,y array, so point k sits at indices 2k and 2k+1; each eye centre
        // is the midpoint of points 36 and 39, or of points 42 and 45.
        float[] p = NativeFunc.getFaceLandmarks(view.photo);
        assertTrue(r.contains((p[72] + p[78]) / 2, (p[73] + p[79]) / 2));
        assertTrue(r.contains((p[84] + p[90]) / 2, (p[85] + p[91]) / 2));
        return r;
    }

    /** One finger down at (x0, y0), moved to (x1, y1) and lifted there. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All three events use down time and event time 0 and a single MOVE, so the view sees one
        // jump from start to end.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private MakeupStudio studio;
    private MakeupView view;
    private RecyclerView list;

    /** The studio on the grey photo, as Photo makeup opens it. */
    private void openStudio() {
        // The studio reads its photo from this static URI rather than from the intent.
        ImageUtill.selectedImageUri = Uri.fromFile(photo);
        studio = Robolectric.buildActivity(MakeupStudio.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The MakeupView is taken as the first child of the photo container.
        view = (MakeupView) ((ViewGroup) studio.findViewById(R.id.vStudioPhoto)).getChildAt(0);
        list = studio.findViewById(R.id.rvStudioItems);
    }

    @Test
    public void makeupJob() throws Exception {
        openStudio();
        assertEquals(300, MyUtils.bitmapWidth);
        VerticalSeekBar bar = studio.findViewById(R.id.sbOpacity);

        click(studio, R.id.btCat4);
        // The bar for this category opens at 98. Releasing it at 50 gives alpha 127, which is half
        // of 255 rounded down.
        assertEquals(98, bar.getProgress());
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        onEyes(view);
        ItemView item = mainItem();
        float left = item.getLeft(), top = item.getTop(), x = (left + item.getRight()) / 2, y = (top + item.getBottom()) / 2;
        // The drag starts at the item's centre, so the item moves by the same (6, 4) rather than
        // being resized.
        drag(view, x, y, x + 6, y + 4);
        assertEquals(left + 6, item.getLeft(), 0.01);
        assertEquals(top + 4, item.getTop(), 0.01);
        bar.valueListener.onValueReleased(50);
        assertEquals(127, item.getAlpha());
        click(studio, R.id.btStudioOk);
        // OK applies the item to the photo and empties the working item.
        assertTrue(item.isEmpty());

        // Reopened: the opacity and the selection come back; another item, cancelled, leaves them.
        click(studio, R.id.btCat4);
        // On reopening, the bar reads 49 and row 0 is lit again. A selection made and then
        // cancelled must not replace the confirmed one.
        assertEquals(49, bar.getProgress());
        assertTrue(lit(row(list, 0)));
        row(list, 2).performClick();
        assertTrue(lit(row(list, 2)) && !lit(row(list, 0)));
        click(studio, R.id.btStudioCancel);
        click(studio, R.id.btCat4);
        assertTrue(lit(row(list, 0)) && !lit(row(list, 2)));
        // r is in photo pixels, so it indexes the saved bitmap directly below.
        RectF r = onEyes(view);

        click(studio, R.id.btStudioSave);
        File[] saved = new File(AppMain.saveFolderPath).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getName()));
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, out.getWidth());
        assertEquals(240, out.getHeight());
        // The saved file keeps the photo's 300 by 240 size, not the view's. A corner pixel far
        // from the item stays GREY, while the item's centre must turn bluish: green under 100 and
        // blue over 150.
        assertEquals(GREY, out.getPixel(5, 5));
        int px = out.getPixel((int) r.centerX(), (int) r.centerY());
        assertTrue(Integer.toHexString(px), Color.green(px) < 100 && Color.blue(px) > 150);

        click(studio, R.id.btCat4);
        // None clears the working item, and afterwards no row is lit, so the confirmed selection
        // is gone too.
        click(studio, R.id.btStudioNone);
        assertTrue(item.isEmpty());
        click(studio, R.id.btCat4);
        assertFalse(lit(row(list, 0)));

        click(studio, R.id.btStudioCrop);
        Intent crop = shadowOf(studio).getNextStartedActivity();
        assertEquals(PhotoCrop.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the tool code "1" and a file holding the current 300 px wide
        // photo.
        assertEquals("1", crop.getStringExtra("EditTool"));
        assertEquals(300, BitmapFactory.decodeFile(crop.getStringExtra("PhotoFile")).getWidth());
        Intent result = new Intent().putExtra("FilePath", photo(200, 160).getPath());
        // Returning a 200 by 160 file under FilePath must reload the studio on it; the width 200
        // shows that, and the item is again placed over the eyes of the new photo.
        shadowOf(studio).receiveResult(crop, Activity.RESULT_OK, result);
        assertEquals(200, MyUtils.bitmapWidth);
        click(studio, R.id.btCat4);
        row(list, 0).performClick();
        onEyes(view);
    }

    @Test
    public void glassesAndMoustacheAreCentredOnTheFace() throws Exception {
        openStudio();
        float[] p = NativeFunc.getFaceLandmarks(view.photo);
        click(studio, R.id.btCat2);
        row(list, 0).performClick();
        RectF glasses = onEyes(view);
        // The glasses are centred on the x of point 27 to within a quarter of their width.
        assertEquals(p[54], glasses.centerX(), glasses.width() / 4);
        // Small glasses: dragged by the middle they move; dragged by the scale handle they grow.
        ItemView item = mainItem();
        float l = item.getLeft(), t = item.getTop(), r = item.getRight(), b = item.getBottom();
        drag(view, (l + r) / 2, (t + b) / 2, (l + r) / 2 + 20, (t + b) / 2);
        StudioRulesTest.assertRect(item, l + 20, t, r + 20, b);
        // The bottom-right corner is dragged out by half the width and half the height, and the
        // size doubles about a fixed centre. With a width of 40, the left edge moves 20 out and
        // the right edge 20 out, giving 80.
        drag(view, r + 20, b, r + 20 + (r - l) / 2, b + (b - t) / 2);
        StudioRulesTest.assertRect(item, l + 20 - (r - l) / 2, t - (b - t) / 2, r + 20 + (r - l) / 2, b + (b - t) / 2);
        click(studio, R.id.btCat3);
        row(list, 0).performClick();
        RectF moustache = inPhoto(view);
        assertEquals(p[16], moustache.centerX(), moustache.width() / 4);
        // The moustache is centred on the x of point 8 and starts below the y of point 27.
        assertTrue(moustache.top > p[55]);
    }

    @Test
    public void earringHangsFromTheRightJawAndTheHatFollowsTheView() throws Exception {
        openStudio();
        float[] p = NativeFunc.getFaceLandmarks(view.photo);
        click(studio, R.id.btCat1);
        row(list, 0).performClick();
        // the second earring's bottom-right corner: 20 px right of and below point 13
        float[] corner = {p[26] + 20, p[27] + 20};
        view.getPhotoMatrix().mapPoints(corner);
        ItemView second = item("secondaryItem");
        assertArrayEquals(corner, new float[]{second.getRight(), second.getBottom()}, 0.01f);
        click(studio, R.id.btStudioOk);

        click(studio, R.id.btCat6);
        row(list, 0).performClick();
        // The view is laid out again at half its height; choosing another hat afterwards must keep
        // the rectangle the hat had after that layout.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + view.getHeight() / 2);
        ItemView hat = mainItem();
        float l = hat.getLeft(), t = hat.getTop(), r = hat.getRight(), b = hat.getBottom();
        row(list, 1).performClick();
        StudioRulesTest.assertRect(hat, l, t, r, b);
    }

    @Test
    public void imageSentByAnotherApp() {
        Host.allowAppMainPermissions();
        Intent send = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/png");
        AppMain main = Robolectric.buildActivity(AppMain.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Skips earlier started intents; if no MakeupStudio intent was started, next becomes null
        // and the loop throws NullPointerException.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(MakeupStudio.class.getName()));
        assertEquals("EXTERNAL", next.getStringExtra("CoMode"));
        MakeupStudio studio = Robolectric.buildActivity(MakeupStudio.class, next).setup().get();
        assertFalse(studio.isFinishing());
        assertEquals(300, MyUtils.bitmapWidth);

        send.setDataAndType(Uri.fromFile(photo), "text/plain");
        // The same ACTION_VIEW with a text type must make AppMain finish and show a toast.
        assertTrue(Robolectric.buildActivity(AppMain.class, send).setup().get().isFinishing());
        assertEquals("Action is not supported!", ShadowToast.getTextOfLatestToast());
        // The studio with no photo finishes.
        Intent none = new Intent().putExtra("CoMode", "EXTERNAL");
        assertTrue(Robolectric.buildActivity(MakeupStudio.class, none).setup().get().isFinishing());
    }
}
