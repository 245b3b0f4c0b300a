/*
 * Shows a simulated incoming-call screen that rings with the default ringtone and waits for the
 * user to drag a slider. The launching intent must carry the extras "name", "number", "photo" and
 * "id". onCreate removes the stored entry for that id, posts a notification and schedules
 * endRunnable to end the call after 15 seconds if nobody answers. Dragging the slider low answers
 * the call: the duration timer starts, the notification switches to "Ongoing Call" and the in-call
 * buttons slide in. Dragging it high declines the call. Each ending path (timeout, decline, end
 * button) cancels the notification, waits briefly, opens the home screen and finishes, removing
 * endRunnable first.
 */
package com.quabedor.fakecall;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import mehdi.sakout.fancybuttons.FancyButton;

public class FcCallActivityFc extends FcActionBarActivity implements SensorEventListener{

    int colorPrimary = Color.parseColor("#555555");
    int colorPrimaryDark = Color.parseColor("#000000");
    TextView status,number,name,duration;
    String callerName,callerNo,photo;
    ImageView image;
    LinearLayout buttonsLayout;
    FancyButton dialer,speaker,end,mute,hold;
    MediaPlayer ringIt;
    FcSlider call;
    ImageView answerImage,declineImage;
    int animationTimes;
    /**
     * Delay in milliseconds before an unanswered call ends by itself; onCreate sets it to 15000
     * and posts endRunnable with it.
     */
    long time;
    boolean muted;
    boolean speakerState;
    boolean held;
    /**
     * Timeout that ends an unanswered call; answering, declining, the end button and the timeout
     * itself all remove it from endHandler, so it cannot fire after the call has moved on.
     */
    Runnable endRunnable;
    Handler endHandler = new Handler();
    String picData;
    ImageView img;
    SensorManager mSensorManager;
    Sensor mProximity;
    /**
     * Set only on API 21 and above when the proximity level is supported, otherwise left null,
     * which is why every use checks for null first.
     */
    PowerManager.WakeLock wakeLock;


    Handler handler = new Handler();
    int hours = 0;
    int mins = 0;
    int secs = 0;
    /**
     * Uptime in milliseconds recorded when the answered call's timer starts; updateTimer measures
     * elapsed time from here.
     */
    long starttime = 0;
    long timeInMilliseconds = 0;
    /**
     * Added to the elapsed time in updateTimer; onCreate never sets it, so at 0 the display counts
     * from the moment the timer starts.
     */
    long timeSwapBuff = 0;

    /**
     * Kept as a field so updateNotification can change the text of the notification built in
     * showNotification; showNotification must therefore run first, as onCreate does.
     */
    Notification.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three flags let the screen appear over the lock screen and wake the display when
        // the call is launched on a sleeping device; passing each flag as its own mask adds it
        // without clearing the others.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.call_activity);

        Bundle extras = getIntent().getExtras();

        // getExtras and these strings must be present: a missing "name" or "photo" makes the later
        // equals calls throw a NullPointerException.
        callerName = extras.getString("name");
        callerNo = extras.getString("number");
        picData = extras.getString("photo");
        animationTimes = 0;
        time = 15000;
        muted = false;
        speakerState = false;
        held = false;
        status = findViewById(R.id.status);
        number = findViewById(R.id.number);
        name = findViewById(R.id.name);
        duration = findViewById(R.id.duration);
        image = findViewById(R.id.image);
        buttonsLayout = findViewById(R.id.buttonsLayout);


        Typeface tf = Typeface.createFromAsset(getAssets(),"light.ttf");
        name.setTypeface(tf);
        number.setTypeface(tf);
        duration.setTypeface(tf);

        // With no usable name the two views swap roles, e.g. name "Unknown" puts the number in the
        // large name view and "Unknown" in the number view below it.
        if(callerName.equals("") || callerName.equals("unknown") || callerName.equals("Unknown")){
            number.setText(callerName);
            name.setText(callerNo);
        }
        else{
            name.setText(callerName);
            number.setText(callerNo);
        }


        // load picData in image view

        if(picData.equals("false"))
            image.setVisibility(View.GONE);
        else
            Glide.with(FcCallActivityFc.this).load(picData).into(image);



        // Removes the stored entry whose id came with the intent; Bundle.getInt returns 0 when
        // "id" is absent.
        FcMyDatabase db = new FcMyDatabase(FcCallActivityFc.this,null);
        db.deleteAlarm(extras.getInt("id"));

