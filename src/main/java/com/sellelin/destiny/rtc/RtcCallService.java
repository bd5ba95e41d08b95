/*
 * Runs as a foreground service with a persistent notification, which keeps the process at
 * foreground priority while it runs. The notification is built once in onCreate and reposted under
 * the same id on every start command.
 */
package com.sellelin.destiny.rtc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

public class RtcCallService extends Service {

    private Notification foregroundNotification;

    private Notification createNotification() {
        String notificationChannelId = "notification_channel_id_02";
        String notificationChannelName = "RTC Foreground Service Notification";

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26); below that, the channel id
        // given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Channel description");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(MainApplication.instance.getString(R.string.str_in_progress));
        notificationBuilder.setWhen(System.currentTimeMillis());

        return notificationBuilder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new plain Binder that exposes no methods, so binding only ties the
        // client to the service lifecycle.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service context is only usable once attached, so the notification is built here
        foregroundNotification = createNotification();
        startForeground(1001, foregroundNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the same id, 1001, as onCreate, so this updates the existing notification rather
        // than adding a second one. onCreate always runs first, so the field is already set.
        startForeground(1001, foregroundNotification);
        return super.onStartCommand(intent, flags, startId);
    }

}
