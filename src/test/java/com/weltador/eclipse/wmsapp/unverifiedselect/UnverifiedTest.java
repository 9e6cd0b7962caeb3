/*
 * Robolectric tests cover the unverified-receive flow for user JSMITH in branch BR1, from the Recv
 * Verify menu to the task list and then to the label and back-order screen of PO P7004. The order
 * starts with two lines, warehouse IDs W7004 (hex bolts) and W7005 (washers), each quantity 12.
 * Tests set canned answers with doc before acting, then check request bodies, toasts, the reload
 * by PO after each back-order and the rows shown. Every row lookup goes through layoutRows,
 * because view holders exist only after a fresh measure and layout.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.SelectLabelFormatDialogFragment;
import com.weltador.eclipse.wmsapp.receiveverify.ReceivingTestBase;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 unverified select: the user's unverified receive tasks -> one PO -> print its labels, or back-order its lines. */
public class UnverifiedTest extends ReceivingTestBase {
    /**
     * The canned-answer name for the user's own task list; it pairs with the request path tests
     * wait for, with @ where the request has ?.
     */
    private static final String MINE = "WarehouseTasks/ReceiveTasks@BranchId=BR1&&unVerified=true&userId=JSMITH";
    /**
     * The canned-answer name for the reload by PO that follows each back-order.
     */
    private static final String RELOAD = "WarehouseTasks/ReceiveTasks@BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true";

    /** Recv Verify menu "Unverified Select": the list it opens. */
    private UnVerifiedSelectActivity openList() {
        RecvVerifyActivity scan = openRecvVerify();
        shadowOf(scan).clickMenuItem(R.id.action_unverified_select);
        // Opening the list finishes Recv Verify, so the later back navigation has to start it
        // again.
        assertTrue(scan.isFinishing());
        return follow(UnVerifiedSelectActivity.class);
    }

    /** Taps the PO card: the label/back-order screen, rows laid out. */
    private PrintLabelUnverifiedSelectActivity openOrder() {
        UnVerifiedSelectActivity list = openList();
        RecyclerView cards = list.findViewById(R.id.unverifiedSelectListView);
        // The adapter is set once the load finishes; the default answer holds a single PO task.
        waitFor("tasks", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 2000);
        String text = screenText(list);
        assertTrue(text, text.contains("P7004.001") && text.contains("UPS GROUND") && text.contains("ACME FASTENERS"));
        // The click goes to the card view inside the row, not to the row itself.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unverifiedSelectCV).performClick();
        PrintLabelUnverifiedSelectActivity screen = follow(PrintLabelUnverifiedSelectActivity.class);
        layoutRows(screen);
        return screen;
    }

    /**
     * Called again after every reload, because the adapter's new rows have no view holders until
     * the list is laid out once more.
     */
    private RecyclerView layoutRows(PrintLabelUnverifiedSelectActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.unverifLabelPrintRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return rows;
    }

