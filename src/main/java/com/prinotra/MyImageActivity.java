package com.prinotra;

import android.app.Activity;

// SKELETON: filled by the home-destinations issue
public class MyImageActivity extends Activity {
}
