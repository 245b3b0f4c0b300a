/*
 * Builds an exit screen that lists apps and banners read from Firebase Realtime Database and asks
 * for confirmation before leaving. onCreate shows an interstitial already held by the splash
 * screen, then, when online, attaches one value listener per database path. Each listener turns
 * the path's children into ImageUploadInfo items and hands them to a set…List method that fills
 * one horizontal RecyclerView or the banner slider. The listeners are stored in a map and removed
 * in onDestroy. The first back press opens a dialog that loads a Facebook native ad through
 * NativeAdListener; a later press leaves for SplashAdsActivity.
 */
package com.quabedor.fakecall.newfbdata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.fakecall.FcSplashActivity;
import com.quabedor.fakecall.R;
import com.quabedor.fakecall.newfbdata.Adapters2.MoreAppsAdapter;
import com.quabedor.fakecall.newfbdata.Model.ImageUploadInfo;
import com.quabedor.fakecall.newfbdata.Wrok.SplashAdsActivity;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for slider clicks, slider page changes and the five "more" labels, so
 * the overridden callbacks below are reached through those registrations.
 */
public class ExitActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * The dialog currently on screen; NativeAdListener reads it after the ad loads to find the
     * AdChoices container, so it must be assigned before loadAd is called.
     */
    Dialog dialog;
    boolean isBackPress=false;
    int rateValue=0;
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int personId = (int) v.getTag();
        }
    };

    private SliderLayout mDemoSlider;
    private LinearLayout adViewLayout;
    private AdView adView;
    /**
     * Set in showBackDialog before the native ad is requested; onAdLoaded inflates the ad layout
     * into it and registers it for clicks.
     */
    private LinearLayout nativeAdContainer;

    private NativeAd nativeAd;
    /**
     * Starts true, so the first back press shows the dialog; nothing shown here sets it back to
     * true, so every later press takes the leaving path.
     */
    boolean isBackClick=true;
    //The database listeners and their references, to remove them when this screen is destroyed
    Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_activity);

        // The interstitial is shown only when a network is up and FcSplashActivity has already
        // created one; nothing here loads a new one.
        if (isOnline()) {
            if (FcSplashActivity.interstitialAd != null) {
                FcSplashActivity.interstitialAd.show();
            }
        }




        // All five labels share onClick below, which picks the action by view id.
        findViewById(R.id.tvMore).setOnClickListener(this);
        findViewById(R.id.tvMightMore).setOnClickListener(this);
        findViewById(R.id.tvNewReleaseMore).setOnClickListener(this);
        findViewById(R.id.tvRecommendedMore).setOnClickListener(this);
        findViewById(R.id.tvTrandingMore).setOnClickListener(this);
        mDemoSlider = findViewById(R.id.slider);

        // When offline at creation no listener is attached, the map stays empty, and every section
        // keeps whatever its layout shows by default.
        if (isOnline()) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.BannerImage_apps_database));
            // Each of these listeners stays attached until onDestroy removes it, so every later
            // change at this path calls onDataChange again, and the new banners replace the slides.
            listeners.put(databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> banner = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        banner.add(imageUploadInfo);
                    }
                    // An empty banner path leaves the current slides in place; unlike the other
                    // sections there is no "none" label to show.
                    if (banner != null && banner.size() > 0) {
                        setAdvertisementList(banner);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databaseReference);
            // Children of the popular path fill rvPopularList; an empty path swaps the list for
            // the tvNoPopular label.
            DatabaseReference databasePopular = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.Popular_apps_database));
            listeners.put(databasePopular.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> popular = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        popular.add(imageUploadInfo);
                    }
                    if (popular != null && popular.size() > 0) {
                        setPopularList(popular);
                    } else {
                        findViewById(R.id.tvNoPopular).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvPopularList).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databasePopular);

            // The path named by Tools_database fills the rvMIghtList section, not a section named
            // after tools; an empty path shows tvNoMight instead.
            DatabaseReference databaseMightLike = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.Tools_database));
            listeners.put(databaseMightLike.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> mightList = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        mightList.add(imageUploadInfo);
                    }
                    if (mightList != null && mightList.size() > 0) {
                        setMightList(mightList);
                    } else {
                        findViewById(R.id.tvNoMight).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvMIghtList).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databaseMightLike);


            // Children of the new-release path fill rvNewRelease, or tvNoNewRelease is shown when
            // the path has no children.
            DatabaseReference databaseNewRelease = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.New_release_database));
            listeners.put(databaseNewRelease.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> newReleaseList = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        newReleaseList.add(imageUploadInfo);
                    }
                    if (newReleaseList != null && newReleaseList.size() > 0) {
                        setNewRelease(newReleaseList);
                    } else {
                        findViewById(R.id.tvNoNewRelease).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvNewRelease).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databaseNewRelease);
            // The path named by Music_database feeds the recommended section, whose list view id
            // is rvVideography; an empty path shows tvNoRecomended.
            DatabaseReference databaseRecommended = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.Music_database));
            listeners.put(databaseRecommended.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> recommended = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        recommended.add(imageUploadInfo);
                    }
                    if (recommended != null && recommended.size() > 0) {
                        setRecommended(recommended);
                    } else {
                        findViewById(R.id.tvNoRecomended).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvVideography).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databaseRecommended);
            // The path named by Photography_database feeds the trending section rvTrending; an
            // empty path shows tvNoTranding.
            DatabaseReference databaseTrending = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.Photography_database));
            listeners.put(databaseTrending.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ImageUploadInfo> trending = new ArrayList<ImageUploadInfo>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = snapshot.getValue(ImageUploadInfo.class);
                        trending.add(imageUploadInfo);
                    }
                    if (trending != null && trending.size() > 0) {
                        setTrending(trending);
                    } else {
                        findViewById(R.id.tvNoTranding).setVisibility(View.VISIBLE);
                        findViewById(R.id.rvTrending).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), databaseTrending);
        }
    }

    /**
     * Called on each data change with a non-empty list; hides the "none" label, then gives the
     * RecyclerView a fresh horizontal layout manager and a new MoreAppsAdapter, so a second call
     * replaces the first list rather than adding to it.
     */
    public void setPopularList(ArrayList<ImageUploadInfo> list) {

        RecyclerView recyclerView = findViewById(R.id.rvPopularList);
        findViewById(R.id.tvNoPopular).setVisibility(View.GONE);
        findViewById(R.id.rvPopularList).setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new MoreAppsAdapter(getApplicationContext(), list, onClickListener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Same steps as setPopularList for the rvMIghtList section, with the visibility swap done
     * before the view lookup.
     */
    public void setMightList(ArrayList<ImageUploadInfo> list) {
        findViewById(R.id.tvNoMight).setVisibility(View.GONE);
        findViewById(R.id.rvMIghtList).setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.rvMIghtList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new MoreAppsAdapter(getApplicationContext(), list, onClickListener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Same steps as setPopularList for the new-release section; each call builds a new adapter
     * over the given list.
     */
    public void setNewRelease(ArrayList<ImageUploadInfo> list) {
        findViewById(R.id.tvNoNewRelease).setVisibility(View.GONE);
        findViewById(R.id.rvNewRelease).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.rvNewRelease);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new MoreAppsAdapter(getApplicationContext(), list, onClickListener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Same steps as setPopularList, but for the recommended section held in the rvVideography
     * view.
     */
    public void setRecommended(ArrayList<ImageUploadInfo> list) {
        findViewById(R.id.tvNoRecomended).setVisibility(View.GONE);
        findViewById(R.id.rvVideography).setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.rvVideography);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new MoreAppsAdapter(getApplicationContext(), list, onClickListener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Same steps as setPopularList for the trending section; the list must be non-empty, since the
     * empty case is handled by the caller.
     */
    public void setTrending(ArrayList<ImageUploadInfo> list) {
        findViewById(R.id.tvNoTranding).setVisibility(View.GONE);
        findViewById(R.id.rvTrending).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.rvTrending);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new MoreAppsAdapter(getApplicationContext(), list, onClickListener);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Restarts slide cycling each time the screen returns to the front, since onStop stops it; the
     * slider waits 3000 ms and then advances every 3000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDemoSlider != null) {
            mDemoSlider.startAutoCycle(3000, 3000, true);
        }
    }

    /**
     * Example: the first press shows the dialog and flips isBackClick to false; a second press
     * finishes this screen through super and then starts SplashAdsActivity.
     */
    @Override
    public void onBackPressed() {
        if (isBackClick) {
            showBackDialog();
            isBackClick = false;
        } else {
            super.onBackPressed();
            startActivity(new Intent(getApplicationContext(), SplashAdsActivity.class));
        }


    }

    /**
     * Builds a titleless, cancelable, full-width dialog centred on a transparent background, shows
     * it, and only then looks up its child views, which exist once the content view is set.
     */
    private void showBackDialog() {
        dialog = new Dialog(ExitActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_back);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        // The ad area stays hidden when offline; when online it is made visible before the ad
        // arrives, so it is empty until onAdLoaded fills it or stays empty if onError is called.
        nativeAdContainer.setVisibility(View.GONE);
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The listener must be set before loadAd so the load result reaches NativeAdListener.
            nativeAd = new NativeAd(this, getString(R.string.fb_native));
            nativeAd.setAdListener(new NativeAdListener());
            nativeAd.loadAd();
        }
        // Choosing yes finishes this activity and closes the dialog, without starting
        // SplashAdsActivity as the second back press does.
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
                dialog.cancel();

            }
        });

        // Choosing no opens a fixed store search URL and closes the dialog; if no app can open the
        // URL, the exception is printed and the dialog still closes.
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, as on a device with no network, gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the slider from scratch on each banner update: each ImageUploadInfo becomes one
     * TextSliderView with its image, name and app URL, and this activity handles its clicks.
     */
    private void setAdvertisementList(ArrayList<ImageUploadInfo> advertisementData) {
        if (advertisementData != null) {
            // Clearing first keeps a repeated onDataChange from stacking a second copy of every
            // banner; for example three banners updated twice still give three slides.
            mDemoSlider.removeAllSliders();
            for (ImageUploadInfo outletObject : advertisementData) {
                TextSliderView textSliderView = new TextSliderView(getApplicationContext());
                textSliderView
                        .image(outletObject.getImageURL())
                        .setName(outletObject.imageName)
                        .setUrl(outletObject.appURL)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                mDemoSlider.addSlider(textSliderView);
            }
            // Transformer, indicator, animation and the 3000 ms duration are reapplied after each
            // rebuild, and the page change listener is added again on each call.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(3000);
            mDemoSlider.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A slide with no app URL, or one that no app opens, is printed and ignored, and auto
        // cycling stops either way.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getAppUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDemoSlider.stopAutoCycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stops cycling before the screen leaves the front; onResume starts it again.
     */
    @Override
    public void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Each map entry holds a listener and the reference it was added to, since
     * addValueEventListener returns the listener given to it; removing them stops onDataChange
     * from touching views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        for (Map.Entry<ValueEventListener, DatabaseReference> listener : listeners.entrySet()) {
            listener.getValue().removeEventListener(listener.getKey());
        }
        super.onDestroy();
    }

    /**
     * Every listed label opens the same store search URL; a failure to start the view intent is
     * printed and ignored, and an id not in the switch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMightMore:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvMore:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvNewReleaseMore:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvRecommendedMore:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvTrandingMore:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=sampledev&c=apps&hl=en"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * Receives the result of the native ad requested in showBackDialog and builds the ad view
     * inside nativeAdContainer of the dialog open at that time.
     */
    class NativeAdListener implements AdListener {
        @Override
        public void onError(Ad ad, AdError error) {
            // A failed load is only logged; the container made visible in showBackDialog stays
            // empty.
            Log.d("MyLog", "error is : " + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                // Inflating with attachToRoot false gives layout params from the container without
                // attaching, so the single addView that follows adds it exactly once.
                adViewLayout = (LinearLayout) LayoutInflater.from(ExitActivity.this).inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adViewLayout);

                // Look up the views of the native ad layout.
                TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adViewLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adViewLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // The media view draws the ad's image or video straight from the NativeAd object,
                // with no separate image download.
                nativeAdMedia.setNativeAd(nativeAd);



                // Add the AdChoices icon
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ExitActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                Log.e("native_ad_container", "native_ad_container");
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered for impressions, but only the title and
                // call-to-action views respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                Log.e("native_ad_container", "native_ad_container");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }


    }
}
