/*
 * Lists the files in the save folder, sorts them newest first by modification time and shows them
 * through PhotoGridAdpt. A tap sends the tapped file to MakeupStudio as the intent's data with
 * CoMode EXTERNAL, the mode in which the studio reads its photo from that data.
 */
package com.prinotra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.opencvtest.PhotoGridAdpt;
import com.prinotra.android.YouFace.AppMain;
import com.prinotra.android.YouFace.MakeupStudio;
import com.telvonex.photo.editor.makeup.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The pictures saved in AppMain.saveFolderPath, newest first; a tap opens one in the makeup studio.
 */
public class MyImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid);
        ((TextView) findViewById(R.id.tvNoPhotos)).setText("No saved pictures yet");

        File[] files = new File(AppMain.saveFolderPath).listFiles();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the path is not a folder or cannot be read; the list then
        // stays empty and the grid shows the tvNoPhotos text instead.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped (b before a) so that larger timestamps come first:
                    // files modified at 300 and 100 sort as 300, 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : files) paths.add(f.getAbsolutePath());
        }

        GridView grid = findViewById(R.id.gvPhotos);
        grid.setEmptyView(findViewById(R.id.tvNoPhotos));
        grid.setAdapter(new PhotoGridAdpt(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyImageActivity.this, MakeupStudio.class);
                intent.putExtra("CoMode", "EXTERNAL"); // meaning open Photo
                intent.setData(Uri.fromFile(new File((String) parent.getItemAtPosition(position))));
                startActivity(intent);
            }
        });
    }
}