    /**
     * Opens the back-order quantity sheet of one row, types qty and presses OK; the sheet is
     * returned so the caller can check whether it closed.
     */
    private Dialog qtySheet(PrintLabelUnverifiedSelectActivity screen, int row, String qty) {
        layoutRows(screen).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.backOrderBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.QtyValue)).setText(qty);
        sheet.findViewById(R.id.OKBtnVPQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void chosenLineLabelsArePrintedInTheChosenFormat() {
        PrintLabelUnverifiedSelectActivity screen = openOrder();
        // The double && and userId are part of the query the list sends for the user's own tasks.
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&&unVerified=true&userId=JSMITH");
        String text = screenText(screen);
        assertTrue(text, text.contains("P7004.001") && text.contains("UPS GROUND") && text.contains("HEX BOLT 1/2 IN")
                && text.contains("FLAT WASHER 1/2 IN") && text.contains("12ea"));

        ((SwitchMaterial) screen.findViewById(R.id.printViewSwitch)).setChecked(true);
        RecyclerView.ViewHolder washer = layoutRows(screen).findViewHolderForAdapterPosition(1);
        ((EditText) washer.itemView.findViewById(R.id.QtyValue)).setText("5");
        washer.itemView.findViewById(R.id.isSelectedForPrint).performClick();
        shadowOf(screen).clickMenuItem(R.id.printer);
        shadowOf(Looper.getMainLooper()).idle();
        SelectLabelFormatDialogFragment formats = (SelectLabelFormatDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        // The format dialog is a fragment, so its Continue button is reached through the
        // fragment's own view.
        formats.requireView().findViewById(R.id.continueBtn).performClick();   // first receiving format: Standard 4x6

        // The printer form for PRN1 with STD46 is requested before the print POST.
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=STD46");
        String body = waitForRequest("POST", "/WarehouseTasks/PrintUnverifiedReceiveLabels").body;
        // Only the washer line was chosen, so W7005 is sent with the typed 5 as its total and
        // W7004 is absent.
        assertTrue(body, body.contains("\"printerID\":\"ZEBRA-RCV\"") && body.contains("\"receiveLabelFormat\":\"Standard 4x6\"")
                && body.contains("\"warehouseId\":\"W7005\"") && body.contains("\"totalPrintQuantity\":5")
                && body.contains("\"skipPrinterFormValidation\":true") && !body.contains("W7004"));
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully"));
    }

    @Test
    public void backOrderSendsTheShortQuantityAndReloadsTheOrder() throws Exception {
        // The reload answer keeps only the bolt line with quantity 8, so the screen has to drop
        // the washer after it.
        doc("GET", RELOAD, "{\"results\":[{\"orderId\":\"P7004\",\"generationId\":1,\"invoiceNumber\":1,\"shipVia\":\"UPS GROUND\",\"shipFromName\":\"ACME FASTENERS\","
                + "\"products\":[{\"productId\":\"5101\",\"productDesc\":\"HEX BOLT 1/2 IN\",\"productUOM\":\"ea\",\"quantity\":8,\"labelQuantity\":8,\"warehouseID\":\"W7004\"}]}]}");
        PrintLabelUnverifiedSelectActivity screen = openOrder();
        int before = server.getRequests().size();
        // Entering the full 12 closes the sheet without sending anything, as the unchanged request
        // count shows.
        assertFalse(qtySheet(screen, 0, "12").isShowing());          // the ordered quantity: nothing to adjust
        assertEquals(before, server.getRequests().size());

        qtySheet(screen, 0, "8");
        // The entered 8 goes out as the quantity, with adjustment type Backorder and isNewGen
        // false.
        String body = waitForRequest("PUT", "/WarehouseTasks/AdjustmentTask/W7004").body;
        assertTrue(body, body.contains("\"quantity\":8") && body.contains("\"uom\":\"ea\"") && body.contains("\"adjustmentType\":\"Backorder\"")
                && body.contains("\"isNewGen\":false"));
        waitFor("toast", () -> ShadowToast.showedToast("Backorder Qty Successful"));
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true");
        waitFor("reloaded", () -> ((RecyclerView) screen.findViewById(R.id.unverifLabelPrintRecyclerView)).getAdapter().getItemCount() == 1);
        layoutRows(screen);
        String text = screenText(screen);
        // The rows now come from the reload: 8ea for the bolt and no washer line.
        assertTrue(text, text.contains("8ea") && !text.contains("FLAT WASHER"));
    }

    @Test
    public void backOrderAllShowsTheServersWarningsOnTheirLines() throws Exception {
        // The warning is tied to W7005 by warehouseID and is expected on that line after the
        // reload.
        doc("PUT", "WarehouseTasks/BackOrders", "{\"warehouseAdjustmentTaskWarnings\":[{\"warehouseID\":\"W7005\",\"warningInfo\":\"Line already back-ordered\"}]}");
        PrintLabelUnverifiedSelectActivity screen = openOrder();
        shadowOf(screen).clickMenuItem(R.id.action_back_order_all);
        String body = waitForRequest("PUT", "/WarehouseTasks/BackOrders").body;
        // Back Order All sends both lines at their quantity of 12, spells the type BackOrder, and
        // sets isNewGen true, unlike the single-line adjustment.
        assertTrue(body, body.contains("\"warehouseID\":\"W7004\"") && body.contains("\"warehouseID\":\"W7005\"") && body.contains("\"quantity\":12")
                && body.contains("\"adjustmentType\":\"BackOrder\"") && body.contains("\"isNewGen\":true"));
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true");
        // Layout runs inside the condition because the reload may arrive after any earlier layout.
        waitFor("warning chip", () -> { layoutRows(screen); return screenText(screen).contains("Line already back-ordered"); });

        // a second Back Order All answered with no warnings: the earlier warning goes
        doc("PUT", "WarehouseTasks/BackOrders", "{\"warehouseAdjustmentTaskWarnings\":[]}");
        shadowOf(screen).clickMenuItem(R.id.action_back_order_all);
        // waitForRequest would match the first reload again, so the reloads are counted by query
        // until there are two.
        waitFor("second reload", () -> server.getRequests().stream().filter(r -> "BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true".equals(r.query)).count() == 2);
        waitFor("no warning chip", () -> { layoutRows(screen); return !screenText(screen).contains("Line already back-ordered"); });
    }

    @Test
    public void aReloadWithoutTheOrderLeavesNoLinesOfTheEarlierReload() throws Exception {
        PrintLabelUnverifiedSelectActivity screen = openOrder();
        shadowOf(screen).clickMenuItem(R.id.action_back_order_all);
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true");

        // the second reload holds only another invoice of the order
        doc("GET", RELOAD, "{\"results\":[{\"orderId\":\"P7004\",\"generationId\":1,\"invoiceNumber\":2,\"products\":[]}]}");
        shadowOf(screen).clickMenuItem(R.id.action_back_order_all);
        waitFor("second reload", () -> server.getRequests().stream().filter(r -> "BranchId=BR1&scanId=P7004&scanIdType=PO&unVerified=true".equals(r.query)).count() == 2);
        // No line from the first reload is kept; the list becomes empty.
        waitFor("no lines", () -> layoutRows(screen).getAdapter().getItemCount() == 0);
    }

    @Test
    public void printingNeedsThePrintViewAndAChosenLine() {
        PrintLabelUnverifiedSelectActivity screen = openOrder();
        shadowOf(screen).clickMenuItem(R.id.printer);
        shadowOf(Looper.getMainLooper()).idle();
        // Printing with the print view off shows a warning dialog instead of sending anything.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();      // Continue switches print view on
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchMaterial) screen.findViewById(R.id.printViewSwitch)).isChecked());

        int before = server.getRequests().size();
        // The print view is now on but no line is chosen, so a snackbar is shown and no request is
        // sent.
        shadowOf(screen).clickMenuItem(R.id.printer);
        waitFor("snackbar", () -> screenText(screen).contains("No Products Found"));
        assertEquals(before, server.getRequests().size());
    }

    @Test
    public void noTasksForTheUserOffersAllUsersThenGoesBack() throws Exception {
        // Both the user's query and the all-users query are answered with 400 No Items Found.
        doc("GET", MINE, "{\"_status\":400,\"errors\":[{\"message\":\"No Items Found\"}]}");
        doc("GET", "WarehouseTasks/ReceiveTasks@BranchId=BR1&&unVerified=true", "{\"_status\":400,\"errors\":[{\"message\":\"No Items Found\"}]}");
        openList();
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&&unVerified=true&userId=JSMITH");
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No orders found. Do you wish to check orders for all users instead ?", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Accepting repeats the search without userId.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("all users", () -> server.getRequests().stream().anyMatch(r -> "BranchId=BR1&&unVerified=true".equals(r.query)));
        waitFor("toast", () -> ShadowToast.showedToast("No Orders Found"));
        // When the all-users search also finds nothing, a toast is shown and Recv Verify is
        // started again.
        startedIntent(RecvVerifyActivity.class);
    }
}
