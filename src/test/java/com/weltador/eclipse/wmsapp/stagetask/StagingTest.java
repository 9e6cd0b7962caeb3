/*
 * Covers the staging screen in its two modes, Staging and Misc Staging, each opened from a
 * dashboard tile. Staging loads the user's orders from ToteTask, lets rows be ticked for ticket
 * printing, and closes all orders after a printer is chosen. In either mode a tote scan looks the
 * tote up and, once one order is chosen, starts the close task screen with that order. Misc
 * Staging hides printing and close all and looks totes up without the user id. Tests stub replies
 * with doc, then check recorded requests and started intents.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import wmsstub.WmsStandIn;

/** J21 Staging and Misc Staging (StageTaskActivity). */
public class StagingTest extends StagingTestBase {

    /**
     * Asserts that the tile targets StageTaskActivity, then builds it through resume.
     */
    private StageTaskActivity open(String tile) {
        Intent intent = tapTile(tile);
        assertEquals(StageTaskActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StageTaskActivity.class, intent).setup().get();
    }

    /**
     * Types into the tote field and submits without idling. Callers wait for the request or idle
     * themselves.
     */
    private void scan(StageTaskActivity stage, String value) {
        ((EditText) stage.findViewById(R.id.tote_scan_input)).setText(value);
        stage.findViewById(R.id.submitScan).performClick();
    }

    @Test
    public void stagingListsMyOrdersAndAToteOnSeveralOrdersLetsMeChoose() throws Exception {
        loggedIn("No", "Never", false);
        // Answers the TOTE11 lookup with the user's full order list, so the tote matches two
        // orders and a choice dialog appears.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&tote=TOTE11",
                new String(java.nio.file.Files.readAllBytes(data.resolve("GET/WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH.json"))));
        StageTaskActivity stage = open("Staging");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH");
        RecyclerView list = stage.findViewById(R.id.stagelistView);
        waitFor("orders", () -> list.getAdapter().getItemCount() == 2);
        // Lays out the list before its text is read.
        layout(list);
        String screen = screenText(stage);
        assertTrue(screen, screen.contains("S2001.0001") && screen.contains("ACME SUPPLY") && screen.contains("S2002.0001") && screen.contains("FEDEX"));

        // Entered in lower case, sent as TOTE11.
        scan(stage, "tote11");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&tote=TOTE11");
        waitFor("choice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choice lists order numbers. Row 1 is S2002.0001, and row 0, S2001.0001, is the one
        // picked before OK.
        assertEquals("S2002.0001", choose.getListView().getAdapter().getItem(1));
        choose.getListView().performItemClick(null, 0, 0);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Choosing an order fetches its shipping instruction, postal code, ship-to address and
        // internal notes before the close task screen starts.
        waitForRequest("GET", "/SalesOrders/Fields?oids=S2001.0001&fields=ShippingInstruction&fields=PostalCode&fields=ShipToAddress&fields=InternalNotes");
        // A one-element array lets the waitFor lambda keep the intent it polled.
        Intent[] next = new Intent[1];
        waitFor("close task", () -> (next[0] = nextStarted()) != null);
        assertEquals(CloseTaskActivity.class.getName(), next[0].getComponent().getClassName());
        CloseTaskOrderDataModel order = next[0].getParcelableExtra("closeTaskOrderData");
        assertEquals("S2001.0001", order.getInvoiceNumber());
        assertEquals("Call before delivery", order.getShippingInstruction());
        // The default of true makes this check fail if the extra is missing.
        assertFalse(next[0].getBooleanExtra("isMiscStaging", true));
        assertEquals("TOTE11", next[0].getStringExtra("scannedValue"));
    }

