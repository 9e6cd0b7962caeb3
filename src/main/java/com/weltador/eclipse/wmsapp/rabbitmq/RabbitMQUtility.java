/*
 * Manages one process-wide connection to a RabbitMQ broker that delivers push notifications to the
 * device. getInstance creates the single instance once, configures its ConnectionFactory from the
 * control record, and refreshes the shared preferences on every call. subscribe opens the
 * connection and channel, declares a durable topic exchange and a per-device queue, binds the
 * queue with a routing key for each enabled feature, and stores the consumer tag and queue name in
 * preferences. removeConsumer and createQueue later swap the consumer on that same channel, and
 * stopService closes everything. Each broker step runs as a task on one worker thread; subscribe,
 * createQueue and stopService show a toast on failure, while removeConsumer drops its errors.
 */
package com.weltador.eclipse.wmsapp.rabbitmq;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.model.RabbitMQSettings;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.CancelCallback;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DeliverCallback;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RabbitMQUtility {

    /**
     * Set only in getInstance; the constructor is private, so no other instance can be built.
     */
    private static RabbitMQUtility thisInstance;
    private static final String exchange = "eclipse.business";
    /**
     * Reassigned on every getInstance call and read by subscribe, createQueue, getQueueName and
     * the routing-key methods, so getInstance must have run before any of them.
     */
    private static SharedPreferences pref;
    /**
     * The private constructor assigns it, and getInstance runs that constructor only once, so it
     * holds the factory that setupConnectionFactory configured.
     */
    public static ConnectionFactory factory;
    /**
     * Set by subscribe; createQueue, removeConsumer and stopService use them as they are, so each
     * needs a subscribe that got this far.
     */
    private Channel channel = null;
    private Connection connection = null;
    /**
     * Both flags are read when a subscribe or createQueue task runs, not when it is queued; each
     * true flag adds one queue binding.
     */
    private boolean isQuickPickEnabled = false;
    private boolean isImmediateReplenishmentEnabled = false;
    // Broker work runs in order on one thread, so a re-subscription's removal of the old consumer
    // is done before its new queue is made.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private RabbitMQUtility() {
        factory = new ConnectionFactory();
    }

    /**
     * The instance and its factory settings are built on the first call only; later changes to the
     * control record reach the factory only through an explicit setupConnectionFactory call.
     */
    public static RabbitMQUtility getInstance() {

        if (thisInstance == null) {
            RabbitMQUtility instance = new RabbitMQUtility();
            instance.setupConnectionFactory();
            thisInstance = instance;
        }
        // Runs on every call, so pref is set even when the singleton already exists.
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        return thisInstance;
    }

    public boolean isQuickPickEnabled() {
        return isQuickPickEnabled;
    }

    public void setQuickPickEnabled(boolean quickPickEnabled) {
        isQuickPickEnabled = quickPickEnabled;
    }

    public boolean isImmediateReplenishmentEnabled() {
        return isImmediateReplenishmentEnabled;
    }

    public void setImmediateReplenishmentEnabled(boolean immediateReplenishmentEnabled) {
        isImmediateReplenishmentEnabled = immediateReplenishmentEnabled;
    }

    /*
     * Builds the AMQP connection URI from the RabbitMQ settings of the control record.
     * */
    public void setupConnectionFactory() {
        try {
            // With recovery on, the client reconnects and restores its channels and consumers
            // after a network failure without any code here.
            factory.setAutomaticRecoveryEnabled(true);

            RabbitMQSettings rabbitMQSettings = InitApplication.getInstance().getControlRecordData().getRabbitMqSettings();

            String constructedUrl = "amqp://" + rabbitMQSettings.getExternalUri()
                    + ":" + rabbitMQSettings.getAmpqPort() + "/";
            // Same URI with the user and a masked password, so only this form reaches the log.
            String loggedUrl = "amqp://" + rabbitMQSettings.getUsername()
                    + ":****"
                    + "@" + rabbitMQSettings.getExternalUri()
                    + ":" + rabbitMQSettings.getAmpqPort() + "/";
            Log.i("rabbitmq_url", loggedUrl);

            // setUri also takes the vhost from the path; the trailing "/" gives an empty path, so
            // the virtual host is set explicitly below.
            factory.setUri(constructedUrl);
            // The credentials are set as they are, not through the URI, so reserved characters in
            // them need no escaping.
            factory.setUsername(rabbitMQSettings.getUsername());
            factory.setPassword(rabbitMQSettings.getPassword());
            factory.setVirtualHost(rabbitMQSettings.getVirtualHost());

        } catch (KeyManagementException | NoSuchAlgorithmException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void startService(Context context) {
        // From API 26 a service started while the app may be in the background has to be started
        // as a foreground service, which must then call startForeground; older versions use a
        // plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("version ", "Starting the service in >=26 Mode");
            context.startForegroundService(new Intent(context, RabbitMQService.class));
        } else {
            Log.d("version ", "Starting the service in < 26 Mode");
            context.startService(new Intent(context, RabbitMQService.class));
        }
    }

    public void stopService(Context context) throws IOException {

        // Queued on the worker, so it runs after any subscribe or consumer change already waiting
        // there.
        worker.execute(() -> {
            try {
                // Cleared first, so a later subscribe is not blocked by the flag even if closing
                // fails.
                RabbitMQService.isServiceStarted = false;
                context.stopService(new Intent(context, RabbitMQService.class));
                this.channel.close();
                this.connection.close();
                InitApplication.getInstance().setIsRabbitMQSubscribed(false);
            } catch (Exception e) {
                createToast("Unable to un-subscribe from Push Notification");
                // abort ends the channel and connection without waiting for the broker to confirm
                // the close.
                try {
                    if (this.channel != null) {
                        this.channel.abort();
                    }
                    if (this.connection != null) {
                        this.connection.abort();
                    }
                } catch (IOException ioException) {
                    createToast("Unable to un-subscribe from Push Notification");
                }

            }
        });
    }

    public void removeConsumer() {

        // Cancels the stored consumer on the current channel and forgets its tag and queue name; a
        // missing or blank tag does nothing. subscribe and createQueue declare the queue
        // auto-delete, so the broker removes it once this last consumer is cancelled.
        worker.execute(() -> {
            try {
                SharedPreferences pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
                final String consumerTag = pref.getString("rabbitmq_consumerTag", "");
                if (consumerTag != null && !consumerTag.trim().isEmpty()) {
                    this.channel.basicCancel(consumerTag);
                    // commit blocks until the write is done, which is acceptable because this runs
                    // on the worker, not the UI thread.
                    pref.edit().remove("rabbitmq_consumerTag").commit();
                    pref.edit().remove("rabbitmq_queueName").commit();
                }
            } catch (Exception ignored) {
            }
        });

    }

    public void subscribe(DeliverCallback deliverCallback, CancelCallback cancelCallback) {

        worker.execute(() -> {
            try {

                // While the flag is true a second call opens no second connection.
                if (RabbitMQService.isServiceStarted) {
                    return;
                }
                connection = factory.newConnection();
                channel = connection.createChannel();

                // The broker sends at most one unacknowledged message at a time on this channel.
                channel.basicQos(1);


                // Durable topic exchange: routing keys are dot-separated words, and a * in a
                // binding matches exactly one word. Declaring it again with the same arguments has
                // no effect.
                channel.exchangeDeclare(exchange, "topic", true);
                String queueName = getQueueName();
                // Arguments are durable, not exclusive, auto-delete and no extra arguments.
                AMQP.Queue.DeclareOk queue = channel.queueDeclare(queueName, true, false, true, null);

                if (this.isQuickPickEnabled) {
                    channel.queueBind(queue.getQueue(), exchange, getQuickPickRoutingKey());
                }

                if (this.isImmediateReplenishmentEnabled) {
                    channel.queueBind(queue.getQueue(), exchange, getReplenishmentRoutingKey());
                }

                // With autoAck true a message counts as handled once it is sent. The empty tag
                // asks the broker to generate one, which is returned and stored so removeConsumer
                // can cancel it.
                String consumerTag = channel.basicConsume(queue.getQueue(), true, "", deliverCallback, cancelCallback);
                // Set only after consuming has started, so any earlier failure leaves it false and
                // the catch aborts the connection.
                RabbitMQService.isServiceStarted = true;
                pref.edit().putString("rabbitmq_consumerTag", consumerTag).commit();
                pref.edit().putString("rabbitmq_queueName", queue.getQueue()).commit();
            } catch (Exception e) {
                RabbitMQService.isServiceStarted = false;
                if (connection != null) {
                    connection.abort();
                }
                createToast("Unable to subscribe for Push Notification");
            }
        });
    }

    /**
     * Builds picker_brBranch_deviceId from preferences: picker p1, branch 7 and deviceId d1 give
     * p1_br7_d1, and with nothing stored the result is default_brNA_ plus a random UUID. That UUID
     * is drawn on each call and not stored, so without a stored deviceId each call returns a
     * different name.
     */
    private String getQueueName() {
        String picker = pref.getString("picker", "default");
        String branch = "br" + pref.getString("branch", "NA");
        String deviceId = pref.getString("deviceId", UUID.randomUUID().toString());

        return picker + "_" + branch + "_" + deviceId;
    }

    public void createQueue(DeliverCallback deliverCallback, CancelCallback cancelCallback) {

        // Declares, binds and consumes on the channel that subscribe opened, without opening a
        // connection or checking isServiceStarted. If channel is null the task fails inside the
        // try and shows the toast. Unlike subscribe, a failure here leaves the connection open and
        // the flag unchanged.
        worker.execute(() -> {
            try {
                String queueName = getQueueName();
                AMQP.Queue.DeclareOk queue = channel.queueDeclare(queueName, true, false, true, null);

                if (this.isQuickPickEnabled) {
                    channel.queueBind(queue.getQueue(), exchange, getQuickPickRoutingKey());
                }

                if (this.isImmediateReplenishmentEnabled) {
                    channel.queueBind(queue.getQueue(), exchange, getReplenishmentRoutingKey());
                }

                String consumerTag = channel.basicConsume(queue.getQueue(), true, "", deliverCallback, cancelCallback);

                pref.edit().putString("rabbitmq_consumerTag", consumerTag).commit();
                pref.edit().putString("rabbitmq_queueName", queue.getQueue()).commit();
            } catch (Exception e) {
                createToast("Unable to subscribe for Push Notification");
            }
        });
    }

    /**
     * With branch 7 and prefix P this gives P.7.*; with a missing or blank branch it gives P.*.*,
     * which matches any branch. A missing branch thus gives brNA in the queue name but a wildcard
     * here.
     */
    private String getQuickPickRoutingKey() {
        String branch = pref.getString("branch", "");
        String routingPrefix = InitApplication.getInstance().getString(R.string.rabbitmq_quickPickRoutingKeyPrefix);

        if (!branch.trim().isEmpty()) {
            return routingPrefix + "." + branch + ".*";
        }
        return routingPrefix + ".*.*";
    }

    /**
     * One word shorter than the quick-pick key: P.7 for branch 7, or P.* for any branch.
     */
    private String getReplenishmentRoutingKey() {
        String branch = pref.getString("branch", "");
        String routingPrefix = InitApplication.getInstance().getString(R.string.rabbitmq_ReplenishmentRoutingKeyPrefix);

        if (!branch.trim().isEmpty()) {
            return routingPrefix + "." + branch;
        }
        return routingPrefix + ".*";
    }

    private void createToast(final String message) {
        // Worker tasks run off the UI thread, so the toast is posted to the current activity's UI
        // thread; with no activity set, the message is dropped.
        if (WMSBaseActivity.wmsContext != null) {
            WMSBaseActivity.wmsContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WMSBaseActivity.wmsContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
