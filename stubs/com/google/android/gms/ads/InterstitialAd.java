package com.google.android.gms.ads;

/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here: the
 * exit screen only declares a field of this type.
 */
public final class InterstitialAd { }
