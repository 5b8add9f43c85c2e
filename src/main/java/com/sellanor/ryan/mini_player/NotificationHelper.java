/*
 * Builds a notification with the app icon, the app name as ticker text and a tap action that opens
 * SwipeTabActivity.
 */
package com.sellanor.ryan.mini_player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sellanor.ryan.mini_player.ui.SwipeTabActivity;

public class NotificationHelper {
    public static Notification buildNotification(Context context, String title, String desc) {
        int icon = R.drawable.icon;
        String tickerText = context.getResources().getString(R.string.app_name);
        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        // The flag is assigned, not OR-ed, so FLAG_NO_CLEAR is the only flag and clear-all does
        // not remove the notification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        Intent notificationIntent = new Intent(context, SwipeTabActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, desc, contentIntent);
        // Replaces the content view that setLatestEventInfo set, so notification_layout is what is
        // shown.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        return notification;
    }
}
