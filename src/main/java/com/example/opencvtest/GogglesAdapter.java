/*
 * Shows a RecyclerView strip of images read from app asset paths, where a mode string passed to
 * the constructor picks the row layout, the outline drawables and, for the "look" and "costume"
 * modes, a caption per position. onCreateViewHolder inflates the layout and records each new item
 * view in the list for its mode; bind decodes the asset and installs a click handler that outlines
 * the clicked view as selected, resets every other view in that list, then reports the position to
 * the listener. The mode, data set, view lists and last holder are static, so they hold whatever
 * the most recently constructed adapter set.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonex.photo.editor.makeup.camera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GogglesAdapter extends RecyclerView.Adapter<GogglesAdapter.ViewHolder> {
    /**
     * Captions for the "look" mode, picked by adapter position; a "look" data set may hold at most
     * 11 entries, or bind throws ArrayIndexOutOfBoundsException, which its IOException handler
     * does not catch.
     */
    static String[] filterName = {"Lifetime", "Natural","Admirable","Coralish","Fantatic","Brooklyn","Mellow","Emerald","Apricol","Exquisite","Redolent"};
    /**
     * Captions for the "costume" mode, under the same 11-entry limit.
     */
    static String[] filterName1 = {"Pure Love","Cleopatra","Yuletide","Poision lvy","Lotus","Pisces","Blonde","Concealer","Eye Highlight","Bronzer","Eye Primer"};
    /**
     * Item views created for the "eyeline" mode and every mode without its own list; the click
     * handler walks this list to move the selected outline.
     */
    static ArrayList<View> itemViewList;
    static ArrayList<View> lipcoloritemViewList;
    static ArrayList<View> texturecolorlist;
    static ViewHolder myViewHolder;
    private final OnItemClickListener listener;
    private static ArrayList<String> gogglesSet;
    Context c;
    int data = 1;
    static String name;

    /**
     * Replaces the static lists with empty ones, so views created by an earlier adapter drop out
     * of selection handling.
     */
    public GogglesAdapter(Context context, ArrayList<String> gogglesSet, OnItemClickListener listener, String names) {
        this.gogglesSet = gogglesSet;
        this.c = context;
        this.listener = listener;
        this.name = names;
        itemViewList = new ArrayList<>();
        lipcoloritemViewList = new ArrayList<>();
        texturecolorlist = new ArrayList<>();

    }

    @Override
    public GogglesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemGoggleView;
        if (name.equals("lipcolorss")) {
            itemGoggleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lipcolor_imageview, parent, false);
            lipcoloritemViewList.add(itemGoggleView);
            itemGoggleView.setBackgroundResource(R.drawable.circle_outline);
        } else if (name.equals("texture_pattern")) {
            itemGoggleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_texure_item, parent, false);
            texturecolorlist.add(itemGoggleView);
            // data starts at 1 for each adapter, so only the first texture view this adapter
            // creates starts with the selected outline; a later click moves it.
            if (data == 1) {
                itemGoggleView.setBackgroundResource(R.drawable.round_round_outlineclick);
                data = 2;
            } else {
                itemGoggleView.setBackgroundResource(R.drawable.round_round_outline);
            }
        }
        else if (name.equals("eyeline")) {
            itemGoggleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_view_layout, parent, false);
            itemViewList.add(itemGoggleView);
            itemGoggleView.setBackgroundResource(R.drawable.round_outline);
        } else{
            itemGoggleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goggles_imageview, parent, false);
            itemViewList.add(itemGoggleView);
            itemGoggleView.setBackgroundResource(R.drawable.round_outline);
        }
        myViewHolder = new ViewHolder(itemGoggleView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(GogglesAdapter.ViewHolder holder, final int position) {
        // Each bind installs a new click handler, so the position a row reports is the one from
        // its latest bind.
        holder.bind(gogglesSet.get(position), listener, position, c);
    }

    @Override
    public int getItemCount() {
        return gogglesSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        TextView text_bg;

        /**
         * Looks up views by the static name set in the adapter constructor; text_bg is only found
         * in the fallback branch, the one "look" and "costume" reach, and stays null for the other
         * modes.
         */
        public ViewHolder(View itemGoggleView) {
            super(itemGoggleView);
            if (name.equals("lipcolorss")) {
                imageView = itemGoggleView.findViewById(R.id.lipcolor_picker);
            } else if (name.equals("texture_pattern")) {
                imageView = itemGoggleView.findViewById(R.id.img_texture);
            }else if (name.equals("eyeline")) {
                imageView = itemGoggleView.findViewById(R.id.gogglepicker);
            }  else {
                text_bg = itemGoggleView.findViewById(R.id.textBg);
                if (name.equals("look") || name.equals("costume")) {
                    text_bg.setVisibility(View.VISIBLE);
                }
                imageView = itemGoggleView.findViewById(R.id.gogglepicker);

            }
        }

        public void bind(final String asset, final OnItemClickListener listener, final int position, Context c) {
            try {
                // If the asset cannot be opened, the IOException skips both caption and image,
                // leaving whatever the reused view showed before.
                InputStream imgFile = c.getAssets().open(asset);
                if (name.equals("look")) {
                    text_bg.setText(filterName[position]);
                }else if (name.equals("costume")) {
                    text_bg.setText(filterName1[position]);
                }
                Drawable drawable = Drawable.createFromStream(imgFile, null);
                imageView.setImageDrawable(drawable);
                imgFile.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // view here is itemView, the same object stored in the mode's list by
            // onCreateViewHolder, so the identity check b == view finds the clicked row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        if (name.equals("lipcolorss")) {
                            for (View b : lipcoloritemViewList) {
                                if (b == view) {
                                    b.setBackgroundResource(R.drawable.circle_outlineclick);
                                }else
                                    b.setBackgroundResource(R.drawable.circle_outline);
                            }

                        }else if (name.equals("texture_pattern")) {
                            for (View b : texturecolorlist) {
                                if (b == view) {
                                    b.setBackgroundResource(R.drawable.round_round_outlineclick);
                                }else
                                    b.setBackgroundResource(R.drawable.round_round_outline);
                            }

                        }else {
                            for (View b : itemViewList) {
                                if (b == view) {
                                    b.setBackgroundResource(R.drawable.round_outlineclick);
                                }else
                                    b.setBackgroundResource(R.drawable.round_outline);
                            }
                        }
                        // Runs only after outlines are updated; an exception from the listener is
                        // caught and printed, not rethrown.
                        listener.onItemClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
