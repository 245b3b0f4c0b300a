package com.quabedor.fakecall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The answer/decline slider of the call screen: the left end answers, the right end declines.
 */
public class FcSlider extends SeekBar {
    /**
     * This two-argument constructor is the one used when the slider is inflated from a layout.
     */
    public FcSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
