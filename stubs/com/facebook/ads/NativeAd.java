package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) { }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the (empty) ad as loaded to the listener */
    public void loadAd() {
        // Reported before loadAd returns; the SDK reports it later.
        if (adListener != null) adListener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) { }
}
