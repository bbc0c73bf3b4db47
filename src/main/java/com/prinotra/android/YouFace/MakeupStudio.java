package com.prinotra.android.YouFace;

import android.app.Activity;

// SKELETON: filled by the makeup-studio issue
public class MakeupStudio extends Activity {
    public static class AccItem {
        int id;
        String imageName;

        public AccItem(int id, String imageName) {
            this.id = id;
            this.imageName = imageName;
        }
    }
}
