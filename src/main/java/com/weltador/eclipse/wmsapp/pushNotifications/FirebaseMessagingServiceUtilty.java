/*
 * Receives push messages from Firebase Cloud Messaging and turns each one that carries a
 * notification payload into a system notification. onMessageReceived logs the sender and the data
 * payload, then hands the notification's title and body to sendNotification. sendNotification
 * builds a high-priority notification that opens PickActivity when tapped. Messages with only a
 * data payload are logged but never shown. onNewToken only logs that a token arrived and does not
 * keep it.
 */
package com.weltador.eclipse.wmsapp.pushNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Name: FirebaseMessagingServiceUtilty
 * Description: It handles various fire base messaging services
 * Like notifications, create channels etc
 * <p>It extends FirebaseMessagingService
 * <p>Parent Class: FirebaseMessagingService
 * @see FirebaseMessagingService
 */
public class FirebaseMessagingServiceUtilty extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Only the fact of receipt is logged; the token value is neither written out nor stored.
        Log.d("FCM Client Token ", "received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Log.d fails on a null message, so a message with no sender would throw here.
        Log.d("From", remoteMessage.getFrom());
        Log.d("data", remoteMessage.getData().toString());
        if (remoteMessage.getNotification() != null) {
            // String.valueOf turns a missing title into the text "null", so this log line does not
            // fail on a title-less notification.
            Log.d("notification", String.valueOf(remoteMessage.getNotification().getTitle()));
        }

        // Data-only messages have no notification part, so they end here without anything being
        // displayed.
        if (remoteMessage.getNotification() != null){
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }
    /**
     * Description: This method will create a notification and show it to end user
     * @param messageTitle: Message title
     * @param  messageBody: Message body
     * @return void
     * @exception  NA
     */
    private void sendNotification(String messageTitle, String messageBody) {
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(getApplicationContext(), PickActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing PickActivity to the top and
        // delivers the intent to it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists only from API 23, so older devices get 0. Request code 0 with the
        // same intent makes every notification share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "101";
            NotificationChannel channel = new NotificationChannel(
                    channel_id,
                    "Notification",
                    NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Game Notifications");
            channel.enableLights(true);
            // The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
            channel.setVibrationPattern(new long[]{ 0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

        }

        // The channel id "101" must match the one created above, or on API 26+ the notification is
        // posted to a channel that does not exist.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"101")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(messageTitle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        // The fixed id 1 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(1,notificationBuilder.build());

    }
}
