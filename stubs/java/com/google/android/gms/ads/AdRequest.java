/*
 * Stand-in for Google Mobile Ads written for this app: an empty ad request; the stand-in AdView
 * never sends it anywhere.
 */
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
