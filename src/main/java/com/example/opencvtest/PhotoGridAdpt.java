/*
 * Backs a grid with a list of file paths: each cell inflates or reuses a layout and fills its
 * grid_item image from the path at its position, so the list's order is the grid's order.
 */
package com.example.opencvtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.telvonex.photo.editor.makeup.camera.R;

import java.util.ArrayList;

/**
 * Grid adapter that shows image files as small thumbnails: the photo picker and the saved pictures.
 */
public class PhotoGridAdpt extends BaseAdapter {
    /**
     * Requested width and height, in pixels, for each thumbnail decode.
     */
    final int THUMBSIZE = 110;
    LayoutInflater inflater;
    ArrayList<String> paths;

    public PhotoGridAdpt(Context c, ArrayList<String> paths) {
        this.paths = paths;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled cell is reused as it is; only its image is replaced, and it is decoded again
        // on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custome_flower_act, null);
        }
        ImageView imageview = convertView.findViewById(R.id.grid_item);
        imageview.setImageBitmap(BitmapHelper.decodeBitmapFromFile(paths.get(i), THUMBSIZE, THUMBSIZE));
        return convertView;
    }
}
