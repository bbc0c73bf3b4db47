// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this app calls.
// It serves a plain placeholder ad; results arrive later on the main looper, as the real SDK's do.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
