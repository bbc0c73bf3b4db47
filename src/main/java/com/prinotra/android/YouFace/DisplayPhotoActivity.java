/*
 * Shows the gallery photo paths held in MediaGalleryController.photoPaths, loading them first if
 * that shared list is empty. It returns the tapped photo's file Uri to the caller as the result
 * data, then closes.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.opencvtest.PhotoGridAdpt;
import com.telvonex.photo.editor.makeup.camera.R;

import java.io.File;

import spring.medial.controler.MediaGalleryController;

/**
 * The photo picker AppMain starts for RESULT_FROM_GALLERY: a tap returns the photo's Uri.
 */
public class DisplayPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_grid);

		// The list is static, so a later opening reuses the paths loaded by an earlier one instead
		// of loading them again.
		if (MediaGalleryController.photoPaths.isEmpty())
			new MediaGalleryController().loadGalleryPhotosAlbums(this);

		GridView grid = findViewById(R.id.gvPhotos);
		grid.setEmptyView(findViewById(R.id.tvNoPhotos));
		// The adapter keeps a reference to the shared list, not a copy.
		grid.setAdapter(new PhotoGridAdpt(this, MediaGalleryController.photoPaths));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) parent.getItemAtPosition(position);
				setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
				finish();
			}
		});
	}
}