        showNotification();

        dialer = findViewById(R.id.dialer);
        speaker = findViewById(R.id.speaker);
        end = findViewById(R.id.end);
        mute = findViewById(R.id.mute);
        hold = findViewById(R.id.hold);

        // getH scales 36 px from a 1280 px-tall baseline to this screen's height.
        buttonsLayout.setPadding(0,0,0,getH(36));

        // MediaPlayer.create can return null, in which case start throws and only the log runs;
        // every later use of ringIt sits inside a try block, so a null player only logs.
        try{
            Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringIt = MediaPlayer.create(FcCallActivityFc.this, ringtone);
            ringIt.start();
        }
        catch (Exception ex){
            Log.i("Excepation" , "Error-->"+extras.toString());
        }

        call = findViewById(R.id.call);
        answerImage = findViewById(R.id.answerImage);
        declineImage = findViewById(R.id.declineImage);

        // Starts the thumb in the middle; onProgressChanged answers once progress drops below 11
        // and declines once it passes 89.
        call.setProgress(50);

        PowerManager mgr = (PowerManager) this.getSystemService(POWER_SERVICE);
        /*
           WakeLock is reference counted so we don't want to set it as such
        */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            if (mgr.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK))
            {
                wakeLock = mgr.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "new wakelock");
                // Not reference counted, so one release frees it however many times it was
                // acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }
        }


        // Runs on the timeout: stops ringing, hides the slider and its answer and decline icons,
        // shows "Call Ended", cancels the notification and releases the wake lock, then leaves
        // after a further delay.
        endRunnable = new Runnable() {
            @Override
            public void run() {
                try{
                    ringIt.stop();
                }
                catch (final Exception ex){
                    Log.d("MyLogUnique" , "error is ->"+ex.toString());
                }
                answerImage.setVisibility(View.GONE);
                declineImage.setVisibility(View.GONE);
                call.setEnabled(false);
                call.setVisibility(View.GONE);
                findViewById(R.id.loadingCircle).setVisibility(View.GONE);
                status.setText("Call Ended");

                deleteNotification();

                if(wakeLock!=null && wakeLock.isHeld())
                    wakeLock.release();


                // The 2000 ms delay leaves "Call Ended" on screen before the home screen is
                // brought up and the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(wakeLock!=null)
                            wakeLock.release();
                        Log.d("MyLog", "111");
                        Intent main = new Intent(Intent.ACTION_MAIN);

                        main.addCategory(Intent.CATEGORY_HOME);
                        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);

                        endHandler.removeCallbacks(endRunnable);
                        finish();
                    }
                }, 2000);
            }
        };

        // Every later removeCallbacks goes through this same field, so each one targets the
        // handler that holds the pending timeout.
        endHandler = new Handler();
        endHandler.postDelayed(endRunnable , time);

        // On a press that lands on the thumb, shows both target icons and the pressed thumb; on
        // release anywhere short of 0 or 100, snaps back to 50 and restores the idle look.
        // Returning false lets the SeekBar still handle the drag itself.
        call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(call.getThumb().getBounds().contains((int)event.getX(),(int)event.getY())){
                        answerImage.setVisibility(View.VISIBLE);
                        declineImage.setVisibility(View.VISIBLE);
                        call.setThumb(getResources().getDrawable(R.drawable.thumb_pressed));
                        findViewById(R.id.loadingCircle).setVisibility(View.INVISIBLE);
                    }
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    // released before reaching either end: snap back to the middle
                    if(call.getProgress()!=0 && call.getProgress()!=100){
                        call.setProgress(50);
                        answerImage.setVisibility(View.GONE);
                        declineImage.setVisibility(View.GONE);
                        call.setThumb(getResources().getDrawable(R.drawable.thumb));
                        findViewById(R.id.loadingCircle).setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        // Called on every progress change; the middle range 11 to 89 does nothing, so only a drag
        // far enough toward either end answers or declines. Disabling and hiding the slider in
        // each branch keeps further drags from re-entering it.
        call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 or below answers, e.g. dragging from 50 down to 8.
                if(progress < 11){
                    try{
                        ringIt.stop();
                    }
                    catch (final Exception ex){
                        Log.d("MyLogUnique" , "error is ->"+ex.toString());
                    }
                    call.setEnabled(false);
                    declineImage.setVisibility(View.GONE);
                    answerImage.setBackgroundResource(R.drawable.thumb_pressed);

                    // The answer icon fades out over 1 second, and the in-call setup below is
                    // delayed by the same 1000 ms so it follows the fade.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(answerImage, "alpha", 1f, 0f);
                    anim.setDuration(1000);
                    anim.start();

                    call.setVisibility(View.GONE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The timer starts here, after the fade, so the duration counts from
                            // when the in-call screen appears, not from the drag.
                            starttime = SystemClock.uptimeMillis();
                            handler.postDelayed(updateTimer, 0);
                            // An answered call must not be ended by the pending 15 second timeout.
                            endHandler.removeCallbacks(endRunnable);
                            duration.setVisibility(View.VISIBLE);
                            status.setText("Call In Progress");

                            updateNotification();

                            answerImage.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            // The buttons row slides up from 200 px below its resting place over 1
                            // second.
                            ObjectAnimator a = ObjectAnimator.ofFloat(buttonsLayout, "translationY", 200, 0);
                            a.setDuration(1000);
                            a.start();
                        }
                    } , 1000);



                }
                else if(progress > 89){
                    try{
                        ringIt.stop();
                    }
                    catch (final Exception ex){
                        Log.d("MyLogUnique" , "error is ->"+ex.toString());
                    }
                    call.setVisibility(View.GONE);
                    answerImage.setVisibility(View.GONE);
                    call.setEnabled(false);
                    declineImage.setBackgroundResource(R.drawable.thumb_pressed);
                    status.setText("Call Ended");

                    deleteNotification();

                    // The decline path leaves after 1 second instead of the 2 seconds used by the
                    // timeout and the end button.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(wakeLock!=null)
                                wakeLock.release();
                            Intent main = new Intent(Intent.ACTION_MAIN);
                            main.addCategory(Intent.CATEGORY_HOME);
                            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);

                            endHandler.removeCallbacks(endRunnable);
                            finish();
                        }
                    } , 1000);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // getW scales each size from a 720 px-wide baseline; the end button is 112 against 100 for
        // the others, and pars2 with its 24 px left margin is shared by speaker, mute and hold.
        LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(getW(100),getW(100));
        pars.setMargins(0,0,0,0);
        dialer.setLayoutParams(pars);

        LinearLayout.LayoutParams pars2 = new LinearLayout.LayoutParams(getW(100),getW(100));
        pars2.setMargins(getW(24),0,0,0);
        speaker.setLayoutParams(pars2);
        mute.setLayoutParams(pars2);
        hold.setLayoutParams(pars2);

        LinearLayout.LayoutParams pars3 = new LinearLayout.LayoutParams(getW(112),getW(112));
        pars3.setMargins(getW(24),0,0,0);
        end.setLayoutParams(pars3);

        // Ends an answered call: hides every other control and clears the end button's left
        // margin. It makes the button unclickable so a second tap cannot post a second exit. The
        // duration timer keeps re-posting until onDestroy removes it.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status.setText("Call Ended");
                duration.setVisibility(View.GONE);
                dialer.setVisibility(View.GONE);
                speaker.setVisibility(View.GONE);
                mute.setVisibility(View.GONE);
                hold.setVisibility(View.GONE);
                end.setClickable(false);
                LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) end.getLayoutParams();
                pars.setMargins(0,0,0,0);
                end.setLayoutParams(pars);
                deleteNotification();

                if(wakeLock!=null && wakeLock.isHeld())
                    wakeLock.release();


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(wakeLock!=null)
                            wakeLock.release();
                        Intent main = new Intent(Intent.ACTION_MAIN);
                        main.addCategory(Intent.CATEGORY_HOME);
                        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);

                        endHandler.removeCallbacks(endRunnable);
                        finish();
                    }
                } , 2000);
            }
        });

        // Toggles only the icon and the muted flag; the icon shows the opposite action, so a muted
        // call shows the unmute icon.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(muted){
                    mute.setIconResource(R.drawable.mute);
                    muted = false;
                }
                else{
                    mute.setIconResource(R.drawable.unmute);
                    muted = true;
                }
            }
        });

        // Like mute, this changes only the icon and speakerState.
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speakerState){
                    speaker.setIconResource(R.drawable.speaker);
                    speakerState = false;
                }
                else{
                    speaker.setIconResource(R.drawable.speaker_off);
                    speakerState = true;
                }
            }
        });

        // Holding changes only the status text between "Call On Hold" and "Call In Progress".
        hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(held){
                    status.setText("Call In Progress");
                    held = false;
                }
                else{
                    status.setText("Call On Hold");
                    held = true;
                }
            }
        });
    }

    /**
     * Scales a length designed for a 720 px-wide screen, e.g. on a 1080 px-wide display getW(100)
     * = round(1080 / 720 * 100) = 150.
     */
    public int getW(int width){
        return Math.round(getWindowManager().getDefaultDisplay().getWidth() / 720f * width);
    }

    /**
     * Same scaling against a 1280 px-tall baseline, e.g. a 1920 px-tall display gives getH(36) =
     * round(1.5 * 36) = 54.
     */
    public int getH(int height){
        return Math.round(getWindowManager().getDefaultDisplay().getHeight() / 1280f * height);
    }

    /**
     * Splits the elapsed milliseconds into hours, minutes and seconds, e.g. 3725000 ms gives secs
     * 3725, mins 62, hours 1, then mins 2 and secs 5, shown as "01:02:05"; under an hour only
     * "MM:SS" is shown. It re-posts itself with no delay, so the display updates until onDestroy
     * removes it.
     */
    public Runnable updateTimer = new Runnable() {
        @Override
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - starttime;
            updatedtime = timeSwapBuff + timeInMilliseconds;
            secs = (int) (updatedtime / 1000);
            mins = secs / 60;
            hours = mins / 60;
            mins = mins % 60;
            secs = secs % 60;
            String timeStr;
            if(hours==0) {
                timeStr = String.format("%02d", mins)
                        + ":" + String.format("%02d", secs);
            }
            else{
                timeStr = String.format("%02d", hours) + ":" + String.format("%02d", mins)
                        + ":" + String.format("%02d", secs);
            }
            duration.setText(timeStr);
            handler.postDelayed(this, 0);
        }
    };
    /**
     * Declared after updateTimer but only read when the runnable runs, so the declaration order
     * has no effect.
     */
    long updatedtime = 0;

    public void showNotification(){
        Intent answerIntent = new Intent(this, FcCallActivityFc.class);
        answerIntent.putExtra("name",callerName);
        answerIntent.putExtra("number",callerNo);
        answerIntent.putExtra("photo",picData);

        // The content intent reopens this activity with name, number and photo;
        // FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent with
        // these.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new Notification.Builder(this);

        builder.setContentTitle("Incoming Call").setContentText("There's a call for you");

        builder.setSmallIcon(R.drawable.call_notification);
        // Tapping the notification does not dismiss it, so it goes away only through the cancel
        // calls in deleteNotification and onDestroy.
        builder.setAutoCancel(false);
        builder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id 1789456 is shared by updateNotification, deleteNotification and onDestroy. All of
        // them must use the same value to update or remove this notification.
        mNotifyMgr.notify(1789456, builder.build());
    }

    /**
     * Reuses the builder from showNotification; notifying with the same id replaces the
     * incoming-call text instead of adding a second notification.
     */
    public void updateNotification(){
        builder.setContentTitle("Ongoing Call");
        builder.setContentText("You are connected to a call");

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(1789456, builder.build());

    }

    public void deleteNotification(){
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(1789456);
    }

    /**
     * Releases the player, stops the re-posting timer and cancels the notification so none of them
     * outlive the screen. If ringIt is null, the catch block only logs and the cleanup after it
     * still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(ringIt.isPlaying()){
                ringIt.stop();
            }
            ringIt.release();
        }
        catch (Exception e){
            Log.i("Exception" , "e-->"+e.toString());
        }
        //The call timer re-posts itself, so it is removed here or it would run on after the screen is gone
        handler.removeCallbacks(updateTimer);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(1789456);
    }

    /**
     * Does not call super, so the activity is not finished: ringing stops if the slider is still
     * showing, then the home screen is brought to the front while the pending timeout keeps
     * running.
     */
    @Override
    public void onBackPressed(){
        try{
            if(call.getVisibility()==View.VISIBLE){
                if(ringIt.isPlaying()){
                    ringIt.stop();
                }
            }
        }
        catch (Exception e){
            Log.i("Exception" , "e-->"+e.toString());
        }

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
