package com.facebook.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // No ad is shown, so it takes no room
        setVisibility(GONE);
    }
}
