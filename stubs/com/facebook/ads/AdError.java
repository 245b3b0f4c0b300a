package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it lets
 * the app's code run and shows no ad.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
