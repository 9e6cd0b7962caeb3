/*
 * Runs a sticky foreground Android service that keeps a RabbitMQ consumer alive and turns each
 * delivered message into a system notification and a toast. A start command first makes sure the
 * application's control record is loaded; if it is missing, it hands off to BootReceiver.
 * Otherwise it starts in the foreground, creates the notification channels and subscribes through
 * RabbitMQUtility. The delivery callback chooses between quick-pick and replenishment handling by
 * routing-key prefix. It builds notifications whose taps open PickActivity or
 * ReplenishmentActivity. If the service is destroyed or its task is removed, it starts itself
 * again unless the user has logged out.
 */
package com.weltador.eclipse.wmsapp.rabbitmq;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.replenishmentpick.ReplenishmentActivity;
import com.weltador.eclipse.wmsapp.util.BootReceiver;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.rabbitmq.client.CancelCallback;
import com.rabbitmq.client.DeliverCallback;
import com.rabbitmq.client.Delivery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RabbitMQService extends Service {
    /**
     * Notification id counter, static and so shared by every instance. It is incremented before
     * each notify, so the first message uses 101. cancelNotification cancels whatever id it holds.
     */
    public static int msg_id = 100;
    /**
     * Checked by startServiceSubscribe, which returns early when it is set.
     */
    public static boolean isServiceStarted;
    /**
     * Static, so the delivery callback can read the prefixes through the class name. Each
     * constructor call sets them again from string resources.
     */
    private static String replenishmentPrefix;
    private static String quickPickPrefix;

    //***** Constructor *****
    public RabbitMQService(){
        // These are compared with lowercased routing keys. Only a prefix stored in lowercase can
        // match.
        replenishmentPrefix = InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentRoutingKeyPrefix);
        quickPickPrefix = InitApplication.getInstance().getString(R.string.rabbitmq_quickPickRoutingKeyPrefix);
    }
    /**
     * Returned by onBind, so a client in the same process can reach this instance through
     * LocalBinder.
     */
    IBinder mBinder = new LocalBinder(); // Binder given to clients

    //***** Methods *****
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system in a new process, with no control record in memory: the boot path
        // loads it first and then starts this service again.
        if (InitApplication.getInstance().getControlRecordData() == null) {
            // Runs the boot path with a made-up boot intent, which is meant to load the control
            // record and start the service again. This call returns without subscribing.
            new BootReceiver().onReceive(this, new Intent(Intent.ACTION_BOOT_COMPLETED));
            return START_STICKY;
        }
        // The toast and the flag below are applied on every start command that gets past the
        // check, even when startServiceSubscribe returns early.
        Toast.makeText(getApplicationContext(),"Subscribed for Notifications", Toast.LENGTH_SHORT).show();
        startServiceSubscribe();
        InitApplication.getInstance().setIsRabbitMQSubscribed(true);
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    /* method is used to initiate the Rabiit MQ subscription*/
    private void startServiceSubscribe() {
        if (isServiceStarted) {
            return;
        }
        // enable Foreground Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a service started with startForegroundService must call
            // startForeground soon after, using a notification on a registered channel. Older
            // versions take a bare Notification with id 1.
            startMyOwnForeground();
        } else
            startForeground(1, new Notification());

        /*
         * In Android O Notification Channels have to be explicitly registered and shown.
         * Setting them up.*/
        setUpNotificationChannels();
        rabbitMQSubscribe(false);
    }
    public void rabbitMQSubscribe(boolean isResubscription){
        // The RabbitMQ Java client runs this on its own consumer thread, not the main thread,
        // which is why the toast is posted through a main-looper Handler.
        DeliverCallback deliverCallback = new DeliverCallback() {
            @Override
            public void handle(String consumerTag, Delivery message) throws IOException {
                String messageText = "";
                Map<String, Object> headers = message.getProperties().getHeaders();

                /* if the message received has routing key which starts with quickPickPrefix*/
                if (message.getEnvelope().getRoutingKey().toLowerCase().startsWith(RabbitMQService.quickPickPrefix)) {
                    String shipVia = headers.get("x-shipviaid").toString();
                    // With x-orderid 55, x-invoicenumber 2 and x-shipviaid UPS, the text is "
                    // Order :55.2", then "with ship via UPS", then "is available for Quick Pick",
                    // each on its own line.
                    messageText = " Order :" + headers.get("x-orderid") + "." + headers.get("x-invoicenumber") + "\n with ship via " + shipVia + "\nis available for Quick Pick";
                    showQuickPickNotification(messageText, headers);
                }
                /* if the message received has routing key which starts with replenishmentPrefix*/
                if (message.getEnvelope().getRoutingKey().toLowerCase().startsWith(RabbitMQService.replenishmentPrefix)) {
                    messageText = headers.get("x-branchid") + "\nis marked for Immediate Replenishment";
                    showReplenishmentNotification(messageText);
                }
                // If neither prefix matches, messageText stays empty, and a toast with only the
                // fixed lead-in is still shown.
                Log.d("Message - ", "[r] " + messageText);
                showToastMessage(messageText);
            }
        };

        CancelCallback cancelCallback;
        cancelCallback = new CancelCallback() {
            @Override
            public void handle(String consumerTag) throws IOException {
                Log.d("", "Consumer Tag " + consumerTag + " was cancelled");
            }
        };

        // The first subscription passes both callbacks straight to RabbitMQUtility. Resubscription
        // first removes the current consumer and then builds a queue from the user's saved
        // notification settings.
        if (!isResubscription) {
            //INITIAL SUBSCRIPTION LOGIN
            RabbitMQUtility.getInstance().subscribe(deliverCallback, cancelCallback);
        }else{
            //RESUBSCRIPTION LOGIC
            RabbitMQUtility.getInstance().removeConsumer();
            SharedPreferences prefs = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            boolean quickPick = Tools.isPickerNotificationConfigured(prefs, "QuickPick");
            boolean immediateReplenishment = Tools.isPickerNotificationConfigured(prefs, "ImmediateReplenishment");
            // When neither notification type is configured, no queue is created, and the consumer
            // removed above is not replaced.
            if(quickPick || immediateReplenishment) {
                RabbitMQUtility.getInstance().setQuickPickEnabled(quickPick);
                RabbitMQUtility.getInstance().setImmediateReplenishmentEnabled(immediateReplenishment);
                RabbitMQUtility.getInstance().createQueue(deliverCallback, cancelCallback);
            }
        }
    }
    private void showToastMessage(String messageText) {
        final String msg = messageText;
        // Toasts must be shown on the main thread. The message is copied to a final local so the
        // Runnable can capture it.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("messgae ", "I am called with :" + msg);
                        Toast.makeText(getApplicationContext(),
                                "Notification received. " + msg,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Static, so code without a service instance can clear notifications. cancel(msg_id) removes
     * only the latest one, and cancelAll then removes every notification this app has posted.
     */
    public static void cancelNotification(){
        NotificationManager notificationManager;
        notificationManager = (NotificationManager)InitApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(msg_id);
        notificationManager.cancelAll();
    }
    private void setUpNotificationChannels() {
        // Each channel uses the same resource string for both its id and its visible name.
        String quickpickChannelId = InitApplication.getInstance().getString(R.string.rabbitmq_quickPickNotificationChannelName);
        String name = InitApplication.getInstance().getString(R.string.rabbitmq_quickPickNotificationChannelName);
        createANewNotificationChannel(name, quickpickChannelId);

        String replenishmentChannelId = InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentNotificationChannelName);
        name = InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentNotificationChannelName);
        createANewNotificationChannel(name, replenishmentChannelId);
        // The general channels are created first, then a channel for each current quick-pick ship
        // via. Deletion runs last and keeps all of these, removing only channels no longer listed.
        addNewQuickPickNotificationChannels();
        deleteOldQuickPickNotificationChannels();
    }
    private void showQuickPickNotification(String messageText, Map<String, Object> headers) {
        try {
            String notificationText = messageText;
            Log.d("quickPickNotification ", messageText);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the ship-via channel if one exists and falls back to the general quick-pick
            // channel otherwise.
            String channelId = headers.get("x-shipviaid").toString();
            if (mNotificationManager.getNotificationChannel(channelId)==null)
                 channelId = InitApplication.getInstance().getString(R.string.rabbitmq_quickPickNotificationChannelName);
            Intent notificationIntent = new Intent(this, PickActivity.class);
            notificationIntent.putExtra("quickPickUserId", "");
            notificationIntent.putExtra("isQuickPick", true);
            notificationIntent.putExtra("shipVia", headers.get("x-shipviaid").toString());
            notificationIntent.putExtra("invoiceId", headers.get("x-orderid") + "." + headers.get("x-invoicenumber"));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A time-based request code gives each notification its own PendingIntent. Extras do
            // not count in PendingIntent matching, so a shared request code would return an
            // earlier intent carrying the old order's extras.
            PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setDefaults(0xffffffff);

            Notification notification = mBuilder
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(InitApplication.getInstance().getString(R.string.rabbitmq_quickpickNotificationGroup)+" - "+notificationText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(intent)
                    .setAutoCancel(true)
                    .setGroup(InitApplication.getInstance().getString(R.string.rabbitmq_quickpickNotificationGroup))
                    .setGroupSummary(true)
                    .setChannelId(channelId)
                    .build();

            // A fresh id for each notification, so a new one does not replace an earlier one still
            // shown.
            ++msg_id;
            mNotificationManager.notify(msg_id, notification);
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }
    private void showReplenishmentNotification(String messageText) {
        Log.d("ReplenishmNotification", messageText);

        // Every replenishment notification goes to one fixed channel, not to a per-message
        // channel.
        String channelId = InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentNotificationChannelName);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, ReplenishmentActivity.class);
        notificationIntent.putExtra("comingFrom", "Dashboard");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A fixed request code 0 is enough because this intent's extras never change.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setDefaults(0xffffffff);

        Notification notification = mBuilder
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(InitApplication.getInstance().getString(R.string.rabbitmq_replenishmentNotificationGroup)+" - "+messageText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setGroup(InitApplication.getInstance().getString(R.string.rabbitmq_replenishmentNotificationGroup))
                .setGroupSummary(true)
                .setChannelId(channelId)
                .build();

        // Shares the counter with quick-pick notifications, so the ids of the two kinds never
        // collide.
        ++msg_id;
        mNotificationManager.notify(msg_id, notification);
    }
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        // The foreground indicator's channel uses IMPORTANCE_NONE, so the ongoing notification
        // keeps as low a profile as the system allows.
        String NOTIFICATION_CHANNEL_ID = InitApplication.getInstance().getString(R.string.rabbitmq_foregroundServiceNotificationChannelName);
        String channelName = InitApplication.getInstance().getString(R.string.rabbitmq_foregroundServiceNotificationChannelName);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = mBuilder
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(InitApplication.getInstance().getString(R.string.rabbitmq_ServiceIndicator))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(false)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .build();
        // Foreground id 2, where the pre-O path in startServiceSubscribe uses 1.
        startForeground(2, notification);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After logout the service stays stopped. In every other case it restarts itself below.
        if(InitApplication.isLoggedOut) {
            Toast.makeText(getApplicationContext(),
                    "You are no longer subscribed for Notifications",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // From API 26, starting a service from the background must go through
        // startForegroundService. The new instance then meets the startForeground requirement
        // through onStartCommand.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d("version ", "Starting the service in >=26 Mode");
            startForegroundService(new Intent(getApplicationContext(), RabbitMQService.class));
        } else{
            Log.d("version ", "Starting the service in < 26 Mode");
            startService(new Intent(getApplicationContext(), RabbitMQService.class));
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task. Starting the service again keeps the
        // subscription alive without the task. The explicit package keeps the intent inside this
        // app.
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d("version ", "Starting the service in >=26 Mode");
            startForegroundService(intent);
        } else {
            Log.d("version ", "Starting the service in < 26 Mode");
            startService(intent);
        }
        super.onTaskRemoved(rootIntent);
    }
    private void deleteOldQuickPickNotificationChannels() {
        try {
            Log.d("Quick Pick WMS - ", "Deleting old notification channels");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Ship vias enabled for quick pick in the control record. Each one names a channel.
            ArrayList<String> shipViaQuickPickList = InitApplication.getInstance().getControlRecordData().getWmsQuickPickShipVias();
            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            for (NotificationChannel mChannel : channels) {
                String channelId = mChannel.getId();
                // Only channels tied to current quick-pick ship vias, plus the general quick-pick,
                // replenishment and foreground service channels, are kept.
                if (!shipViaQuickPickList.contains(channelId) && !channelId.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.rabbitmq_quickPickNotificationChannelName)) && !channelId.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentNotificationChannelName))
                        && !channelId.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.rabbitmq_foregroundServiceNotificationChannelName))) {
                    Log.d("Notify Chan Status-", channelId + " notification channel deleted.");
                    // Deleting a channel also removes any of its notifications still showing.
                    mNotificationManager.deleteNotificationChannel(channelId);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    private void addNewQuickPickNotificationChannels() {
        try {
            Log.d("Quick Pick WMS - ", "Adding new notification channels");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ArrayList<String> shipViaQuickPickList = InitApplication.getInstance().getControlRecordData().getWmsQuickPickShipVias();
            for (String channelId : shipViaQuickPickList) {
                // Only missing channels are created, so channels that already exist keep their
                // current settings. The ship-via string serves as both id and name.
                if (mNotificationManager.getNotificationChannel(channelId) == null) {
                    createANewNotificationChannel(channelId, channelId);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    private void createANewNotificationChannel(String name, String Channel_ID) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // High importance with lights, vibration, public lockscreen visibility and a badge, so
            // that order and replenishment alerts stand out.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(Channel_ID, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
            Log.d("Notify Chan Status-", name + " notification channel created.");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Gives a bound client in the same process a direct reference to this service, for example to
     * call rabbitMQSubscribe(true).
     */
    public class LocalBinder extends Binder {
        public RabbitMQService getServerInstance() {
            return RabbitMQService.this;
        }
    }
}
