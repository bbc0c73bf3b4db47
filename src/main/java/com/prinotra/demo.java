package com.prinotra;

import com.prinotra.android.YouFace.CameraMain;

/**
 * The selfie screen AppMain opens: the camera screen under the name AppMain uses.
 */
public class demo extends CameraMain {
}
