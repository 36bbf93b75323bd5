/*
 * Stand-in for Google Play services' AdRequest, which no registry here serves. No ad service is
 * reached: the request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