    @Test
    public void tickedOrdersAndSelectAllGoToTicketPrinting() throws Exception {
        loggedIn("No", "Never", false);
        StageTaskActivity stage = open("Staging");
        RecyclerView list = stage.findViewById(R.id.stagelistView);
        waitFor("orders", () -> list.getAdapter().getItemCount() == 2);

        shadowOf(stage).clickMenuItem(R.id.printer);
        // With no row ticked, the printer item opens no dialog fragment.
        assertNull(stage.getSupportFragmentManager().findFragmentByTag("FragmentDialog"));

        row(list, 1).findViewById(R.id.printcheckBox).performClick();
        shadowOf(stage).clickMenuItem(R.id.printer);
        ArrayList<PrintOrderList> ticked = dialogFragment(stage, LabelPrintDialogFragment.class).getArguments().getParcelableArrayList("ordersToBePrinted");
        assertEquals(1, ticked.size());
        // Only ticked row 1 is passed, and the print list names it S2002.
        assertEquals("S2002", ticked.get(0).getOrderId());
        // Dismisses the print dialog and idles so it is gone before the next printer click.
        dialogFragment(stage, LabelPrintDialogFragment.class).dismiss(); shadowOf(Looper.getMainLooper()).idle();

        // Select all ticks every row, and the print list then holds both orders.
        shadowOf(stage).clickMenuItem(R.id.action_select_all);
        layout(list);
        assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.printcheckBox)).isChecked());
        shadowOf(stage).clickMenuItem(R.id.printer);
        ticked = dialogFragment(stage, LabelPrintDialogFragment.class).getArguments().getParcelableArrayList("ordersToBePrinted");
        assertEquals(2, ticked.size());
    }

    @Test
    public void thePrintListHoldsOnlyTheTickedRows() throws Exception {
        loggedIn("No", "Never", false);
        StageTaskActivity stage = open("Staging");
        RecyclerView list = stage.findViewById(R.id.stagelistView);
        waitFor("orders", () -> list.getAdapter().getItemCount() == 2);

        row(list, 1).findViewById(R.id.printcheckBox).performClick();
        shadowOf(stage).clickMenuItem(R.id.printer);
        // After the print dialog is closed with its close button, the next printer click shows No
        // Orders Selected, so nothing stays ticked.
        dialogFragment(stage, LabelPrintDialogFragment.class).getView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(stage).clickMenuItem(R.id.printer);
        waitFor("nothing to print", () -> screenText(stage).contains("No Orders Selected"));

        shadowOf(stage).clickMenuItem(R.id.action_select_all);
        // After select all, unticking row 0 leaves only S2002 in the print list.
        row(list, 0).findViewById(R.id.printcheckBox).performClick();
        shadowOf(stage).clickMenuItem(R.id.printer);
        ArrayList<PrintOrderList> ticked = dialogFragment(stage, LabelPrintDialogFragment.class).getArguments().getParcelableArrayList("ordersToBePrinted");
        assertEquals(1, ticked.size());
        assertEquals("S2002", ticked.get(0).getOrderId());
    }

    @Test
    public void closeAllAsksForThePrinterAndClosesEveryOrder() throws Exception {
        loggedIn("No", "Never", true);
        // The user list is answered with the TOTE10 reply, so exactly one order is listed for
        // close all.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH",
                new String(java.nio.file.Files.readAllBytes(data.resolve("GET/WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&tote=TOTE10.json"))));
        StageTaskActivity stage = open("Staging");
        RecyclerView list = stage.findViewById(R.id.stagelistView);
        waitFor("orders", () -> list.getAdapter().getItemCount() == 1);
        Toolbar bar = stage.findViewById(R.id.stageSelectToolBar);
        assertTrue(bar.getMenu().findItem(R.id.action_close_all).isEnabled());

        // Close all asks for confirmation first, then fetches the printers for location PRN1 and
        // form SALES.SHIP.
        shadowOf(stage).clickMenuItem(R.id.action_close_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=SALES.SHIP");
        waitFor("printer choice", () -> stage.getSupportFragmentManager().findFragmentByTag("FragmentDialog") instanceof PrinterListDialogFragment);
        PrinterListDialogFragment printers = dialogFragment(stage, PrinterListDialogFragment.class);
        RecyclerView printerList = printers.getView().findViewById(R.id.locationList);
        // The printer picked in row 1 shows up as LP2 in the close PUT.
        row(printerList, 1).performClick();
        printers.getView().findViewById(R.id.printer_print).performClick();

        // The close PUT goes to the order's path with the printer, location PRN1, tote TOTE10 and
        // skipStagedWarningFlag false.
        WmsStandIn.Request close = waitForRequest("PUT", "/WarehouseTasks/CloseTask/S2001.0001");
        assertTrue(close.body, close.body.contains("\"printerID\":\"LP2\"") && close.body.contains("\"printerLocation\":\"PRN1\"")
                && close.body.contains("\"tote\":\"TOTE10\"") && close.body.contains("\"skipStagedWarningFlag\":false"));
        // After the success toast, the dashboard is started again.
        waitFor("closed", () -> ShadowToast.showedToast("S2001.0001 Closed Successfully"));
        Intent back = nextStarted();
        assertEquals(DashBoardActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void miscStagingLoadsNothingAndLooksUpAnyPickersTote() throws Exception {
        loggedIn("No", "Never", false);
        Intent intent = tapTile("Misc Staging");
        // The tile marks misc mode with the extra controlFromMiscStaging.
        assertTrue(intent.getBooleanExtra("controlFromMiscStaging", false));
        StageTaskActivity stage = Robolectric.buildActivity(StageTaskActivity.class, intent).setup().get();
        Toolbar bar = stage.findViewById(R.id.stageSelectToolBar);
        // Printing and close all are hidden in misc mode.
        assertFalse(bar.getMenu().findItem(R.id.printer).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_close_all).isVisible());

        scan(stage, "TOTE10");
        // Misc mode looks the tote up by branch alone.
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&tote=TOTE10");
        Intent[] next = new Intent[1];
        waitFor("close task", () -> (next[0] = nextStarted()) != null);
        assertEquals(CloseTaskActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isMiscStaging", false));
        // No ToteTask request carried a userId, so the user's order list was never loaded in misc
        // mode.
        for (WmsStandIn.Request r : server.getRequests()) {
            assertFalse(r.path + "?" + r.query, r.path.endsWith("ToteTask") && r.query.contains("userId"));
        }
    }

    @Test
    public void emptyScanAndUnknownToteAreRefusedUnderTheField() throws Exception {
        loggedIn("No", "Never", false);
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&tote=NOPE", "{\"results\":[]}");
        StageTaskActivity stage = open("Staging");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH");
        int before = server.getRequests().size();
        TextInputLayout field = stage.findViewById(R.id.toteScanLayout);

        // Blank input counts as empty. The error goes on the field's layout and no request is
        // sent, as the unchanged count shows.
        scan(stage, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tote cannot be empty", String.valueOf(field.getError()));
        assertEquals(before, server.getRequests().size());

        // Entered in lower case, sent as NOPE. The empty results put a not-found error under the
        // field, and no screen is started.
        scan(stage, "nope");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&tote=NOPE");
        waitFor("error", () -> field.getError() != null && field.getError().toString().equals("Could not find any order for the Tote Entered."));
        assertNull(nextStarted());
    }
}
