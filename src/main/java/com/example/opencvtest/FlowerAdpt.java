/*
 * Supplies a grid or list with one image per file name, each loaded by Glide from the named folder
 * inside the app's assets. getView reuses rows through a ViewHolder kept in the view tag, so only
 * newly inflated rows look up their ImageView, and every row, new or reused, gets its image
 * request issued again.
 */
package com.example.opencvtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvonex.photo.editor.makeup.camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class FlowerAdpt extends BaseAdapter {
    final int THUMBSIZE = 110;
    Context context;
    LayoutInflater inflater;
    ArrayList<String> cachedNames = new ArrayList<>();
    String[] fileNames;
    File[] listFile;
    String foldername, applicationname;

    /**
     * Leaves fileNames and inflater null, so getCount and getView only work after the
     * three-argument constructor.
     */
    public FlowerAdpt(Context c) {
        context = c;
    }

    public FlowerAdpt(Context c, String[] filenames, String foldername) {
        context = c;
        fileNames = filenames;
        this.foldername = foldername;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return fileNames.length;
    }

    @Override
    public String getItem(int i) {
        return fileNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custome_flower_act, null);
            viewHolder.imageview = convertView.findViewById(R.id.grid_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load("file:///android_asset/" + foldername + "/" + fileNames[i]).placeholder(R.drawable.app_icon) // can also be a drawable
                .error(R.drawable.app_icon) // will be displayed if the image cannot be loaded
                .into(viewHolder.imageview);
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
    }
}
