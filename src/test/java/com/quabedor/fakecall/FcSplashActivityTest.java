/*
 * Robolectric tests of the app's start screen. Launching must open FcSplashActivity and load its
 * interstitial; scheduling must store a "Call" row and set a wake-up alarm that opens the call
 * screen. A picked photo must go into the next stored call, and back must open the exit screen.
 * launch() goes through the package manager's launch intent, so it also checks which activity the
 * app declares as its entry, and schedule() fills the form and presses the schedule button just as
 * a user would.
 */
package com.quabedor.fakecall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TimePicker;

import com.quabedor.fakecall.newfbdata.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class FcSplashActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    FcSplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FcSplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FcSplashActivity.class, launch).setup().get();
    }

    void schedule(FcSplashActivity splash, String name, int hour, int minute) {
        ((EditText) splash.findViewById(R.id.callerName)).setText(name);
        ((EditText) splash.findViewById(R.id.callerNumber)).setText("555-0100");
        TimePicker picker = splash.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        splash.findViewById(R.id.schedule).performClick();
    }

    @Test
    public void launchingTheAppOpensTheSplashWithItsInterstitialLoaded() {
        // Cleared first, so the assertion sees the ad made by this launch and not one left in the
        // static field by an earlier test.
        FcSplashActivity.interstitialAd = null;
        launch();
        assertTrue(FcSplashActivity.interstitialAd.show());
    }

    @Test
    public void aScheduledCallIsStoredAndItsAlarmOpensTheCallScreen() throws Exception {
        FcSplashActivity splash = launch();
        // A time one minute ago falls on tomorrow
        Calendar expected = Calendar.getInstance();
        // Taking off a minute and zeroing seconds and milliseconds mirrors scheduleCall. For
        // example, at 10:15:40 the form gets 10:14, which has already passed, so both calls fall
        // at 10:14:00 tomorrow; just after midnight the minute lands on yesterday, and adding a
        // day still gives the time scheduleCall picks.
        expected.add(Calendar.MINUTE, -1);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        schedule(splash, "Alice", expected.get(Calendar.HOUR_OF_DAY), expected.get(Calendar.MINUTE));
        // Two calls at the same minute must keep separate alarms instead of one replacing the
        // other.
        schedule(splash, "Bob", expected.get(Calendar.HOUR_OF_DAY), expected.get(Calendar.MINUTE));
        expected.add(Calendar.DATE, 1);

        List<FcAlarm> rows = new FcMyDatabase(app, null).getAllAlarms();
        assertEquals(2, rows.size());
        assertEquals("Call", rows.get(0).getType());
        // Rows come back in id order, so index 0 is the first call, stored with the next day's
        // time text.
        assertEquals(new SimpleDateFormat("HH mm dd MMM yyyy").format(expected.getTime()), rows.get(0).getTime());
        // No photo was picked, so the default "false" is stored.
        assertEquals("false", rows.get(0).getPhoto());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Set<String> callers = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
            // Firing each alarm must open the call screen; the collected names show that each
            // alarm kept its own caller.
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(FcCallActivityFc.class.getName(), call.getComponent().getClassName());
            callers.add(call.getStringExtra("name"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Alice", "Bob")), callers);
    }

    @Test
    public void aPickedPhotoIsShownAndGoesWithTheNextCall() {
        FcSplashActivity splash = launch();
        splash.findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(FcPhotoPicker.class.getName(), pick.intent.getComponent().getClassName());
        // Delivers the picker's result as if a path had been chosen.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/DCIM/alice.jpg"));
        // A non-null tag shows that an image load into the view was started.
        assertTrue(splash.findViewById(R.id.photoImage).getTag() != null);
        schedule(splash, "Alice", 7, 30);
        // The picked path is stored with the next scheduled call.
        assertEquals("/sdcard/DCIM/alice.jpg", new FcMyDatabase(app, null).getAllAlarms().get(0).getPhoto());
    }

    @Test
    public void backOpensTheExitScreen() {
        FcSplashActivity splash = launch();
        splash.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The start screen also finishes after opening the exit screen.
        assertTrue(splash.isFinishing());
    }
}
