// Stand-in for Google Mobile Ads' AdRequest, an ad service that the registry does not serve: an
// empty request that its Builder makes.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
