/*
 * Launches the camera app at once and writes the returned bitmap to a JPEG in the cache folder. It
 * stores that file's Uri in MyUtils.seleceted_uri_path and starts MakeupStudio in PH_MAKEUP mode,
 * which reads that Uri; the activity finishes whatever the result.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the device's camera app and opens it in the makeup studio.
 */
public class CameraMain extends Activity {
	private static final int CAMERA_REQUEST = 1888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			try {
				// Without an output Uri, the "data" extra of ACTION_IMAGE_CAPTURE holds a small
				// preview bitmap, not the full-size photo.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				File file = new File(getCacheDir(), "camera_photo.jpg");
				FileOutputStream out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				MyUtils.seleceted_uri_path = Uri.fromFile(file);
				Intent intent = new Intent(this, MakeupStudio.class);
				intent.putExtra("CoMode", "PH_MAKEUP"); // meaning open Photo
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
