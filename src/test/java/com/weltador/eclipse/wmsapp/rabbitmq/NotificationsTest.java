package com.weltador.eclipse.wmsapp.rabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.login.LoginActivity;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.pushNotifications.FirebaseMessagingServiceUtilty;
import com.weltador.eclipse.wmsapp.replenishmentpick.ReplenishmentActivity;
import com.weltador.eclipse.wmsapp.settings.SettingsActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J9 notifications: RabbitMQ quick pick / immediate replenishment on the local broker, Firebase push, settings, logout, boot. */
public class NotificationsTest extends WmsTestBase {
    /**
     * Settings document for every test. JSMITH and PICK2 appear in both alert user lists for BR1,
     * so those pickers subscribe while OTHER does not. UPS is the one quick-pick ship via.
     * rabbitMqSettings send the app to the local broker with the default guest account on port
     * 5672.
     */
    private static final String CONTROL = "{\"apiSettings\":{\"sessionTimeOut\":3600},\"documentFormTypes\":{\"salesOrder\":\"SALES.SHIP\"},"
            + "\"forceValidPickerIds\":false,\"lotLabelFormat\":\"LOT\",\"hazardComment\":\"HAZ\",\"cutProductComment\":\"CUT\",\"rfVerifyPickQty\":{},"
            + "\"oeCommentType\":{\"7\":{\"id\":\"7\",\"desc\":\"CUT\"}},\"lockToteToOrder\":{\"BR1\":\"No\"},\"pnpGroups\":{\"BR1\":\"\"},"
            + "\"rfDisplayHazardDesc\":{\"BR1\":false},\"rfScanPickSelection\":{\"BR1\":false},\"rfPickingAutoDisplayShippingInstructions\":{\"BR1\":false},"
            + "\"rfPickUpNowAlertUserList\":{\"BR1\":[\"JSMITH\",\"PICK2\"]},"
            + "\"rfImmediateReplenishmentAlertUserList\":{\"BR1\":[\"JSMITH\",\"PICK2\"]},\"wmsQuickPickShipVias\":[\"UPS\"],"
            + "\"rabbitMqSettings\":{\"username\":\"guest\",\"password\":\"guest\",\"externalUri\":\"127.0.0.1\",\"ampqPort\":5672,\"virtualHost\":\"/\"}}";
    /**
     * The test's own connection, separate from the app's, used only to publish and to probe
     * queues.
     */
    private Connection broker;

    @Before
    public void openBroker() throws Exception {
        doc("GET", "WarehouseSystemSettings", CONTROL);
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("127.0.0.1");
        // Setup fails here if no broker listens on the default AMQP port of localhost.
        broker = f.newConnection();
    }

    /** Stops the app's subscription (as logout does) and waits until the broker has dropped its queues. */
    @After
    public void closeBroker() throws Exception {
        // The queue name is read before stopping, so it is still known for the deletion wait that
        // follows.
        String queue = prefs().getString("rabbitmq_queueName", "");
        if (RabbitMQService.isServiceStarted) RabbitMQUtility.getInstance().stopService(RuntimeEnvironment.getApplication());
        // An empty name means no subscription was made, so there is no queue to wait for.
        if (!queue.isEmpty()) waitFor("queue " + queue + " deleted", () -> !queueExists(queue));
        waitFor("unsubscribed", () -> !RabbitMQService.isServiceStarted);
        broker.close();
    }

