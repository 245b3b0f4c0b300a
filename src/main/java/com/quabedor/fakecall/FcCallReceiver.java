package com.quabedor.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver fired by a scheduled alarm. Opens the call screen with the caller's details.
 */
public class FcCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent call = new Intent(context, FcCallActivityFc.class);
        //Carries the extras name, number, photo and id of the alarm on to the call screen
        call.putExtras(intent);
        // The context of a broadcast receiver is not an activity, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);
    }
}
