/*
 * Shows a daily reminder notification and schedules or cancels the alarm that triggers it.
 * SetAlarm registers a repeating RTC_WAKEUP alarm whose broadcast comes back to this receiver, and
 * onReceive then posts a notification that opens MainActivity. SetAlarm and CancelAlarm build the
 * same broadcast intent with request code 0, so both refer to one PendingIntent, and a cancel in
 * either removes that alarm.
 */
package com.obnotix.cookedlunch2.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.ui.MainActivity;

import java.util.Calendar;

public class obnotixAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the notification is built and posted. It
        // is released at the end of onReceive.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("چی بپزم؟")
                        .setContentText("امروز میخوای چی بپزی؟!");
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds any parents declared for MainActivity in the manifest, so back navigation from the
        // opened screen follows them.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and replaces
        // its extras with those of the new intent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 1, each new notification replaces the previous one if it is still
        // shown.
        mNotificationManager.notify(1, mBuilder.build());
        wl.release();
    }

    public void SetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, obnotixAlarm.class);
        PendingIntent updateServicePendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        try {
            // Removes any earlier alarm matching this intent, so repeated calls leave a single
            // schedule instead of stacking alarms.
            am.cancel(updateServicePendingIntent);
        } catch (Exception e) {
            Log.e("kk", "AlarmManager update was not canceled. " + e.toString());
        }

        // recurring alarm
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(System.currentTimeMillis());
        // Keeps today's date and moves the time to 09:01:00. For example, if called at 08:00, the
        // first trigger is at 09:01 that day, and it repeats every INTERVAL_DAY after that.
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 1);
        cal.set(Calendar.SECOND, 0);

        AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i2 = new Intent(context, obnotixAlarm.class);
        PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, i2, 0);
        am2.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi2);
    }

    /**
     * The literal 000000 below is an octal zero, so the request code is 0 and the PendingIntent
     * matches the one SetAlarm scheduled.
     */
    public void CancelAlarm(Context context) {

        //Setting intent to class where Alaem broadcast message will be handled
        Intent intent = new Intent(context, obnotixAlarm.class);
        //Alarm request code
        int ALARM_REQUEST_CODE = 000000;
        //Pending intent to handle message when broadcasted by alarm
        PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, 0);
        //Alarm manager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //Cancel alarms
        alarmManager.cancel(sender);
    }
}
