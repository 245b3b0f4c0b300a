package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/*
 * Stand-in for the image slider library (the version Maven Central serves lacks setName, setUrl
 * and getAppUrl): only the members the exit screen calls.
 */
public class TextSliderView extends BaseSliderView {
    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    /** An image loaded with Glide and the name below it; a tap calls the click listener */
    @Override
    public View getView() {
        if (view != null) return view;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        if (scaleType == ScaleType.Fit) image.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Glide.with(context).load(url).into(image);
        TextView text = new TextView(context);
        text.setText(name);
        layout.addView(text);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) onSliderClickListener.onSliderClick(TextSliderView.this);
            }
        });
        view = layout;
        return view;
    }
}
