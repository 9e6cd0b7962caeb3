/*
 * Drives the receiving put-away screen through its scan field. open() may stub the dashboard's
 * task counts; it then taps the Recv PutAway tile, checks that the started intent targets
 * PutAwayActivity and builds the activity from it. waitForCard waits for the put-away task and
 * product requests, and for product 7101 on the card. Each test enters product, quantity and
 * location with enter(), which sets the field, submits and idles the main looper. It then checks
 * PUT paths and bodies from the server's request log and the next started activity. The last test
 * replaces a stubbed error between two requests to the same path.
 */
package com.weltador.eclipse.wmsapp.putaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13 Recv PutAway: tote sheet (when the dashboard asks) -> card -> product, qty, location -> PUT UserPutAway. */
public class RecvPutAwayTest extends StockTaskTestBase {

    private static String text(PutAwayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void enter(PutAwayActivity a, String value) {
        ((EditText) a.findViewById(R.id.scan_input)).setText(value);
        a.findViewById(R.id.submitScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null taskCount leaves the task-count response as already stubbed.
     */
    private PutAwayActivity open(String taskCount) throws Exception {
        if (taskCount != null) doc("GET", "WarehouseTasks/WarehouseTaskCount", taskCount);
        Intent intent = openTile(dashboard(), "Recv PutAway");
        assertEquals(PutAwayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PutAwayActivity.class, intent).setup().get();
    }

    private void waitForCard(PutAwayActivity a) {
        // The task lookup has an empty product filter, unlike the Recv Verify test, which filters
        // on 7101.
        waitForRequest("GET", "/WarehouseTasks/UserPutAway?branchId=BR1&userId=JSMITH&product=");
        waitFor("card", () -> text(a, R.id.productIDValue).equals("7101"));
        waitForRequest("GET", "/Products/BasicInformation?id=7101&pageSize=1");
    }

    @Test
    public void toteSheetAssignsToteThenCardIsPutAway() throws Exception {
        // no put-away items yet: the dashboard opens the screen on its tote scan sheet
        PutAwayActivity a = open("{\"pickSelectCount\": 0, \"pickingCount\": 0, \"stagingCount\": 0, \"receiveCount\": 0,"
                + " \"putawaySelectCount\": 1, \"putawayCount\": 0}");
        // The tote sheet is the latest dialog; setting its input alone sends the tote PUT, with no
        // submit click, and the padded scan "%TPT100" becomes PT100 in the path.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input)).setText("%TPT100      ");
        String tote = waitForRequest("PUT", "/WarehouseTasks/PutAwayTote/PT100").body;
        // The tote is assigned to the logged-in user.
        assertTrue(tote, tote.contains("\"userId\":\"JSMITH\"") && tote.contains("\"status\":\"Assigned\""));
        waitForCard(a);
        String screen = screenText(a);
        assertTrue(screen, screen.contains("GATE VALVE 3/4IN") && screen.contains("R-01-01") && screen.contains("PT100") && screen.contains("1/1"));

        enter(a, "7101");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=7101");
        // The quantity step pre-fills the task quantity 6.
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("6"));
        enter(a, "6");
        enter(a, "r-01-01");
        String body = waitForRequest("PUT", "/WarehouseTasks/UserPutAway/W7101").body;
        // The PUT to task W7101 carries the quantity, the location upper-cased from r-01-01, and a
        // startPickTime.
        assertTrue(body, body.contains("\"warehouseID\":\"W7101\"") && body.contains("\"quantity\":6") && body.contains("\"location\":\"R-01-01\"")
                && body.contains("\"startPickTime\""));
        // last card put away: back to the dashboard
        waitFor("dashboard", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(DashBoardActivity.class.getName());
        });
        // Only the start of the toast is checked: product and location.
        assertTrue(lastToast(), lastToast().startsWith("Put Away Successful. 7101 at R-01-01"));
    }

    @Test
    public void afterReceiveVerifyTheVerifiedOrdersCardIsPutAwayAndRecvVerifyOpens() throws Exception {
        // Template filled with a warehouse id and an order id; the two tasks built from it differ
        // only in those.
        String task = "{\"warehouseID\": \"%s\", \"branchId\": \"BR1\", \"productId\": 7101, \"description\": \"GATE VALVE 3/4IN\", \"quantity\": 6,"
                + " \"productUOM\": \"EA\", \"location\": \"R-01-01\", \"locationType\": \"S\", \"lot\": \"\", \"tote\": \"PT100\", \"orderId\": \"%s\","
                + " \"generationId\": 1, \"lineId\": 1, \"isLot\": \"N\", \"isSerial\": false}";
        // W8890 for order P8855 is listed first, W8871 for P8870 second.
        doc("GET", "WarehouseTasks/UserPutAway", "{\"results\": [" + String.format(task, "W8890", "P8855") + "," + String.format(task, "W8871", "P8870") + "]}");
        dashboard();
        // what Recv Verify keeps and sends when its put-away box is ticked for order P8870.002
        prefs().edit().putBoolean("isPutAwayChecked", true).putString("orderId", "P8870.002").commit();
        // Built by hand with the comingFrom and productId extras; the product id 7101 then shows
        // up as the product filter of the task request.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PutAwayActivity.class)
                .putExtra("comingFrom", "recvVerifyMain").putExtra("productId", 7101);
        PutAwayActivity a = Robolectric.buildActivity(PutAwayActivity.class, intent).setup().get();
        waitForRequest("GET", "/WarehouseTasks/UserPutAway?branchId=BR1&userId=JSMITH&product=7101");
        waitFor("card", () -> text(a, R.id.productIDValue).equals("7101"));

        enter(a, "7101");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("6"));
        enter(a, "6");
        enter(a, "r-01-01");
        // The PUT goes to W8871, the second task, whose order P8870 begins the kept P8870.002, and
        // not to the first listed W8890.
        waitForRequest("PUT", "/WarehouseTasks/UserPutAway/W8871");
        // After this put-away the next started activity must be Recv Verify rather than the
        // dashboard.
        waitFor("Recv Verify", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(RecvVerifyActivity.class.getName());
        });
    }

    @Test
    public void wrongProductIsRefusedAndAPrimaryLocationChangeIsConfirmedThenPut() throws Exception {
        // Scan 9999 returns a product that differs from the card's 7101.
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=9999", "{\"products\":[{\"id\":\"9999\"}]}");
        // The first LocationTasks PUT gets a 400 whose message asks to confirm a primary location.
        doc("PUT", "WarehouseTasks/LocationTasks/W7101", "{\"_status\":400,\"errors\":[{\"message\":\"Location is Primary for product 8001. Continue?\"}]}");
        PutAwayActivity a = open(null);
        waitForCard(a);

        enter(a, "9999");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=9999");
        // String.valueOf turns a null error into "null", so the check fails until the error is
        // set.
        waitFor("error", () -> "Invalid Product".equals(String.valueOf(((com.google.android.material.textfield.TextInputLayout) a.findViewById(R.id.scanFieldLayout)).getError())));

        enter(a, "7101");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("6"));
        enter(a, "6");
        // A location other than the task's R-01-01 brings a LocationTasks PUT, sent first with
        // overrideLocationFlag false.
        enter(a, "R-05-05");
        String first = waitForRequest("PUT", "/WarehouseTasks/LocationTasks/W7101").body;
        assertTrue(first, first.contains("\"location\":\"R-05-05\"") && first.contains("\"overrideLocationFlag\":false"));
        waitFor("primary prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Location is Primary for"));
        // Overwrites the stubbed 400 for this path in the data directory, so the confirmed retry
        // gets a task body.
        java.nio.file.Files.write(data.resolve("PUT/WarehouseTasks/LocationTasks/W7101.json"),
                "{\"warehouseID\":\"W7101\",\"locationType\":\"S\",\"location\":\"R-05-05\",\"lot\":\"\"}".getBytes());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two PUTs to the same path are counted, and the last one in the log is the retry.
        waitFor("second location PUT", () -> server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/LocationTasks/W7101")).count() == 2);
        String second = server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/LocationTasks/W7101")).reduce((x, y) -> y).get().body;
        assertTrue(second, second.contains("\"overrideLocationFlag\":true"));
        String put = waitForRequest("PUT", "/WarehouseTasks/UserPutAway/W7101").body;
        // The put-away PUT carries the new location R-05-05.
        assertTrue(put, put.contains("\"location\":\"R-05-05\""));
    }
}
