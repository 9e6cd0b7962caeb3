/*
 * Covers printing receiving labels from an order's product list. openOrder scans order P7001 on
 * the Recv Verify screen, waits for the open-orders lookup and builds the product list screen that
 * starts. Printing runs from the printer menu item: print view must be on and at least one line
 * ticked. After that come the label-format dialog, a PrinterForms lookup for the chosen format and
 * a POST to PrintRFLabels that carries only the ticked lines.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.SelectLabelFormatDialogFragment;

import org.junit.Test;

/** J18 print receiving labels: order scan -> product list -> tick, quantity, label format, printer -> PrintRFLabels. */
public class PrintReceivingLabelsTest extends ReceivingTestBase {

    private RecvVerifyPrintProductsActivity openOrder() {
        RecvVerifyActivity scan = openRecvVerify();
        // Selecting the order radio makes the scan go out as scanIdType=PO.
        scan.findViewById(R.id.radio_button_order).performClick();
        ((android.widget.RadioButton) scan.findViewById(R.id.radio_button_order)).setChecked(true);
        ((EditText) scan.findViewById(R.id.scan_input)).setText("P7001");
        scan.findViewById(R.id.submitScan).performClick();
        // The expected request carries the id in lower case, although P7001 was typed.
        waitForRequest("GET", "/WarehouseTasks/ReceiveOpenOrders?BranchId=BR1&ScanId=p7001&scanIdType=PO");
        RecvVerifyPrintProductsActivity screen = follow(RecvVerifyPrintProductsActivity.class);
        RecyclerView rows = screen.findViewById(R.id.productLists);
        // Measuring and laying out gives the RecyclerView a size so that it binds rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return screen;
    }

    @Test
    public void tickedLineIsPrintedInTheChosenFormatOnTheOnlyPrinter() {
        RecvVerifyPrintProductsActivity screen = openOrder();
        String text = screenText(screen);
        assertTrue(text, text.contains("ACME FASTENERS") && text.contains("P7001") && text.contains("HEX BOLT 1/2 IN") && text.contains("FLAT WASHER 1/2 IN"));

        ((SwitchMaterial) screen.findViewById(R.id.printViewSwitch)).setChecked(true);
        // Idling lets the switch's change reach the list before it is laid out again.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.productLists);
        // Turning print view on rebinds the rows, so the list is laid out again before its holders
        // are looked up.
        rows.layout(0, 0, 1080, 2000);
        // Position 1 is the second line, which the POST below carries as lineId 2 with quantity 6.
        RecyclerView.ViewHolder washer = rows.findViewHolderForAdapterPosition(1);
        ((EditText) washer.itemView.findViewById(R.id.QtyValue)).setText("6");
        washer.itemView.findViewById(R.id.printLabelCheckBox).performClick();
        shadowOf(screen).clickMenuItem(R.id.printer);
        shadowOf(Looper.getMainLooper()).idle();

        SelectLabelFormatDialogFragment formats = (SelectLabelFormatDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        formats.requireView().findViewById(R.id.continueBtn).performClick();   // first receiving format: Standard 4x6

        // The lookup carries the chosen format's form code and printer location PRN1, the location
        // set during login.
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=STD46");
        String body = waitForRequest("POST", "/WarehouseTasks/PrintRFLabels").body;
        // The absence of lineId 1 shows that the unticked first line is left out of the print.
        assertTrue(body, body.contains("\"printerID\":\"ZEBRA-RCV\"") && body.contains("\"labelFormatName\":\"Standard 4x6\"")
                && body.contains("\"formatType\":\"Receiving\"") && body.contains("\"printQuantity\":6") && body.contains("\"lineId\":2")
                && !body.contains("\"lineId\":1"));
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully"));
    }

    @Test
    public void printingNeedsThePrintViewAndATickedLine() {
        RecvVerifyPrintProductsActivity screen = openOrder();
        shadowOf(screen).clickMenuItem(R.id.printer);
        shadowOf(Looper.getMainLooper()).idle();
        // With print view off, the printer menu item shows this dialog instead of printing.
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();   // Continue switches print view on
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchMaterial) screen.findViewById(R.id.printViewSwitch)).isChecked());

        // The request count taken here proves that the second click sends nothing when no line is
        // ticked.
        int before = server.getRequests().size();
        shadowOf(screen).clickMenuItem(R.id.printer);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("snackbar", () -> screenText(screen).contains("No Products Selected"));
        assertEquals(before, server.getRequests().size());
    }
}
