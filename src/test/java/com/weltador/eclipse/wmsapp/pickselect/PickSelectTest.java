/*
 * Drives the Pick Select screen against canned server responses, with the control record altered
 * per test to switch features on. Each test opens the screen from the dashboard tile and waits for
 * the ship-via and first-page requests and the first order row. It then acts on rows, filters or
 * dialogs and checks the requests sent. It also checks the total weight, dialogs and the next
 * activity started. The row helper reaches a control inside a specific order's row by climbing
 * from that order's text.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.picktask.PickingTestBase;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

/** J6 Pick Select: the order list, assigning by tap and by ticket scan, filters, scan-order dialog, shipping instruction, labels, Next. */
public class PickSelectTest extends PickingTestBase {

    /**
     * Clicks the dashboard tile, then builds the activity from the intent that the click started.
     * The screen therefore receives exactly the extras the dashboard put in.
     */
    private PickSelectActivity openPickSelect(String controlRecord) throws IOException {
        clickTile(openDashboard(controlRecord), "Pick Select");
        return Robolectric.buildActivity(PickSelectActivity.class, started(PickSelectActivity.class)).setup().get();
    }

    /**
     * The ship-via list and the first page of 20 are both awaited before any row is looked for.
     * The S100.1 text confirms the adapter has bound rows.
     */
    private void waitForRows(PickSelectActivity select) {
        waitForRequest("GET", "/Branches/BR1/ShipVia");
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&pickGroup=&userId=JSMITH&startIndex=0&pageSize=20");
        waitFor("order rows", () -> screenText(select).contains("S100.1"));
    }

    /**
     * Finds the view showing the order text, then climbs parents until it reaches a direct child
     * of the list, which is that order's row. It then looks up the id within the row. The order
     * text must sit inside the list view for the climb to stop there.
     */
    private View row(PickSelectActivity select, String order, int id) {
        View number = viewWithText(select.findViewById(R.id.listView), order);
        assertNotNull(order, number);
        View row = number;
        while (row.getParent() != select.findViewById(R.id.listView)) row = (View) row.getParent();
        return row.findViewById(id);
    }

    @Test
    public void assignsAnOrderByTapAndGoesOnToPicking() throws IOException {
        PickSelectActivity select = openPickSelect(CONTROL_RECORD);
        waitForRows(select);
        assertShows(select, "ACME PLUMBING");
        assertShows(select, "BOLT SUPPLY");
        // Before any tap, 4.0 is the total weight shown for the sample page.
        assertEquals("4.0", ((TextView) select.findViewById(R.id.totalWeightTV)).getText().toString());

        // Tapping a row assigns that order to the signed-in user. The PUT body wraps the task in
        // warehousePickTasksList with taskState Assigned and assignedUserId JSMITH.
        row(select, "S100.1", R.id.PSRowLL).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/PickTasks").body;
        assertTrue(body, body.startsWith("{\"warehousePickTasksList\":[") && body.contains("\"orderId\":\"S100\"")
                && body.contains("\"taskState\":\"Assigned\"") && body.contains("\"assignedUserId\":\"JSMITH\""));
        // After assignment the total grows from 4.0 to 16.5, so it now covers both orders. The
        // weight is read again in a wait because the label updates after the PUT answers.
        waitFor("weight of both orders", () -> ((TextView) select.findViewById(R.id.totalWeightTV)).getText().toString().equals("16.5"));

        // Next is expected to start the picking screen; started fails if PickActivity was not
        // launched.
        select.findViewById(R.id.nextChip).performClick();
        started(PickActivity.class);
    }

    @Test
    public void shipViaFilterTakesOnlyListedShipVias() throws IOException {
        PickSelectActivity select = openPickSelect(CONTROL_RECORD);
        waitForRows(select);
        AutoCompleteTextView shipVia = select.findViewById(R.id.shipviatextview);
        // DHL is not among the branch's ship vias, so Done sets the error on the TextInputLayout
        // and sends no filtered request.
        shipVia.setText("DHL");
        shipVia.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Invalid Ship Via", String.valueOf(((TextInputLayout) select.findViewById(R.id.shipVia)).getError()));

        // A listed ship via reloads from the first page with shipVia=UPS added to the query.
        shipVia.setText("UPS");
        shipVia.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&pickGroup=&userId=JSMITH&shipVia=UPS&startIndex=0&pageSize=20");
    }

