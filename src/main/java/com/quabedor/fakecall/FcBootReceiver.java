package com.quabedor.fakecall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Broadcast receiver for device boot up to reschedule any previously scheduled alarms.
 */
public class FcBootReceiver extends BroadcastReceiver {
    //Stores the time of the current alarm for rescheduling
    Date scheduledDate;
    //Stores the current date itself
    Date date;

    @Override
    public void onReceive(Context context, Intent intent) {
        //Gets a reference to the database
        FcMyDatabase mDatabase = new FcMyDatabase(context, null);
        //Gets all the alarms in the database
        List<FcAlarm> alarms = mDatabase.getAllAlarms();

        //Loop through all the alarms
        for(int i = 0; i < alarms.size(); i++) {
            schedule(context, alarms.get(i));
        }
    }

    /**
     * Sets the exact alarm that fires FcCallReceiver for one stored alarm. FcSplashActivity uses it
     * for a newly scheduled call too.
     */
    void schedule(Context context, FcAlarm alarm) {
        // Only alarms whose type is "Call" are rescheduled; all other types are skipped.
        if(alarm.getType().equals("Call")) { //If scheduled alarm is of type call
            //Creates a new Intent for the Broadcast reciever to respond to
            Intent myIntent = new Intent(context, FcCallReceiver.class);
            //We have access to the information of the current alarm, so we add it to the intent
            myIntent.putExtra("name", alarm.getName());
            myIntent.putExtra("number", alarm.getNumber());
            myIntent.putExtra("photo", alarm.getPhoto());
            myIntent.putExtra("id", alarm.getId());
            //Creates new PendingIntent using the previous intent. The alarm's id is the request code, as
            //intents that differ only in extras would otherwise share one PendingIntent
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                //The date string is converted to an actual date to be scheduled
                scheduledDate = (new SimpleDateFormat("HH mm dd MMM yyyy")).parse(alarm.getTime());
            } catch (ParseException e) { return; } //A time that can't be read is not scheduled
            //Grab an AlarmManager
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(
                    Context.ALARM_SERVICE);
            //Set an alarm for the time
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduledDate.getTime(), pendingIntent);
        }
    }
}
