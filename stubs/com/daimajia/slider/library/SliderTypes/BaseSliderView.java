package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the image slider library (the version Maven Central serves lacks setName, setUrl
 * and getAppUrl): only the members the exit screen calls.
 */
public abstract class BaseSliderView {
    public enum ScaleType { Fit }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    protected String url, name, appUrl;
    protected ScaleType scaleType;
    protected OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setName(String name) {
        this.name = name;
        return this;
    }

    public BaseSliderView setUrl(String appUrl) {
        this.appUrl = appUrl;
        return this;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    /** @return The slide's view, made once */
    public abstract View getView();
}