    @Test
    public void ticketScanFiltersAndAssignsTheOrder() throws IOException {
        // With lockToteToOrder Yes and a pick-and-pack group set for BR1, the ticket field is
        // shown, as the visibility check confirms.
        PickSelectActivity select = openPickSelect(CONTROL_RECORD.replace("\"lockToteToOrder\": {\"BR1\": \"No\"}, \"pnpGroups\": {\"BR1\": \"\"}",
                "\"lockToteToOrder\": {\"BR1\": \"Yes\"}, \"pnpGroups\": {\"BR1\": \"PNP\"}"));
        waitForRows(select);
        EditText ticket = select.findViewById(R.id.selectTicket);
        assertEquals(View.VISIBLE, select.findViewById(R.id.selectTicketLayout).getVisibility());

        // Setting the text alone triggers the lookup, with no editor action. The spaces after the
        // value are left out of the toast.
        ticket.setText("ZZZ      ");
        assertEquals("ZZZ is Not Listed", lastToast());

        // Lower case matches the listed S100.1, so the scan is matched regardless of case. The
        // matched order is assigned with a PUT just as a tap would.
        ticket.setText("s100.1      ");
        String body = waitForRequest("PUT", "/WarehouseTasks/PickTasks").body;
        assertTrue(body, body.contains("\"orderId\":\"S100\"") && body.contains("\"taskState\":\"Assigned\""));
        // After the scan the list is narrowed to the scanned order only.
        waitFor("only the scanned order", () -> !screenText(select).contains("S101.1") && screenText(select).contains("S100.1"));
    }

    @Test
    public void scanOrderDialogChecksTheOrderThenAssignsItAndShowsShippingInstruction() throws IOException {
        // The lookup stub for the scanned order returns a single Open task, so the dialog can
        // assign it directly.
        doc("GET", "WarehouseTasks/PickTasks@&branchId=BR1&userId=JSMITH&pickGroup=&orderId=S100.1&productId=",
                "{\"metadata\": {\"totalItems\": 1, \"pageSize\": 20, \"startIndex\": 0}, \"results\": [{\"orderId\": \"S100\", \"generationId\": 1,"
                        + " \"invoiceId\": \"1\", \"branchId\": \"BR1\", \"pickGroup\": \"ALL\", \"assignedUserId\": \"\", \"pickCount\": \"1\", \"shipVia\": \"UPS\","
                        + " \"taskState\": \"Open\", \"taskWeight\": 12.5, \"shipToName\": \"ACME PLUMBING\", \"totes\": []}]}");
        // The instruction lookup names the order with a four-digit generation. For example, S100
        // with generation 1 becomes S100.0001.
        doc("GET", "SalesOrders/Fields@oids=S100.0001&fields=ShippingInstruction",
                "{\"results\": [{\"orderId\": \"S100.0001\", \"errorMessage\": \"\", \"fieldData\": {\"ShippingInstruction\": \"Leave at dock 3\"}}]}");
        // rfScanPickSelection opens the Scan Order dialog as soon as the screen starts. The other
        // flag shows the shipping instruction after assignment.
        PickSelectActivity select = openPickSelect(CONTROL_RECORD.replace("\"rfScanPickSelection\": {\"BR1\": false}, \"rfPickingAutoDisplayShippingInstructions\": {\"BR1\": false}",
                "\"rfScanPickSelection\": {\"BR1\": true}, \"rfPickingAutoDisplayShippingInstructions\": {\"BR1\": true}"));
        AlertDialog scanOrder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Scan Order", shadowOf(scanOrder).getTitle().toString());
        EditText order = scanOrder.findViewById(R.id.QtyValue);
        // An order number without its generation suffix is rejected in the field itself, and the
        // dialog stays open.
        order.setText("S100");
        scanOrder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid Order ID", String.valueOf(order.getError()));

        order.setText("s100.1");
        scanOrder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The query carries the entry upper-cased, S100.1, even though it was typed in lower case.
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&userId=JSMITH&pickGroup=&orderId=S100.1");
        String body = waitForRequest("PUT", "/WarehouseTasks/PickTasks").body;
        assertTrue(body, body.contains("\"orderId\":\"S100\"") && body.contains("\"taskState\":\"Assigned\""));
        waitForRequest("GET", "/SalesOrders/Fields?oids=S100.0001&fields=ShippingInstruction");
        // The instruction dialog appears only after both the PUT and the field lookup answer, so
        // the test waits for the latest dialog to carry that title.
        waitFor("shipping instruction", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Shipping Instruction".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog instruction = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shipping Instruction", shadowOf(instruction).getTitle().toString());
        assertEquals("Leave at dock 3", shadowOf(instruction).getMessage().toString());
        // Closing the instruction with its neutral button continues straight into picking.
        instruction.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        started(PickActivity.class);
    }

