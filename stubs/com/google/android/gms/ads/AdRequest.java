// Remplaçant (stand-in) du SDK Google Mobile Ads : une demande de publicité vide.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
