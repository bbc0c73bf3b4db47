package com.prinotra.android.YouFace;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: the user allows the permissions AppMain asks for. */
final class Host {
    static void allowAppMainPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_PHONE_STATE, INTERNET,
                ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }
}
