/*
 * Robolectric end-to-end flows started from AppMain's home buttons. Photo makeup goes through the
 * DisplayPhotoActivity picker to MakeupStudio, with the picked file rewritten upright when its
 * format allows. Selfie makeup goes through the demo camera capture. My images lists saved files
 * newest first, or shows a notice when there are none. Options shows a help dialog. Static
 * selection fields in MediaGalleryController, MyUtils and ImageUtill are cleared before each test,
 * and Media answers MediaStore queries with one photo row.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import com.Utility.ImageUtill;
import com.prinotra.MyImageActivity;
import com.prinotra.demo;
import com.telvonex.photo.editor.makeup.camera.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import spring.medial.controler.MediaGalleryController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /** MediaStore stand-in: one photo. */
    public static class Media extends ContentProvider {
        /**
         * Static, so a test sets it before registering the provider. Each row holds this path and
         * "Camera", so queries must ask for exactly two columns.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {path, "Camera"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    AppMain main;

    @Before
    public void setUp() {
        Host.allowAppMainPermissions();
        // Building a new activity does not reset static fields, so each test starts them empty.
        MediaGalleryController.photoPaths.clear();
        MyUtils.seleceted_uri_path = null;
        ImageUtill.selectedImageUri = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh AppMain each time and stores it in main for later result delivery. It idles
     * so start-up work settles, clicks the view, and returns the next started intent, or null if
     * none.
     */
    Intent click(int id) {
        main = Robolectric.buildActivity(AppMain.class).setup().get();
        idle();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static void save(Bitmap b, File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Passing null for coMode requires that the CoMode extra is absent. The intent is returned so
     * callers can check its data.
     */
    static Intent studio(Activity a, String coMode) {
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(MakeupStudio.class.getName(), s.getComponent().getClassName());
        assertEquals(coMode, s.getStringExtra("CoMode"));
        return s;
    }

    /** A 480x240 JPEG whose EXIF says it is turned a quarter. */
    static File turnedPhoto(String name) throws Exception {
        // A 480x240 JPEG is written, then its EXIF orientation is set to a quarter turn.
        // saveAttributes rewrites the file in place.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        save(Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888), photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return photo;
    }

    @Test
    public void photoMakeupPicksStraightensAndOpensStudio() throws Exception {
        File photo = turnedPhoto("p.jpg");
        Media.path = photo.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent pick = click(R.id.ivPhotoMakeup);
        MediaGalleryController.photoPaths.clear(); // the picker loads them itself
        DisplayPhotoActivity picker = Robolectric.buildActivity(DisplayPhotoActivity.class, pick).setup().get();
        idle();
        GridView grid = picker.findViewById(R.id.gvPhotos);
        View cell = grid.getChildAt(0);
        ImageView thumb = cell.findViewById(R.id.grid_item);
        assertEquals(60, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        // Clicking the first cell must finish the picker with RESULT_OK and the photo's file URI.
        grid.performItemClick(cell, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Uri.fromFile(photo), result.getData());

        // The result is delivered as the reply to the same pick intent that AppMain started.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        studio(main, null);
        assertEquals(result.getData(), ImageUtill.selectedImageUri);
        // The quarter turn has been applied to the file itself: 480x240 becomes 240 wide and 480
        // tall. AppMain.mFileTemp holds an upright copy as well.
        Bitmap straight = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(240, straight.getWidth());
        assertEquals(480, straight.getHeight());
        assertEquals(480, BitmapFactory.decodeFile(AppMain.mFileTemp.getPath()).getHeight());

        // A photo in a format it can't write back is left as it is.
        File other = turnedPhoto("p.jfif");
        // The studio still opens for the .jfif file, but the file keeps its 480 width, so it was
        // not rewritten.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        studio(main, null);
        assertEquals(480, BitmapFactory.decodeFile(other.getPath()).getWidth());
    }

    @Test
    public void selfieTakesPhotoAndOpensStudioOrEndsOnCancel() {
        Intent i = click(R.id.ivSelfieMakeup);
        assertEquals(demo.class.getName(), i.getComponent().getClassName());
        assertEquals("PH_MAKEUP", i.getStringExtra("CoMode"));
        demo cam = Robolectric.buildActivity(demo.class, i).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns a 30x40 bitmap in the "data" extra. It must be saved as a JPEG at
        // seleceted_uri_path before the studio opens in PH_MAKEUP mode.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
        studio(cam, "PH_MAKEUP");
        // The Options are passed to decodeFile so outMimeType gets filled in, which proves the
        // saved format.
        BitmapFactory.Options o = new BitmapFactory.Options();
        assertEquals(40, BitmapFactory.decodeFile(MyUtils.seleceted_uri_path.getPath(), o).getHeight());
        assertEquals("image/jpeg", o.outMimeType);
        assertTrue(cam.isFinishing());

        cam = Robolectric.buildActivity(demo.class, i).setup().get();
        // Cancelling with no data must start nothing and still finish the camera screen.
        shadowOf(cam).receiveResult(shadowOf(cam).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cam).getNextStartedActivity());
        assertTrue(cam.isFinishing());
    }

    @Test
    public void myImagesListsSavedPicturesNewestFirstOrSaysNone() throws Exception {
        Intent i = click(R.id.ivGallery);
        assertEquals(MyImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Start", i.getStringExtra("Mode"));
        // saveFolderPath must name an existing absolute folder. It is emptied so the first
        // MyImageActivity shows tvNoPhotos.
        File dir = new File(AppMain.saveFolderPath);
        assertTrue(dir.isAbsolute() && dir.isDirectory());
        for (File f : dir.listFiles()) f.delete();
        MyImageActivity my = Robolectric.buildActivity(MyImageActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.tvNoPhotos).getVisibility());

        File older = new File(dir, "a.jpg"), newer = new File(dir, "b.jpg");
        save(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), older);
        save(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), newer);
        // Files written in quick succession may share a modified time. Explicit times of 1000000
        // and 2000000 ms make the order certain.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        my = Robolectric.buildActivity(MyImageActivity.class, i).setup().get();
        assertEquals(View.GONE, my.findViewById(R.id.tvNoPhotos).getVisibility());
        GridView grid = my.findViewById(R.id.gvPhotos);
        assertEquals(2, grid.getCount());
        // Position 0 must be the newer file, opened in the studio with CoMode EXTERNAL.
        grid.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(newer), studio(my, "EXTERNAL").getData());
    }

    @Test
    public void optionsHelpShowsTheHelpDialog() {
        Intent i = click(R.id.btMore);
        AppOptions options = Robolectric.buildActivity(AppOptions.class, i).setup().get();
        // The help dialog is identified by its btTopX view, and btBack must finish the options
        // screen.
        options.findViewById(R.id.btHelp).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(R.id.btTopX));
        options.findViewById(R.id.btBack).performClick();
        assertTrue(options.isFinishing());
    }
}
