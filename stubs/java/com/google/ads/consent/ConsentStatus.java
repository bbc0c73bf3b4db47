// Stand-in for the Google ads consent SDK (not served by any registry here): only the members this app calls.
// Nobody is asked: the status stays UNKNOWN and the form opens and closes at once without a choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