    @Test
    public void scannedOrderWithSeveralTasksListsThemToChooseFrom() throws IOException {
        // One task template whose shipToName is filled in per copy, so the two tasks differ only
        // in that name.
        String task = "{\"orderId\": \"S100\", \"generationId\": 1, \"invoiceId\": \"1\", \"branchId\": \"BR1\", \"pickGroup\": \"ALL\", \"assignedUserId\": \"\","
                + " \"pickCount\": \"1\", \"shipVia\": \"UPS\", \"taskState\": \"Open\", \"taskWeight\": 1.0, \"shipToName\": \"%s\", \"totes\": []}";
        // Two results for the same scanned order are returned, so the screen has more than one
        // task to offer.
        doc("GET", "WarehouseTasks/PickTasks@&branchId=BR1&userId=JSMITH&pickGroup=&orderId=S100.1&productId=",
                "{\"metadata\": {\"totalItems\": 2, \"pageSize\": 20, \"startIndex\": 0}, \"results\": ["
                        + String.format(task, "DOCK NORTH") + "," + String.format(task, "DOCK SOUTH") + "]}");
        PickSelectActivity select = openPickSelect(CONTROL_RECORD.replace("\"rfScanPickSelection\": {\"BR1\": false}", "\"rfScanPickSelection\": {\"BR1\": true}"));
        AlertDialog scanOrder = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) scanOrder.findViewById(R.id.QtyValue)).setText("s100.1");
        scanOrder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&userId=JSMITH&pickGroup=&orderId=S100.1");
        // With more than one task, both are shown in the list for the user to choose from.
        waitFor("both tasks listed", () -> screenText(select).contains("DOCK NORTH") && screenText(select).contains("DOCK SOUTH"));
    }

    @Test
    public void rowPrintIconOpensLabelPrintingForThatOrder() throws IOException {
        PickSelectActivity select = openPickSelect(CONTROL_RECORD);
        waitForRows(select);
        // what login keeps in memory for label printing: the session's printer location and the shipping label forms
        InitApplication.getInstance().setPrinterLocationId("PRN1");
        // The form map's key is a code and its value a name, and the map keeps insertion order.
        java.util.LinkedHashMap<String, String> forms = new java.util.LinkedHashMap<>();
        forms.put("SHIP4X6", "Shipping");
        InitApplication.getInstance().setShippingLabelForms(forms);
        // The print icon is taken from the S101.1 row specifically, so the dialog must receive
        // that order and not the first one.
        row(select, "S101.1", R.id.printPickSelected).performClick();
        // Idling the main looper lets the fragment transaction that shows the dialog commit before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        LabelPrintDialogFragment labels = (LabelPrintDialogFragment) select.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        assertNotNull(labels);
        // The dialog learns its caller and its order list only through arguments. The order id is
        // passed without the generation suffix.
        assertEquals("PickSelectActivity", labels.getArguments().getString("callingActivity"));
        ArrayList<PrintOrderList> orders = labels.getArguments().getParcelableArrayList("ordersToBePrinted");
        assertEquals(1, orders.size());
        assertEquals("S101", orders.get(0).getOrderId());
    }
}
