/*
 * Shows the splash layout for two seconds, then opens FcSplashActivity and closes itself.
 */
package com.quabedor.fakecall.newfbdata.Wrok;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quabedor.fakecall.FcSplashActivity;
import com.quabedor.fakecall.R;

/**
 * Splash shown after leaving the exit screen: shows the app's name, then re-enters the app
 */
public class SplashAdsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ads);
        // The Handler is made on the main thread, so the start runs there after 2000 ms; calling
        // finish() keeps back from returning to this splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashAdsActivity.this, FcSplashActivity.class));
                finish();
            }
        }, 2000);
    }
}
