package com.daimajia.slider.library.Tricks;

/*
 * Stand-in for the image slider library (the version Maven Central serves lacks setName, setUrl
 * and getAppUrl): only the members the exit screen calls.
 */
public class ViewPagerEx {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
