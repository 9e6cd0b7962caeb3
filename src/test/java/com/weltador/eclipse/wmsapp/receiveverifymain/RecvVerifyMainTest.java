/*
 * Covers the verify screen for one receive task, W7001, opened as the scan screen opens it and
 * loaded by a VerifyingTask GET. A task is worked by scanning its location, entering a quantity in
 * the sheet that opens and then scanning a tote. The screen checks the tote and PUTs
 * VerifyingTask, then hands off to put-away, to the serial screen or back to scanning. Other paths
 * are driven by the replies the tests stage: a locked-tote prompt and its resend, a short quantity
 * backordered, a primary-location override, immediate put-away and lot label printing. The
 * controller field keeps the screen's controller so a test can recreate it.
 */
package com.weltador.eclipse.wmsapp.receiveverifymain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.putaway.PutAwayActivity;
import com.weltador.eclipse.wmsapp.receiveverify.ReceivingTestBase;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;
import com.weltador.eclipse.wmsapp.serialnumber.SerialNumberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** J17 verify one task: location, lot, quantity, tote -> PUT VerifyingTask; completion; hand-off to put-away. */
public class RecvVerifyMainTest extends ReceivingTestBase {

    /**
     * There are three format slots: isLot as a quoted string, isSerial as a bare boolean, and
     * extra fields appended after a comma. For example, String.format(TASK, "Y", "false", "")
     * yields "isLot":"Y","isSerial":false with nothing added.
     */
    private static final String TASK = "{\"results\":[{\"warehouseID\":\"W7001\",\"branchId\":\"BR1\",\"productId\":5101,\"description\":\"HEX BOLT 1/2 IN\","
            + "\"quantity\":10,\"uom\":\"ea\",\"location\":\"A-01-01\",\"locationType\":\"P\",\"lot\":\"\",\"tote\":\"\",\"orderId\":\"P7001.001\","
            + "\"generationId\":1,\"lineId\":1,\"isLot\":\"%s\",\"isSerial\":%s%s}]}";

    /**
     * Set by openTask so that the recreate test can rebuild the same screen.
     */
    private ActivityController<RecvVerifyMainActivity> controller;

