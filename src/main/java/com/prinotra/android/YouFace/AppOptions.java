package com.prinotra.android.YouFace;

import android.app.Activity;

// SKELETON: filled by the home-destinations issue
public class AppOptions extends Activity {
}
