package spring.medial.controler;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The device's photos, read from MediaStore for the photo picker.
 */
public class MediaGalleryController {
    /** Paths of the photos found last, newest first, and the album of each. */
    public static final ArrayList<String> photoPaths = new ArrayList<>();
    public static final ArrayList<String> photoAlbums = new ArrayList<>();

    public void loadGalleryPhotosAlbums(Context context) {
        photoPaths.clear();
        photoAlbums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photoPaths.add(cursor.getString(0));
                photoAlbums.add(cursor.getString(1));
            }
        } catch (Exception e) {
            // no permission or no provider: no photos
            e.printStackTrace();
        }
    }
}
