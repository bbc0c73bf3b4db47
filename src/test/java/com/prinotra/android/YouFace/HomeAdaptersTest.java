/*
 * Robolectric tests of the home grid adapters, comparing the centre pixel of what each item shows
 * with what it should show. FlowerAdpt must show each asset of a folder in its item's ImageView.
 * The image may arrive later, so the test polls the main looper. color_adapter takes int colours
 * and color_adapter_demo takes hex strings, and each must give every item a circle background
 * drawn in that item's colour.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.example.opencvtest.FlowerAdpt;
import com.example.opencvtest.color_adapter;
import com.example.opencvtest.color_adapter_demo;
import com.telvonex.photo.editor.makeup.camera.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAdaptersTest {
    final Context c = RuntimeEnvironment.getApplication();

    /**
     * The centre pixel serves as a fingerprint for which image or colour a bitmap holds.
     */
    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void flowerAdptShowsEachAssetOfTheFolder() throws Exception {
        String[] names = c.getAssets().list("venus");
        FlowerAdpt adapter = new FlowerAdpt(c, names, "venus");
        // The venus asset folder must hold exactly three files.
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            int want = centre(BitmapFactory.decodeStream(c.getAssets().open("venus/" + names[i])));
            ImageView v = adapter.getView(i, null, null).findViewById(R.id.grid_item);
            int got = 0;
            // Polls for up to 5 seconds, idling the main looper and sleeping 10 ms each round. It
            // reads the pixel only once the drawable is a BitmapDrawable, and stops as soon as it
            // matches.
            for (long end = System.currentTimeMillis() + 5000; got != want && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                if (v.getDrawable() instanceof BitmapDrawable) got = centre(((BitmapDrawable) v.getDrawable()).getBitmap());
            }
            assertEquals(want, got);
        }
    }

    @Test
    public void colorAdaptersDrawCirclesInTheGivenColours() {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        BaseAdapter[] adapters = {new color_adapter(c, colours),
                new color_adapter_demo(c, new String[] {"#FF0000", "#00FF00", "#0000FF"})};
        for (BaseAdapter a : adapters) {
            assertEquals(3, a.getCount());
            View[] views = new View[3];
            // All three views are built before any is drawn. A drawable shared and recoloured by
            // later getView calls would then show the last colour in earlier items.
            for (int i = 0; i < 3; i++) views[i] = a.getView(i, null, null);
            for (int i = 0; i < 3; i++) {
                Drawable circle = ((ViewGroup) views[i]).getChildAt(0).getBackground();
                // Drawing the circle into a 70x70 bitmap checks the colour actually painted, not
                // just the stored one.
                Bitmap b = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
                circle.setBounds(0, 0, 70, 70);
                circle.draw(new Canvas(b));
                assertEquals(colours[i], centre(b));
                // its own colour, not one shared with the other circles
                assertEquals(colours[i], ((GradientDrawable) circle).getColor().getDefaultColor());
            }
        }
    }
}
