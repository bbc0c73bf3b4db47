// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this app calls.
// It serves a plain placeholder ad; results arrive later on the main looper, as the real SDK's do.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
