/*
 * Stand-in for AdMob's AdRequest (Google's ad service, not rebuilt here): only the builder calls
 * that DownloadActivity makes.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
