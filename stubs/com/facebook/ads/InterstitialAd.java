package com.facebook.ads;

import android.content.Context;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public class InterstitialAd implements Ad {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { }

    public void loadAd() {
        loaded = true;
    }

    /** @return Whether an ad was loaded; nothing is shown */
    public boolean show() {
        return loaded;
    }
}
