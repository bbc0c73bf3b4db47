/*
 * Picks a photo source from the CoMode extra and decodes it with the screen size as the requested
 * bounds. It then shows the photo in a MakeupView whose controller receives every edit. Choosing a
 * category commits the open one and lists the files of its asset folder; tapping a file applies it
 * and plays a twinkle over the face. Crop hands the bare photo to PhotoCrop through a PNG in the
 * cache and shows the result; Save renders the photo with its committed items into the save
 * folder.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.ImageUtill;
import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.telvonex.photo.editor.makeup.camera.R;

import java.util.ArrayList;

/**
 * The makeup studio: the photo in a MakeupView, accessories per category from assets acc/<n>/,
 * an opacity bar, and OK, Cancel, None, Crop and Save.
 */
public class MakeupStudio extends Activity {
    /**
     * Lets onActivityResult tell the crop result apart.
     */
    private static final int REQUEST_CROP = 21;
    /**
     * Button i opens category i + 1, which names the asset folder acc/<i+1>.
     */
    private static final int[] CATEGORY_BUTTONS = {R.id.btCat1, R.id.btCat2, R.id.btCat3, R.id.btCat4, R.id.btCat5, R.id.btCat6};
    private MakeupView makeupView;
    private MakeupItemController controller;
    private VerticalSeekBar opacityBar;
    private RecyclerView itemList;
    private Bitmap[] starFrames;
    /**
     * Screen size in pixels, used as the decode bounds for both the first photo and each cropped
     * one.
     */
    private int maxW, maxH;

    /**
     * An accessory picked from the list: id is its 1-based position, imageName its asset path; the
     * third file of acc/2 gives id 3.
     */
    public static class AccItem {
        int id;
        String imageName;

        public AccItem(int id, String imageName) {
            this.id = id;
            this.imageName = imageName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTERNAL: an image sent by another app; PH_MAKEUP: the camera photo; else the gallery pick.
        String mode = getIntent().getStringExtra("CoMode");
        Uri uri = "EXTERNAL".equals(mode) ? getIntent().getData()
                : "PH_MAKEUP".equals(mode) ? MyUtils.seleceted_uri_path : ImageUtill.selectedImageUri;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        maxW = dm.widthPixels;
        maxH = dm.heightPixels;
        Bitmap photo = uri == null ? null : BitmapHelper.decodeBitmapFromURI(uri, maxW, maxH);
        // A missing or undecodable source ends the activity before the layout is set, so nothing
        // below runs without a photo.
        if (photo == null) {
            Toast.makeText(this, "Cannot open the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.makeup_studio);
        makeupView = new MakeupView(this);
        // The studio uses the view's own controller, so opacity, OK, Cancel and category calls act
        // on the items that this view draws.
        controller = makeupView.controller;
        ((FrameLayout) findViewById(R.id.vStudioPhoto)).addView(makeupView, 0);
        // One star bitmap from assets, loaded once and reused as the frame list of every twinkle.
        starFrames = new Bitmap[]{ResMgr.getAssetImage(this, "twinkle/star.png")};
        showPhoto(photo);

        itemList = findViewById(R.id.rvStudioItems);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        for (int i = 0; i < CATEGORY_BUTTONS.length; i++) {
            // Copied into a final local so that each listener keeps its own number while the loop
            // index moves on.
            final int category = i + 1;
            findViewById(CATEGORY_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(category);
                }
            });
        }
        opacityBar = findViewById(R.id.sbOpacity);
        opacityBar.setListener(new SeekControls.ValueListener() {
            @Override
            public void onValueMoved(int value) {
                // Moving and releasing do the same thing, so the change shows live while the bar
                // is dragged.
                controller.setOpacity(0, value);
            }

            @Override
            public void onValueReleased(int value) {
                controller.setOpacity(0, value);
            }
        });
        findViewById(R.id.btStudioOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true, as in selectCategory and save, commits the open category; Cancel passes
                // false.
                controller.finishEditing(true);
            }
        });
        findViewById(R.id.btStudioCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.finishEditing(false);
            }
        });
        findViewById(R.id.btStudioNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeupItemController.noneAsscessaries();
            }
        });
        findViewById(R.id.btStudioCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCrop();
            }
        });
        findViewById(R.id.btStudioSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showPhoto(Bitmap photo) {
        // Recorded in MyUtils for each photo shown here: the first one and every cropped one.
        MyUtils.bitmapWidth = photo.getWidth();
        makeupView.setPhoto(photo);
    }

    /** Commits the open category, opens this one and lists its items, the saved one highlighted. */
    private void selectCategory(int category) {
        controller.finishEditing(true);
        // x goes to the opacity bar; y, 1-based like AccItem.id, picks the item to highlight.
        Point p = controller.selectCategory(category);
        opacityBar.setNewProgress(p.x);
        final ArrayList<String> items = new ArrayList<>();
        // A missing or unreadable folder leaves the list empty instead of failing; the exception
        // is only logged.
        try {
            for (String name : getAssets().list("acc/" + category))
                items.add("acc/" + category + "/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemList.setAdapter(new GogglesAdapter(this, items, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position + 1 matches the 1-based ids that selectCategory reads back from p.y.
                controller.applyAccessory(new AccItem(position + 1, items.get(position)));
                controller.setEditing(true);
                // A fresh animation for each tap replaces the view's current one; the view places
                // it in the face box from the landmarks.
                TwinkleAnim anim = new TwinkleAnim(MakeupStudio.this);
                anim.setFrames(starFrames);
                makeupView.twinkle(anim);
            }
        }, "accessory"));
        final int selected = p.y - 1;
        // Posted so that it runs after the RecyclerView lays out the new adapter; until then no
        // view holder exists, and an item still off screen gets none, so it stays unmarked.
        itemList.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = itemList.findViewHolderForAdapterPosition(selected);
                if (holder != null) holder.itemView.setBackgroundResource(R.drawable.round_outlineclick);
            }
        });
    }

    private void openCrop() {
        // Only the photo, without the items, goes to PhotoCrop, through this cache file.
        String path = getCacheDir() + "/StudioPhoto.png";
        try {
            BitmapHelper.saveBitmapPNG(makeupView.photo, path, this);
        } catch (Exception e) {
            e.printStackTrace();
            // If the write fails, the crop screen is not opened.
            return;
        }
        Intent intent = new Intent(this, PhotoCrop.class);
        intent.putExtra("PhotoFile", path);
        intent.putExtra("EditTool", "1");
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop comes back as a file path in FilePath and is decoded with the same screen
            // bounds; setPhoto clears the landmarks, so the view places them again for the new
            // photo.
            Bitmap photo = BitmapHelper.decodeBitmapFromFile(data.getStringExtra("FilePath"), maxW, maxH);
            if (photo != null) showPhoto(photo);
        }
    }

    /** Commits the open category and writes the photo with its items as a PNG into the save folder. */
    private void save() {
        controller.finishEditing(true);
        // The timestamp keeps saves apart as Makeup_<millis>.png; the folder path is joined
        // directly, so it has to end with a separator.
        String path = AppMain.saveFolderPath + "Makeup_" + System.currentTimeMillis() + ".png";
        try {
            // render draws at the photo's own size, not at the size of the view.
            BitmapHelper.saveBitmapPNG(makeupView.render(), path, this);
            Toast.makeText(this, "Saved " + path, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
