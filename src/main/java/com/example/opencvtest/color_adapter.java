/*
 * Shows one coloured circle per int colour in a list or grid, each a fresh 70-pixel ImageView
 * centred in a padded RelativeLayout. getView ignores convertView and builds a new row on every
 * call, and on API 16 and up records the icon for that position in image, replacing any earlier
 * one.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvonex.photo.editor.makeup.camera.R;

public class color_adapter extends BaseAdapter {
    ImageView icon, icon1;
    GradientDrawable circleDrawable;
    Context mContext;
    RelativeLayout rootLayout;
    int colorSize;
    int[] dialogColors;
    static int iconCounter;

    /**
     * The icon last built for each position, kept as long as this adapter.
     */
    SparseArray<ImageView> image = new SparseArray<>();

    public color_adapter(Context context, int[] DialogColors) {
        this.mContext = context;
        this.dialogColors = DialogColors;
    }

    public int getCount() {
        return this.dialogColors.length;
    }

    public Object getItem(int position) {
        return this.dialogColors[position];

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        rootLayout = new RelativeLayout(this.mContext);
        rootLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rootLayout.setPadding(10, 10, 10, 10);

        this.icon = new ImageView(this.mContext);
        // mutate() gives this icon its own drawable state, so setting its colour leaves other
        // users of circle_shape unchanged.
        this.circleDrawable = (GradientDrawable) this.mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
        // getItem returns the colour boxed as an Integer, unboxed here back to the ARGB int.
        this.circleDrawable.setColor((Integer) getItem(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackgroundDrawable(circleDrawable);
            image.put(position, icon);
        } else {
            icon.setBackgroundDrawable(circleDrawable);
        }
        // Sizes and padding are raw pixels, not density-independent units.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70, 70);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);
        rootLayout.addView(icon);
        return rootLayout;
    }
}
