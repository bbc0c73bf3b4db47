/*
 * Robolectric tests for helper rules. BitmapHelper is checked for decoding within size bounds,
 * rotating, flipping and failing to save. AppUtil geometry is checked against worked values.
 * PrefSave values must survive a second AppMain launch, which also counts launches. MyUtils is
 * checked for turning URIs into paths and for picking a sample size. The nested Media provider
 * answers any query with one fixed path, and realPathFromUri registers it only after checking the
 * case without it.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.PrefSave;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersRulesTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapDecodeWithinBounds() throws Exception {
        BitmapHelper.init(ctx);
        File f = new File(ctx.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The 401x301 size is odd on both sides. Halving gives about 200x150, which fits a
            // 200x200 limit. The width floor of 100 rejects a decode shrunk more than about
            // fourfold.
            Bitmap.createBitmap(401, 301, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (Bitmap b : new Bitmap[] {BitmapHelper.decodeBitmapFromFile(f.getPath(), 200, 200),
                BitmapHelper.decodeBitmapFromURI(Uri.fromFile(f), 200, 200)}) {
            assertTrue(b.getWidth() <= 200 && b.getHeight() <= 200 && b.getWidth() >= 100);
            assertTrue(b.isMutable());
        }
        // Appending "x" names a file that doesn't exist. Both decoders must return null for it
        // rather than throw.
        assertNull(BitmapHelper.decodeBitmapFromFile(f.getPath() + "x", 200, 200));
        assertNull(BitmapHelper.decodeBitmapFromURI(Uri.fromFile(new File(f.getPath() + "x")), 200, 200));
    }

    @Test
    public void bitmapRotateFlipSave() {
        // A bitmap built from a colour array is immutable. The copy with true makes it mutable,
        // because flipH below changes it in place.
        Bitmap b = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A quarter turn stands the 2x1 red-blue row up as a 1x2 column, with red on top.
        Bitmap r = BitmapHelper.getRotate(b, 90);
        assertTrue(r.isMutable() && r.getWidth() == 1 && r.getHeight() == 2);
        assertEquals(Color.RED, r.getPixel(0, 0));
        assertEquals(Color.BLUE, r.getPixel(0, 1));
        BitmapHelper.flipV(r);
        assertEquals(Color.BLUE, r.getPixel(0, 0));
        // Asked on the still-unflipped b, mode 1 must give a horizontal mirror. The flipH check
        // that follows still expects red then blue, so getFlipBitmap must leave b unchanged.
        assertEquals(Color.BLUE, BitmapHelper.getFlipBitmap(b, 1).getPixel(0, 0));
        BitmapHelper.flipH(b);
        assertEquals(Color.BLUE, b.getPixel(0, 0));
        assertEquals(Color.RED, b.getPixel(1, 0));
        assertThrows(IOException.class, () -> BitmapHelper.saveBitmapPNG(b, "/no/such/dir/x.png", ctx));
    }

    @Test
    public void appUtilGeometry() {
        // From (1,1) to (4,5) the steps are 3 and 4, so the distance is 5. A diagonal step gives
        // 45 degrees and a purely vertical one gives 90.
        assertEquals(5f, AppUtil.spacing(1, 1, 4, 5), 1e-4);
        assertEquals(45f, AppUtil.rotation(1, 1, 3, 3), 1e-4);
        assertEquals(90f, AppUtil.rotation(0, 0, 0, 2), 1e-4);
        assertEquals(2f, AppUtil.getXPos(2, 1, 0, 3, 4), 1e-4);
    }

    @Test
    public void prefSaveKeptAcrossNewAppMain() {
        // Robolectric gives each test fresh preferences. Two setups of AppMain must therefore
        // leave App_Launch_Total at 2, and must keep the values written between them.
        Robolectric.buildActivity(AppMain.class).setup();
        PrefSave.setInt("k", 7);
        // 2^40 is beyond int range, so this checks that the long is stored whole.
        PrefSave.setLong("l", 1L << 40);
        Robolectric.buildActivity(AppMain.class).setup();
        assertEquals(7, PrefSave.getInt("k", 0));
        assertEquals(1L << 40, PrefSave.getLong("l", 0));
        assertEquals(2, PrefSave.getInt("App_Launch_Total", 0));
    }

    /**
     * Answers any query with a single row of one value. MatrixCursor.addRow throws unless the
     * projection asked for has exactly one column.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"/sdcard/DCIM/a.jpg"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void realPathFromUri() {
        // A file URI gives its path directly, with no provider needed.
        assertEquals("/sdcard/b.jpg", MyUtils.getRealPathFromURI(ctx, Uri.parse("file:///sdcard/b.jpg")));
        Uri content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5");
        // No provider is registered for the MediaStore authority yet, so the content URI must
        // yield null.
        assertNull(MyUtils.getRealPathFromURI(ctx, content));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        assertEquals("/sdcard/DCIM/a.jpg", MyUtils.getRealPathFromURI(ctx, content));
    }

    @Test
    public void calculateInSampleSize() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 4000;
        o.outHeight = 3000;
        // 4000x3000 halved twice is 1000x750, still at least 1000x700, so the result is 4. For
        // 1000x1000, 750 is too short, so it stays 2. A 5000 width is never reached, so it is 1.
        assertEquals(4, MyUtils.calculateInSampleSize(o, 1000, 700));
        assertEquals(2, MyUtils.calculateInSampleSize(o, 1000, 1000));
        assertEquals(1, MyUtils.calculateInSampleSize(o, 5000, 700));
    }
}
