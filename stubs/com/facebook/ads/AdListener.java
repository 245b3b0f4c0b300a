package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
