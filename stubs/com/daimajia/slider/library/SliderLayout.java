/*
 * Unlike the library's SliderLayout, which pages slides through a ViewPagerEx, this stub keeps
 * slides as child views, shows one at a time and ignores transformer, indicator and animation
 * settings.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the image slider library (the version Maven Central serves lacks setName, setUrl
 * and getAppUrl): only the members the exit screen calls.
 */
public class SliderLayout extends FrameLayout {
    public enum Transformer { Default }

    public enum PresetIndicators { Center_Bottom }

    private final List<ViewPagerEx.OnPageChangeListener> listeners = new ArrayList<>();
    private int current;
    private long interval = 4000;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) show((current + 1) % getChildCount());
            postDelayed(this, interval);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a slide; only the current one is visible */
    public void addSlider(BaseSliderView slider) {
        View view = slider.getView();
        view.setVisibility(getChildCount() == current ? VISIBLE : GONE);
        addView(view);
    }

    public void removeAllSliders() {
        removeAllViews();
        current = 0;
    }

    private void show(int position) {
        getChildAt(current).setVisibility(GONE);
        current = position;
        getChildAt(current).setVisibility(VISIBLE);
        for (ViewPagerEx.OnPageChangeListener listener : listeners) listener.onPageSelected(position);
    }

    /** Moves to the next slide after delay, then every duration */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        interval = duration;
        removeCallbacks(cycle);
        postDelayed(cycle, delay);
    }

    public void stopAutoCycle() {
        removeCallbacks(cycle);
    }

    public void setDuration(long period) {
        interval = period;
    }

    /**
     * The library applies the named page transition here, but this stub keeps none.
     */
    public void setPresetTransformer(Transformer transformer) { }

    public void setPresetIndicator(PresetIndicators presetIndicator) { }

    public void setCustomAnimation(DescriptionAnimation animation) { }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
