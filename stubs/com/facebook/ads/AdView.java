package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public class AdView { }
