/*
 * Robolectric tests that follow a fake call from its stored row to its end. The boot broadcast
 * must set an RTC_WAKEUP alarm for each stored row of type "Call" and skip the other rows. The
 * alarm's broadcast must start the call screen with the caller's extras, and that screen must show
 * the caller, delete its own row and post an "Incoming Call" notification. Sliding left answers,
 * sliding right declines, and a call left alone ends after fifteen seconds. The helpers share the
 * main looper and the controller of the last screen started by call().
 */
package com.quabedor.fakecall;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import mehdi.sakout.fancybuttons.FancyButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm store, the receivers and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class FcCallTest {
    /**
     * The pattern FcAlarm uses, needed here to turn stored time text back into epoch milliseconds.
     */
    static final String TIME = "HH mm dd MMM yyyy";
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    ActivityController<FcCallActivityFc> controller;

    FcCallActivityFc call(String name, String photo) {
        // The row is stored first so that its real id travels in the extras; the screen is
        // expected to delete that row when it opens.
        int id = new FcMyDatabase(app, null).addAlarm(new FcAlarm(0, "Call", name, "555-0100", photo, "07 30 01 Jan 2030"));
        Intent intent = new Intent(app, FcCallActivityFc.class).putExtra("name", name)
                .putExtra("number", "555-0100").putExtra("photo", photo).putExtra("id", id);
        controller = Robolectric.buildActivity(FcCallActivityFc.class, intent).setup();
        // Runs whatever the screen posted during setup before the checks read its views.
        looper.idle();
        return controller.get();
    }

    String text(FcCallActivityFc activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    CharSequence notificationTitle() {
        // Looks up the notification by the fixed id the call screen is expected to post it under;
        // null means none is showing.
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1789456);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    /** Presses the slider's thumb and drags it to x */
    void slide(FcCallActivityFc activity, float x) {
        View slider = activity.findViewById(R.id.call);
        // The press has to land on the thumb, so its position comes from the bounds of the thumb
        // drawable.
        Rect thumb = activity.call.getThumb().getBounds();
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
        // Pressing the thumb on its own is expected to reveal the answer hint.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.answerImage).getVisibility());
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, thumb.centerY(), 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, thumb.centerY(), 0));
    }

    /**
     * Runs the main looper's tasks one at a time until done holds, and returns the milliseconds
     * that took: once a call is answered its timer never lets the looper idle
     */
    long stepUntil(BooleanSupplier done) {
        long start = SystemClock.uptimeMillis();
        // The cap of 1000 tasks stops a condition that is never met from looping forever; the
        // assert below then fails instead.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) looper.runOneTask();
        assertTrue(done.getAsBoolean());
        return SystemClock.uptimeMillis() - start;
    }

    int icon(FancyButton button) {
        // Index 1 of the compound drawables is the top one, and the shadow reports which drawable
        // resource it was made from.
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void bootReschedulesEachStoredCallWithItsOwnCaller() throws Exception {
        FcMyDatabase db = new FcMyDatabase(app, null);
        // Two calls and one "Reminder" row; the reminder must get no alarm, so exactly 2 alarms
        // are expected.
        db.addAlarm(new FcAlarm(0, "Call", "Alice", "555-0100", "false", "07 30 01 Jan 2030"));
        db.addAlarm(new FcAlarm(0, "Reminder", "Nobody", "", "false", "08 00 01 Jan 2030"));
        db.addAlarm(new FcAlarm(0, "Call", "Bob", "555-0199", "/sdcard/bob.jpg", "09 15 02 Jan 2030"));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        looper.idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // Listed in id order, since the stored rows are read back by id.
        String[][] expected = {{"Alice", "07 30 01 Jan 2030"}, {"Bob", "09 15 02 Jan 2030"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(i).getType());
            // The trigger time must equal the stored text parsed with the same pattern.
            assertEquals(new SimpleDateFormat(TIME).parse(expected[i][1]).getTime(), alarms.get(i).getTriggerAtMs());
            Intent fired = shadowOf(alarms.get(i).operation).getSavedIntent();
            assertEquals(FcCallReceiver.class.getName(), fired.getComponent().getClassName());
            assertEquals(expected[i][0], fired.getStringExtra("name"));
        }
    }

    @Test
    public void theAlarmsBroadcastOpensTheCallScreenForItsCaller() {
        // Sends the receiver the same extras a fired alarm would carry.
        app.sendBroadcast(new Intent(app, FcCallReceiver.class).putExtra("name", "Alice")
                .putExtra("number", "555-0100").putExtra("photo", "false").putExtra("id", 3));
        looper.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FcCallActivityFc.class.getName(), started.getComponent().getClassName());
        assertEquals("Alice", started.getStringExtra("name"));
        assertEquals(3, started.getIntExtra("id", 0));
        // NEW_TASK is needed because the receiver starts the activity from a context that has no
        // task of its own.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theCallScreenShowsTheCallerAndTakesItsAlarm() {
        FcCallActivityFc activity = call("Alice", "false");
        assertEquals("Alice", text(activity, R.id.name));
        assertEquals("555-0100", text(activity, R.id.number));
        // A photo of "false" means no photo, so the image view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
        assertEquals("Incoming Call", notificationTitle());
        // The screen has deleted its own row by the id in its extras.
        assertTrue(new FcMyDatabase(app, null).getAllAlarms().isEmpty());
    }

    @Test
    public void anUnknownCallerShowsTheNumberInPlaceOfTheNameAndAPhotoShows() {
        FcCallActivityFc activity = call("Unknown", "/sdcard/DCIM/bob.jpg");
        // With the name "Unknown" the screen is expected to swap the two fields and show the
        // number as the name.
        assertEquals("555-0100", text(activity, R.id.name));
        assertEquals("Unknown", text(activity, R.id.number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void slidingLeftAnswersAndTheButtonsWork() {
        FcCallActivityFc activity = call("Alice", "false");
        slide(activity, 0);
        // Answering takes at least 1000 ms of clock before the status changes.
        assertTrue(stepUntil(() -> text(activity, R.id.status).equals("Call In Progress")) >= 1000);
        assertEquals(View.VISIBLE, activity.buttonsLayout.getVisibility());
        assertEquals("Ongoing Call", notificationTitle());
        // Under an hour the timer shows only minutes and seconds.
        stepUntil(() -> text(activity, R.id.duration).equals("00:00"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        // 3725 s is 3600 + 120 + 5, that is 1 h 2 min 5 s, so past the hour the timer reads
        // 01:02:05.
        stepUntil(() -> text(activity, R.id.duration).equals("01:02:05"));

        // Each button must switch its icon on the first click and switch it back on the second.
        activity.mute.performClick();
        assertEquals(R.drawable.unmute, icon(activity.mute));
        activity.mute.performClick();
        assertEquals(R.drawable.mute, icon(activity.mute));
        activity.speaker.performClick();
        assertEquals(R.drawable.speaker_off, icon(activity.speaker));
        activity.speaker.performClick();
        assertEquals(R.drawable.speaker, icon(activity.speaker));
        activity.hold.performClick();
        assertEquals("Call On Hold", text(activity, R.id.status));
        activity.hold.performClick();
        assertEquals("Call In Progress", text(activity, R.id.status));

        activity.end.performClick();
        assertEquals("Call Ended", text(activity, R.id.status));
        assertNull(notificationTitle());
        // The screen must close exactly 2000 ms after ending: at 1999 ms twenty more tasks must
        // not finish it, and one more millisecond must.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
        for (int i = 0; i < 20; i++) looper.runOneTask();
        assertFalse(activity.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        stepUntil(activity::isFinishing);
        controller.destroy();
        // After destroy, no timer update may remain queued on the handler.
        assertFalse(activity.handler.hasCallbacks(activity.updateTimer));
    }

    @Test
    public void slidingRightDeclines() {
        FcCallActivityFc activity = call("Alice", "false");
        // Dragging to the slider's full width puts the thumb at the right end, which declines.
        slide(activity, activity.call.getWidth());
        assertEquals("Call Ended", text(activity, R.id.status));
        assertNull(notificationTitle());
        looper.idleFor(Duration.ofMillis(1000));
        // A second after declining, the home screen is started and the call screen finishes.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnansweredCallEndsAfterFifteenSeconds() {
        FcCallActivityFc activity = call("Alice", "false");
        // At 14 s the call is still ringing; at 15 s it ends and the slider is hidden, and 2 s
        // later the screen finishes.
        looper.idleFor(Duration.ofMillis(14000));
        assertEquals("Incoming Call", text(activity, R.id.status));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("Call Ended", text(activity, R.id.status));
        assertEquals(View.GONE, activity.call.getVisibility());
        looper.idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
    }
}
