package com.quabedor.fakecall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.quabedor.fakecall.newfbdata.ExitActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The start of the app: schedules a fake incoming call with a caller name, number, photo and time.
 */
public class FcSplashActivity extends AppCompatActivity {
    //Shown by ExitActivity when the user leaves the app
    public static InterstitialAd interstitialAd;
    static final int PICK_PHOTO = 1;
    EditText name, number;
    ImageView photoImage;
    TimePicker timePicker;
    //Path of the picked caller photo, or "false" for none
    String photo = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Loaded at start so ExitActivity can show it later. Each onCreate replaces the static ad.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.loadAd();

        name = findViewById(R.id.callerName);
        number = findViewById(R.id.callerNumber);
        photoImage = findViewById(R.id.photoImage);
        timePicker = findViewById(R.id.timePicker);

        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FcSplashActivity.this, FcPhotoPicker.class), PICK_PHOTO);
            }
        });

        findViewById(R.id.schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleCall();
            }
        });
    }

    /**
     * Stores a call at the next moment of the picked hour and minute and sets its alarm
     */
    void scheduleCall() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        // Seconds and milliseconds are zeroed so the trigger falls on the whole minute, matching
        // the stored text, which has no seconds.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //A time that has already passed today is taken for tomorrow
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        // MMM uses the default locale, so this text must be parsed back with the same pattern and
        // locale.
        String time = new SimpleDateFormat("HH mm dd MMM yyyy").format(calendar.getTime());
        FcAlarm alarm = new FcAlarm(0, "Call", name.getText().toString(), number.getText().toString(), photo, time);
        // The row id goes onto the alarm before scheduling, so the fired alarm carries the id the
        // call screen deletes.
        alarm.id = new FcMyDatabase(this, null).addAlarm(alarm);
        new FcBootReceiver().schedule(this, alarm);
        Toast.makeText(this, "Call scheduled at " + time, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // Only a successful pick replaces photo. A cancelled pick keeps the previous path, or
            // "false".
            photo = data.getStringExtra("path");
            Glide.with(this).load(photo).centerCrop().into(photoImage);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the app directly: it opens ExitActivity and finishes this screen.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
