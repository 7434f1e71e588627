/*
 * Turns a reservation alarm into a notification. It ignores other actions, parses the channel JSON
 * from the itemEntity extra, and posts a notification whose tap launches the app with the channel
 * and this receiver's class name as extras. The intent data string supplies both the notification
 * id and the pending-intent request code, so each reserved program keeps its own notification.
 */
package com.drabetro.cloud.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.zsha.activity.R;

/**
 * Fires when a reserved TV program starts (alarm set by TvBroadcastProgramPresenter) and tells
 * the user. Tapping the notification opens the app with "itemEntity" (the channel) and "class"
 * (this receiver's name), the extras IntentRouter.buildTvBroadcastResult reads.
 */
public class TvBroadcastProgramReceiver extends BroadcastReceiver {
    public static final String TV_BROADCAST_TIMER = "com.drabetro.cloud.receiver.TvBroadcastProgramReceiver.TV_BROADCAST_TIMER";
    private static final String CHANNEL_ID = "tv_broadcast_reserve";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the timer action is handled; any other action returns before parsing.
        if (!TV_BROADCAST_TIMER.equals(intent.getAction())) {
            return;
        }
        TvBroadcastItemEntity itemEntity;
        try {
            itemEntity = FastJsonTools.createJsonBean(intent.getStringExtra("itemEntity"), TvBroadcastItemEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (itemEntity == null) {
            return;
        }
        Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Put in as a Serializable object, not as the JSON string the alarm carried.
        openIntent.putExtra("itemEntity", itemEntity);
        openIntent.putExtra("class", TvBroadcastProgramReceiver.class.getName());
        // The data ("<channel id>_<start time>") tells the programs' notifications apart.
        String key = String.valueOf(intent.getData());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so a repeat alarm for one program points at the latest channel data.
        PendingIntent contentIntent = PendingIntent.getActivity(context, key.hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need a channel for the notification; creating an existing
            // channel again does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "TV reservations", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your reserved program is starting")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Uses the same id as the request code, so a repeat alarm replaces the earlier
        // notification instead of adding one; setAutoCancel removes it when tapped.
        manager.notify(key.hashCode(), notification);
    }
}
