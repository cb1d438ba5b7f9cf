// Stand-in for Google's ad SDK (see README): no ad server exists here. Only what the app calls.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, as the app sets no targeting. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
