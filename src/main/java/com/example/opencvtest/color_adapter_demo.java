/*
 * Shows a coloured circle for each colour string: the constructor parses each string into an int
 * once, and getView builds a fresh padded RelativeLayout holding a 70-pixel circle in that colour
 * on every call, ignoring convertView. On API 16 and up it also records the icon for each position
 * in image.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.Color;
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

public class color_adapter_demo extends BaseAdapter {
    ImageView icon;
    GradientDrawable circleDrawable;
    Context mContext;
    RelativeLayout rootLayout;
    int colorSize;
    int[] dialogColors;
    static int iconCounter;
    ImageView icon1;

    /**
     * The icon last built for each position, kept as long as this adapter.
     */
    SparseArray<ImageView> image = new SparseArray<>();

    public color_adapter_demo(Context context, String[] strArray) {
        this.mContext = context;
        this.dialogColors = new int[strArray.length];
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", so "#FF0000" becomes
        // 0xFFFF0000; an unparseable string throws IllegalArgumentException and stops
        // construction.
        for (int i = 0; i < strArray.length; i++) {
            this.dialogColors[i] = Color.parseColor(strArray[i]);
        }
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
        // mutate() keeps this colour from spreading to other users of circle_shape.
        this.circleDrawable = (GradientDrawable) this.mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
        // Unboxes the Integer from getItem back to the parsed ARGB value.
        this.circleDrawable.setColor((Integer) getItem(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackgroundDrawable(circleDrawable);
            image.put(position, icon);
        } else {
            icon.setBackgroundDrawable(circleDrawable);
        }
        // Raw pixels: a 70-pixel circle plus 10 pixels of padding on each side gives a row 90
        // pixels tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70, 70);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);
        rootLayout.addView(icon);
        return rootLayout;
    }
}