    /** Logged in, then the verify screen started as RecvVerifyActivity starts it for task W7001. */
    private RecvVerifyMainActivity openTask() {
        // The login state, session data and forms loaded here must be in place before the screen
        // is built.
        loggedInDashboard();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecvVerifyMainActivity.class);
        intent.putExtra("wareHouseID", "W7001");
        // These extras mirror the single-task path of the scan screen; productId, isOrderSizeOne
        // and toteTypes match that path's assertions.
        intent.putExtra("invokeWarehouseScanSearchAPI", true);
        intent.putExtra("productId", "5101");
        intent.putExtra("isOrderSizeOne", true);
        intent.putExtra("toteTypes", new ArrayList<>(Arrays.asList("RECV")));
        controller = Robolectric.buildActivity(RecvVerifyMainActivity.class, intent).setup();
        RecvVerifyMainActivity screen = controller.get();
        // The card fills only once the task reply arrives, so the test waits for its description
        // before any scan.
        waitForRequest("GET", "/WarehouseTasks/VerifyingTask?warehouseId=W7001");
        waitFor("task card", () -> screenText(screen).contains("HEX BOLT 1/2 IN"));
        return screen;
    }

    private void scan(RecvVerifyMainActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.scan_input)).setText(text);
        screen.findViewById(R.id.submitScan).performClick();
        // Idling lets the dialog or toast that a scan causes appear before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterQty(String qty) {
        // After a location scan the quantity sheet is the latest dialog, and its OK submits the
        // typed amount.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.QtyValue)).setText(qty);
        sheet.findViewById(R.id.OKBtnVPQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationQuantityAndToteVerifyTheTaskAndHandOffToPutAway() {
        RecvVerifyMainActivity screen = openTask();
        // The product lookup is keyed by the task's product id.
        waitForRequest("GET", "/Products/BasicInformation?id=5101");
        String card = screenText(screen);
        assertTrue(card, card.contains("5101") && card.contains("A-01-01") && card.contains("P7001.001"));
        ((CheckBox) screen.findViewById(R.id.putAwayCheckBox)).setChecked(true);

        // Ticking put-away above makes the completed verify start the put-away screen and save the
        // choice in prefs. The steps must go location, then quantity, then tote, and the tote scan
        // triggers the tote check and the PUT.
        scan(screen, "A-01-01");
        enterQty("10");
        scan(screen, "T100");

        waitForRequest("GET", "/WarehouseTasks/CheckTote?toteId=T100&warehouseId=W7001");
        String body = waitForRequest("PUT", "/WarehouseTasks/VerifyingTask/W7001").body;
        assertTrue(body, body.contains("\"tote\":\"T100\"") && body.contains("\"quantity\":10") && body.contains("\"startPickTime\""));
        Intent putAway = startedIntent(PutAwayActivity.class);
        // The toast joins quantity, unit, product and tote: 10, ea, 5101 and T100.
        assertEquals("Received 10 ea of 5101 into tote T100", lastToast());
        assertEquals("recvVerifyMain", putAway.getStringExtra("comingFrom"));
        assertTrue(prefs().getBoolean("isPutAwayChecked", false));
        // The task's order id is saved to prefs along with the put-away choice for the screen that
        // takes over.
        assertEquals("P7001.001", prefs().getString("orderId", null));
    }

    /** Lock mode Prompt: tote T100 is scanned, refused as locked to P7002, and Yes is pressed; the resend gets resendReply (null: the echo). */
    private RecvVerifyMainActivity yesToTheLockedTote(String resendReply) throws Exception {
        // The sample settings are read from disk, and lockZoneToTote with Prompt for BR1 is
        // inserted ahead of lockToteToOrder, which turns the prompt on for this branch.
        doc("GET", "WarehouseSystemSettings", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/wms-server/sample/GET/WarehouseSystemSettings.json")))
                .replace("\"lockToteToOrder\":", "\"lockZoneToTote\": {\"BR1\": \"Prompt\"}, \"lockToteToOrder\":"));
        // The first PUT is refused with a Y/N message, which the screen turns into the lock
        // prompt.
        doc("PUT", "WarehouseTasks/VerifyingTask/W7001", "{\"_status\":400,\"errors\":[{\"message\":\"Tote T100 is locked to order P7002. Continue? (Y/N)\"}]}");
        RecvVerifyMainActivity screen = openTask();
        scan(screen, "A-01-01");
        enterQty("10");
        scan(screen, "T100");
        waitFor("lock prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Deleting the staged reply file makes the resend get the server's default answer;
        // otherwise the given reply is staged before Yes is pressed.
        if (resendReply == null) java.nio.file.Files.delete(data.resolve("PUT/WarehouseTasks/VerifyingTask/W7001.json"));
        else doc("PUT", "WarehouseTasks/VerifyingTask/W7001", resendReply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There are two PUTs: the refused one and the resend after Yes.
        waitFor("second PUT", () -> verifyingPuts().size() == 2);
        return screen;
    }

    private java.util.List<String> verifyingPuts() {
        // Returns the bodies of every request to the task's path in arrival order, so index 0 is
        // the refused PUT and index 1 the resend.
        return server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/VerifyingTask/W7001")).map(r -> r.body).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aToteLockedToAnotherOrderIsTakenOnYes() throws Exception {
        yesToTheLockedTote(null);
        String again = verifyingPuts().get(1);
        // Yes resends the same tote with ignoreLockToteCheck true.
        assertTrue(again, again.contains("\"ignoreLockToteCheck\":true") && again.contains("\"tote\":\"T100\""));
    }

    @Test
    public void aYesForOneLockedToteIsNotSentWithTheNextTote() throws Exception {
        // The resend is refused too, with a tote-full message, which leaves the task open for
        // another tote.
        RecvVerifyMainActivity screen = yesToTheLockedTote("{\"_status\":400,\"errors\":[{\"message\":\"Tote T100 is full\"}]}");
        // Removing the staged refusal lets the third PUT get the default reply.
        java.nio.file.Files.delete(data.resolve("PUT/WarehouseTasks/VerifyingTask/W7001.json"));
        doc("GET", "WarehouseTasks/CheckTote@toteId=T101&warehouseId=W7001", "{\"toteId\": \"T101\", \"warehouseId\": \"W7001\"}");
        scan(screen, "T101");
        waitFor("third PUT", () -> verifyingPuts().size() == 3);
        String next = verifyingPuts().get(2);
        // The new tote T101 goes out with ignoreLockToteCheck false, so the earlier Yes applied
        // only to T100.
        assertTrue(next, next.contains("\"tote\":\"T101\"") && next.contains("\"ignoreLockToteCheck\":false"));
    }

    @Test
    public void shortQuantityIsBackorderedAndTheTaskReloaded() throws Exception {
        // The staged adjustment reply reports 8 ea with type BackOrder.
        doc("PUT", "WarehouseTasks/AdjustmentTask/W7001", "{\"warehouseID\":\"W7001\",\"quantity\":8,\"uom\":\"ea\",\"adjustmentType\":\"BackOrder\",\"isNewGen\":false}");
        RecvVerifyMainActivity screen = openTask();
        scan(screen, "A-01-01");
        // Entering 8 against the task's 10 leaves 2 short, which opens the reason dialog instead
        // of moving on to the tote.
        enterQty("8");

        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();     // Done with "Shortage"
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();    // "Do you want to backorder 2 ea ?" Yes

        String body = waitForRequest("PUT", "/WarehouseTasks/AdjustmentTask/W7001").body;
        // The adjustment PUT carries the entered 8, not the shortfall of 2.
        assertTrue(body, body.contains("\"quantity\":8") && body.contains("\"adjustmentType\":\"BackOrder\""));
        waitFor("toast", () -> ShadowToast.showedToast("BackOrder Qty Successful"));
        // Two VerifyingTask GETs must be seen: the one openTask waited for and the reload after
        // the backorder.
        waitFor("reload", () -> server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/VerifyingTask")).count() == 2);
    }

    @Test
    public void otherPrimaryLocationIsOverriddenOnlyAfterConfirming() throws Exception {
        // The first location PUT is refused with a Y/N message because the scanned location is
        // primary for another product.
        doc("PUT", "WarehouseTasks/LocationTasks/W7001", "{\"_status\":400,\"errors\":[{\"message\":\"Location is Primary for 5102. Override? (Y/N)\"}]}");
        RecvVerifyMainActivity screen = openTask();
        // B-02-02 differs from the task's A-01-01, so the scan is sent as a location change.
        scan(screen, "B-02-02");
        String first = waitForRequest("PUT", "/WarehouseTasks/LocationTasks/W7001").body;
        // The first attempt goes out with the override flag false.
        assertTrue(first, first.contains("\"location\":\"B-02-02\"") && first.contains("\"overrideLocationFlag\":false"));

        waitFor("primary prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The accepted reply is staged before Yes, so the override PUT succeeds and returns the
        // new location.
        doc("PUT", "WarehouseTasks/LocationTasks/W7001", "{\"warehouseID\":\"W7001\",\"location\":\"B-02-02\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("override sent", () -> server.getRequests().stream().anyMatch(r -> r.path.equals("/WarehouseTasks/LocationTasks/W7001")
                && r.body.contains("\"overrideLocationFlag\":true")));
        // The card shows B-02-02 only once the override PUT has succeeded.
        waitFor("new location shown", () -> ((android.widget.TextView) screen.findViewById(R.id.locationValue)).getText().toString().equals("B-02-02"));
    }

    @Test
    public void emptyScanIsRefused() {
        RecvVerifyMainActivity screen = openTask();
        int before = server.getRequests().size();
        scan(screen, "");
        // The toast appears and no request is sent, which the unchanged count checks.
        assertEquals("Please scan or enter the field", lastToast());
        assertEquals(before, server.getRequests().size());
    }

    @Test
    public void immediatePutAwayIsSentInsteadOfAToteVerify() {
        RecvVerifyMainActivity screen = openTask();
        ((CheckBox) screen.findViewById(R.id.immediatePutAwayCheckBox)).setChecked(true);
        // With immediate put-away ticked, the tote step is replaced: after location and quantity
        // the screen PUTs ImmediatePutAway and returns to scanning.
        scan(screen, "A-01-01");
        enterQty("10");

        String body = waitForRequest("PUT", "/WarehouseTasks/ImmediatePutAway/W7001").body;
        assertTrue(body, body.contains("\"location\":\"A-01-01\"") && body.contains("\"branchId\":\"BR1\""));
        waitFor("toast", () -> ShadowToast.showedToast("Immediate Put-Away Successful"));
        startedIntent(RecvVerifyActivity.class);
        // The task GET path has no trailing slash, so this prefix matches only a VerifyingTask
        // PUT, and its absence shows the tote verify was skipped.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.path.startsWith("/WarehouseTasks/VerifyingTask/")));
    }

    @Test
    public void lotTaskGeneratesLotsAndPrintsTheirLabels() throws Exception {
        // isLot "Y" makes this a lot task, which offers the auto-lot button.
        doc("GET", "WarehouseTasks/VerifyingTask@warehouseId=W7001", String.format(TASK, "Y", "false", ""));
        // The staged reply splits the task into two lots of 5, L0001 and L0002, under W7001 and
        // W7011.
        doc("PUT", "WarehouseTasks/ProductLotLabel/W7001", "{\"branchId\":\"BR1\",\"warehouseID\":[\"W7001\",\"W7011\"],\"quantity\":[5,5],"
                + "\"lots\":[\"L0001\",\"L0002\"],\"lotPer\":5,\"uom\":\"ea\",\"uomQty\":1}");
        doc("GET", "WarehouseTasks/PrinterForms@Location=PRN1&Form=LOT", "{\"results\":[{\"printerId\":\"ZEBRA-LOT\",\"printerName\":\"Lot Zebra\"}]}");
        doc("POST", "WarehouseTasks/PrintLotLabels", "{\"info\":\"2 lot labels printed\"}");
        RecvVerifyMainActivity screen = openTask();
        scan(screen, "A-01-01");
        // Auto-lot asks for a per-lot amount in a dialog with one text field, which is found by
        // searching its view tree.
        screen.findViewById(R.id.autoLotButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lotPer = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText perLot = findEditText(lotPer.getWindow().getDecorView());
        perLot.setText("5");
        lotPer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String lotBody = waitForRequest("PUT", "/WarehouseTasks/ProductLotLabel/W7001").body;
        // The request carries the per-lot amount 5 and the task's quantity 10; 10 split at 5 per
        // lot matches the reply's two lots.
        assertTrue(lotBody, lotBody.contains("\"lotPer\":5") && lotBody.contains("\"quantity\":10"));
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=LOT");
        String print = waitForRequest("POST", "/WarehouseTasks/PrintLotLabels").body;
        // The print POST uses the printer from the LOT form lookup and includes L0002 from the lot
        // reply, so the labels follow the generated lots.
        assertTrue(print, print.contains("\"printerID\":\"ZEBRA-LOT\"") && print.contains("L0002"));
        // The toast shows the info text from the print reply.
        waitFor("toast", () -> ShadowToast.showedToast("2 lot labels printed"));
    }

    @Test
    public void serialTaskOpensTheSerialScreenWithItsHistoryAndTaggedOrderInfoIsShown() throws Exception {
        // isSerial true, together with tagged-order fields for the tagged info sheet.
        doc("GET", "WarehouseTasks/VerifyingTask@warehouseId=W7001", String.format(TASK, "N", "true",
                ",\"taggedOrderID\":\"S9001\",\"taggedOrderStatus\":\"O\",\"taggedCustomerName\":\"BOB'S HARDWARE\""));
        doc("GET", "WarehouseTasks/SerialNumbers/@WarehouseId=W7001", "{\"results\":[{\"orderId\":\"P7001.001\",\"quantity\":10,"
                + "\"location\":\"A-01-01\",\"serialNumberList\":[{\"line\":1,\"serial\":\"SV7001\"}],\"nonStockSerialNumbers\":[]}]}");
        doc("GET", "WarehouseTasks/SerialNumberHistory@branchId=BR1&productId=5101&serialNumber=SV7001", "{\"results\":[{\"serialNumber\":\"SV7001\","
                + "\"serialNumberHistoryList\":[{\"orderId\":\"P6001\",\"date\":\"2024-03-01T10:00:00Z\",\"quantity\":1}]}]}");
        RecvVerifyMainActivity screen = openTask();
        // The tagged info sheet opens as a fragment under the tag TaggedOrderInfoDialog.
        screen.findViewById(R.id.taggedInfoButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("TaggedOrderInfoDialog") != null);

        scan(screen, "A-01-01");
        enterQty("10");
        scan(screen, "T100");
        waitForRequest("PUT", "/WarehouseTasks/VerifyingTask/W7001");
        // For a serial task the verify PUT leads to the serial screen rather than to put-away.
        Intent request = startedIntent(SerialNumberActivity.class);
        assertEquals("recvVerify", request.getStringExtra("comingFrom"));
        ActivityController<SerialNumberActivity> controller = Robolectric.buildActivity(SerialNumberActivity.class, request);
        // The calling activity is set before setup so that the serial screen has a caller to
        // return its result to.
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        SerialNumberActivity serials = controller.setup().get();
        waitForRequest("GET", "/WarehouseTasks/SerialNumbers/?WarehouseId=W7001");

        RecyclerView rows = serials.findViewById(R.id.serialNumScanList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // Tapping the row opens its options dialog, whose edit view opens the history.
        rows.getChildAt(0).findViewById(R.id.serialNumLL).performClick();             // the row's options: history
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        // The history lookup is keyed by branch, product and SV7001, the serial from the
        // serial-list reply.
        waitForRequest("GET", "/WarehouseTasks/SerialNumberHistory?branchId=BR1&productId=5101&serialNumber=SV7001");
        Dialog history = ShadowDialog.getLatestDialog();
        assertEquals("SV7001", ((TextView) history.findViewById(R.id.serialValue)).getText().toString());

        serials.findViewById(R.id.doneBtn).performClick();
        // Activities built separately do not pass results to each other, so the serial screen's
        // result code and intent are handed to the verify screen by hand. Only then does it show
        // the received toast and start the scan screen.
        shadowOf(screen).receiveResult(request, shadowOf(serials).getResultCode(), shadowOf(serials).getResultIntent());
        assertEquals("Received 10 ea of 5101 into tote T100", lastToast());
        startedIntent(RecvVerifyActivity.class);
    }

    /** The screen is recreated (a turn of the device) with the tagged-order sheet open: the sheet comes back with its order. */
    @Test
    public void taggedOrderSheetComesBackWithItsOrderWhenTheScreenIsRecreated() throws Exception {
        // isSerial is false here, so only the tagged-order sheet is in play.
        doc("GET", "WarehouseTasks/VerifyingTask@warehouseId=W7001", String.format(TASK, "N", "false",
                ",\"taggedOrderID\":\"S9001\",\"taggedOrderStatus\":\"O\",\"taggedCustomerName\":\"BOB'S HARDWARE\""));
        openTask().findViewById(R.id.taggedInfoButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and rebuilds it from its saved state, as a configuration
        // change does.
        RecvVerifyMainActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment manager restores the sheet under the same tag, and its fields must show the
        // task's tagged order and customer.
        android.view.View sheet = screen.getSupportFragmentManager().findFragmentByTag("TaggedOrderInfoDialog").requireView();
        assertEquals("S9001", ((TextView) sheet.findViewById(R.id.order_id_field)).getText().toString());
        assertEquals("BOB'S HARDWARE", ((TextView) sheet.findViewById(R.id.order_customer_field)).getText().toString());
    }

    /**
     * Searches a view tree depth first and returns the first EditText, or null when there is none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