    private boolean queueExists(String queue) {
        try (Channel ch = broker.createChannel()) {
            // A passive declare raises an error if the queue does not exist and closes the
            // channel. Any exception, including one from closing that channel, is read as absent.
            ch.queueDeclarePassive(queue);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void publish(String routingKey, Map<String, Object> headers) throws Exception {
        try (Channel ch = broker.createChannel()) {
            // The body is empty because the routing key, such as quickpick.BR1.UPS, and the
            // headers carry all the content.
            ch.basicPublish("eclipse.business", routingKey, new AMQP.BasicProperties.Builder().headers(headers).build(), new byte[0]);
        }
    }

    /** Runs the service that login (or boot) asked the system to start, and waits for its consumer. */
    private RabbitMQService startRequestedService() {
        // Robolectric only records start requests. This pops the one made by login or boot, and
        // the service is then created and started by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RabbitMQService.class.getName(), intent.getComponent().getClassName());
        RabbitMQService service = Robolectric.buildService(RabbitMQService.class, intent).create().startCommand(0, 1).get();
        // The service counts as ready once its static started flag is set and a queue name has
        // been saved to preferences.
        waitFor("consumer", () -> RabbitMQService.isServiceStarted && !prefs().getString("rabbitmq_queueName", "").isEmpty());
        return service;
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification waitForNotification(String titleStart) {
        // A one-element array lets the polling lambda hand the matched notification back out.
        Notification[] found = new Notification[1];
        waitFor("notification " + titleStart, () -> {
            for (Notification n : shadowOf(notifications()).getAllNotifications()) {
                CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                // Matching on the start of the title suffices because the full title goes on over
                // further lines.
                if (title != null && title.toString().startsWith(titleStart)) { found[0] = n; return true; }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the notification and returns the activity intent it started. */
    private Intent tap(Notification n) throws Exception {
        // Sending the content PendingIntent records an activity start. Idling lets it finish
        // before nextStarted reads it.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void quickPickMessageShowsNotificationThatOpensQuickPick() throws Exception {
        // A leftover ship-via channel is created first; the asserts below expect the service to
        // delete it and keep only its own foreground channel.
        notifications().createNotificationChannel(new NotificationChannel("FEDX", "FEDX", NotificationManager.IMPORTANCE_HIGH));
        loginToDashboard();
        startRequestedService();
        String queue = prefs().getString("rabbitmq_queueName", "");
        // The queue name is picker, then _br and the branch, then a device part. The boot test
        // shows device DEV1 giving JSMITH_brBR1_DEV1.
        assertTrue(queue, queue.startsWith("JSMITH_brBR1_"));
        // stale ship-via channel dropped; the service's own foreground channel kept
        assertNull(notifications().getNotificationChannel("FEDX"));
        assertNotNull(notifications().getNotificationChannel("WMS Notification Service"));

        Map<String, Object> headers = new HashMap<>();
        headers.put("x-shipviaid", "UPS");
        headers.put("x-orderid", "S100");
        headers.put("x-invoicenumber", "0001");
        publish("quickpick.BR1.UPS", headers);
        // The order and invoice headers are joined with a dot, giving S100.0001; note the two
        // spaces after the dash.
        Notification n = waitForNotification("Quick Pick -  Order :S100.0001");
        assertEquals("Quick Pick -  Order :S100.0001\n with ship via UPS\nis available for Quick Pick",
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The channel id comes from the x-shipviaid header, not from a fixed name.
        assertEquals("UPS", n.getChannelId());
        waitFor("notification toast", () -> ShadowToast.showedToast(
                "Notification received.  Order :S100.0001\n with ship via UPS\nis available for Quick Pick"));

        Intent pick = tap(n);
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isQuickPick", false));
        assertEquals("UPS", pick.getStringExtra("shipVia"));
        assertEquals("S100.0001", pick.getStringExtra("invoiceId"));
        PickActivity screen = Robolectric.buildActivity(PickActivity.class, pick).setup().get();
        waitForRequest("GET", "/WarehouseTasks/QuickPick?branchId=BR1");
        // The Quick Pick title shows that isQuickPick from the notification switched PickActivity
        // into its quick-pick mode.
        assertEquals("Quick Pick", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void replenishmentMessageShowsNotificationThatOpensReplenishment() throws Exception {
        loginToDashboard();
        startRequestedService();
        Map<String, Object> headers = new HashMap<>();
        headers.put("x-branchid", "BR1");
        // Replenishment uses the routing key replenishment.<branch>, with the branch repeated in
        // the x-branchid header.
        publish("replenishment.BR1", headers);
        Notification n = waitForNotification("Replenishment - BR1");
        assertEquals("Replenishment - BR1\nis marked for Immediate Replenishment", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Replenishment", n.getChannelId());

        Intent replenish = tap(n);
        assertEquals(ReplenishmentActivity.class.getName(), replenish.getComponent().getClassName());
        ReplenishmentActivity screen = Robolectric.buildActivity(ReplenishmentActivity.class, replenish).setup().get();
        waitForRequest("GET", "/WarehouseTasks/UserReplenishment?BranchId=BR1&PickerId=JSMITH");
        screen.onBackPressed();
        // Backing out of a replenishment screen opened from a notification leads to the dashboard.
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void messagesForAnotherBranchAreNotDelivered() throws Exception {
        loginToDashboard();
        startRequestedService();
        Map<String, Object> headers = new HashMap<>();
        headers.put("x-branchid", "BR2");
        // The BR2 message is published first, so the wait for BR1 gives it time to arrive if it
        // were routed to this picker's queue.
        publish("replenishment.BR2", headers);
        headers.put("x-branchid", "BR1");
        publish("replenishment.BR1", headers);
        waitForNotification("Replenishment - BR1");
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            assertFalse(String.valueOf(title), String.valueOf(title).contains("BR2"));
        }
    }

    @Test
    public void firebaseNotificationIsShownAndOpensPicking() throws Exception {
        Bundle fcm = new Bundle();
        fcm.putString("from", "1234567890");
        // The gcm.n.* keys are the bundle form Firebase uses for a notification's title and body,
        // so RemoteMessage exposes them as a notification message.
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Picks waiting");
        fcm.putString("gcm.n.body", "Order S100 is ready to pick");
        FirebaseMessagingServiceUtilty service = Robolectric.buildService(FirebaseMessagingServiceUtilty.class).create().get();
        service.onMessageReceived(new RemoteMessage(fcm));

        Notification n = waitForNotification("Picks waiting");
        assertEquals("Order S100 is ready to pick", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Firebase notifications go to channel 101, unlike broker messages, whose channel depends
        // on the message.
        assertEquals("101", n.getChannelId());
        assertEquals(PickActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void settingsPickerChangeResubscribes() {
        DashBoardActivity dashboard = loginToDashboard();
        RabbitMQService service = startRequestedService();
        String oldQueue = prefs().getString("rabbitmq_queueName", "");
        // Registers this service's binder for binds to RabbitMQService, so the settings screen
        // reaches the running instance when it binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RabbitMQService.class), service.onBind(null));

        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        waitForRequest("GET", "/WorkStation/ValidationList");
        ((TextView) settings.findViewById(R.id.pickerTextView)).setText("pick2");
        settings.onBackPressed();
        // Leaving settings must drop the old queue and subscribe under the new picker, with both
        // queues checked on the broker below.
        waitFor("new queue", () -> prefs().getString("rabbitmq_queueName", "").startsWith("PICK2_brBR1_"));
        String newQueue = prefs().getString("rabbitmq_queueName", "");
        waitFor("old queue deleted", () -> !queueExists(oldQueue));
        assertTrue(queueExists(newQueue));
    }

    @Test
    public void logoutStopsTheServiceAndRemovesTheConsumer() {
        DashBoardActivity dashboard = loginToDashboard();
        startRequestedService();
        String queue = prefs().getString("rabbitmq_queueName", "");
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("DELETE", "/Sessions/S1");
        waitFor("queue deleted", () -> !queueExists(queue));
        // getNextStoppedService pops one entry per call, so polling continues until the service's
        // own stop shows up.
        waitFor("service stopped", () -> {
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            return stopped != null && stopped.getComponent().getClassName().equals(RabbitMQService.class.getName());
        });
        // Both the service's static flag and the application's subscribed flag must be cleared.
        waitFor("connection closed", () -> !RabbitMQService.isServiceStarted && !InitApplication.getInstance().isIsRabbitMQSubscribed());
    }

    private void loggedInBefore(String picker) {
        // Writes what an earlier login would leave behind, with hostURL on the stub server.
        // commit() stores it synchronously, so the boot receiver and the service can read it at
        // once.
        prefs().edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", picker).putString("branch", "BR1").putString("deviceId", "DEV1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600).commit();
    }

    @Test
    public void bootStartsTheServiceWhenThePickerIsConfigured() {
        loggedInBefore("JSMITH");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitForRequest("GET", "/WarehouseSystemSettings?branchId=BR1");
        waitFor("service start", () -> !shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty());
        startRequestedService();
        // The device part of the queue name is the saved deviceId, DEV1.
        assertEquals("JSMITH_brBR1_DEV1", prefs().getString("rabbitmq_queueName", ""));
    }

    @Test
    public void restartInANewProcessLoadsTheControlRecordFirst() {
        loggedInBefore("JSMITH");
        // A null intent with the retry flag acts like the system restarting the service in a new
        // process. The service must then load the settings before asking for a fresh start.
        Robolectric.buildService(RabbitMQService.class, null).create().startCommand(Service.START_FLAG_RETRY, 1);
        waitForRequest("GET", "/WarehouseSystemSettings?branchId=BR1");
        waitFor("service start", () -> !shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty());
        startRequestedService();
        assertEquals("JSMITH_brBR1_DEV1", prefs().getString("rabbitmq_queueName", ""));
    }

    @Test
    public void bootLeavesThePickerOffTheAlertListUnsubscribed() {
        loggedInBefore("OTHER");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitForRequest("GET", "/WarehouseSystemSettings?branchId=BR1");
        // OTHER is in neither alert list. Once the settings have loaded and the main looper is
        // drained, no start request may exist.
        waitFor("control record", () -> InitApplication.getInstance().getControlRecordData() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
