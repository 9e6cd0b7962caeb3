/*
 * Drives the location screen's print menu under Robolectric and checks what reaches the stub
 * server. Each test opens the print dialog through tapPrint. tapPrint scans product 2001 from the
 * dashboard, waits for the location rows and the application's label forms, clicks the menu item
 * and idles the main looper. The tests then find the dialog by its fragment tag, fill in the
 * format and copies, and press Continue. They assert on the printer lookup GET, on the
 * PrintProductLabels POST body, and on field errors, confirmation questions and toasts.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationJobsBase;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J32 location label printing from Location Maint's print menu: format, copies, printer -> PrintProductLabels. */
public class LocationLabelTest extends LocationJobsBase {

    /**
     * The location screen opened by tapPrint; printDialog reads its fragment manager, so tapPrint
     * must have run before printDialog is used.
     */
    private LocationViewMaintActivity screen;

    /**
     * requireView throws when the fragment has no view, so a dialog that never opened fails the
     * test here.
     */
    private View openPrintDialog() {
        tapPrint();
        return printDialog().requireView();
    }

    private void tapPrint() {
        tileAndScan(dashboard(), "Location Maint", "2001");
        screen = follow(LocationViewMaintActivity.class);
        waitFor("locations shown", () -> screenText(screen).contains("B-02-03"));
        // The menu is clicked only once the application holds its product label forms, which the
        // tests read back as the dialog's format names.
        waitFor("product label forms", () -> InitApplication.getInstance().getProductLabelForms() != null);
        shadowOf(screen).clickMenuItem(R.id.action_printLocationMaint);
        // Idling runs the pending fragment transaction, so the dialog can be found by its tag as
        // soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null once the dialog is dismissed. The cast would fail if another fragment held the
     * tag, as the printer list does later in the second test.
     */
    private LabelPrintDialogFragment printDialog() {
        return (LabelPrintDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
    }

    @Test
    public void printsCopiesOfTheFirstFormatOnTheOnlyPrinter() {
        // The first format is preselected, and its printers are requested for location PRN1 right
        // away.
        View dlg = openPrintDialog();
        assertEquals("Standard 4x6", ((TextView) dlg.findViewById(R.id.labelFormatAutoComplete)).getText().toString());
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=STD46");
        waitFor("printers", () -> printDialog().getPrinterInformationList() != null);

        ((TextView) dlg.findViewById(R.id.copiesValue)).setText("2");
        // Two copies are typed, so the body must carry labelQuantity 2. With a single printer for
        // the format, Continue prints directly with that printer and no list is shown.
        dlg.findViewById(R.id.continueButton).performClick();
        String body = waitForRequest("POST", "/WarehouseTasks/PrintProductLabels").body;
        assertTrue(body, body.contains("\"labelFormatName\":\"Standard 4x6\"") && body.contains("\"productList\":[{\"productId\":\"2001\"}]")
                && body.contains("\"labelQuantity\":2") && body.contains("\"printerID\":\"ZEBRA-RCV\"")
                && body.contains("\"branchList\":[{\"branchId\":\"BR1\"}]") && body.contains("\"confirmPrintFlag\":true"));
        // A successful print both toasts and dismisses the dialog, which is why printDialog() must
        // come back null.
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully") && printDialog() == null);
    }

    @Test
    public void formatAndCopiesAreCheckedThenLargeCountsAskAndAListOffersPrinters() throws Exception {
        // The first opening brace is replaced, which puts the two label-quantity thresholds at the
        // front of the sample settings and keeps every other field as it was.
        String settings = new String(Files.readAllBytes(Paths.get("stubs/wms-server/sample/GET/WarehouseSystemSettings.json")), StandardCharsets.UTF_8);
        doc("GET", "WarehouseSystemSettings", settings.replaceFirst("\\{", "{\"rfMaxLabelQtyBeforeContinuePrompt\": 50, \"rfMaxLabelQtyBeforeWarning\": 10,"));
        View dlg = openPrintDialog();
        AutoCompleteTextView format = dlg.findViewById(R.id.labelFormatAutoComplete);
        TextView copies = dlg.findViewById(R.id.copiesValue);
        View print = dlg.findViewById(R.id.continueButton);

        // A name that is none of the forms is refused on the format layout.
        format.setText("Bogus");
        print.performClick();
        assertEquals("Invalid Label Format. Please provide a valid format.", String.valueOf(((TextInputLayout) dlg.findViewById(R.id.labelFormatTIL)).getError()));

        // Choosing the other format asks for its printers: two of them.
        format.setText("Small 2x1");
        // setText alone does not choose a format. Calling the item click listener with position 1
        // is what selects the second format and starts its printer lookup.
        format.getOnItemClickListener().onItemClick(null, format, 1, 1);
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=SM21");
        waitFor("printers", () -> printDialog().getPrinterInformationList() != null
                && printDialog().getPrinterInformationList().getPrinterInformations().size() == 2);

        // Empty copies are refused on the copies field itself.
        copies.setText("");
        print.performClick();
        assertEquals("Please provide a valid number.", String.valueOf(copies.getError()));

        // 60 is above the continue-prompt threshold of 50, so this question appears. Pressing No
        // sends nothing, which the single-request count below confirms.
        copies.setText("60");
        print.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are about to print 60 Labels! Continue?", message(ask));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // 20 is above the warning threshold of 10 but not above 50, so the milder question is
        // asked. Yes goes on to the printer choice.
        copies.setText("20");
        print.performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to print 20 Labels?", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With two printers for the format, the printer list fragment takes the same
        // FragmentDialog tag in place of the print dialog.
        PrinterListDialogFragment printers = (PrinterListDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        View list = printers.requireView();
        RecyclerView rows = list.findViewById(R.id.locationList);
        // The list gets no layout pass on its own here, so it is measured and laid out by hand;
        // that creates the row views that getChildAt reads.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        String shown = dialogText(printers.getDialog());
        assertTrue(shown, shown.contains("Bin Label Zebra") && shown.contains("Aisle Zebra"));
        // Row index 1 is the second printer, whose ID ZEBRA-AISLE must be in the body.
        rows.getChildAt(1).findViewById(R.id.radioButtonLocation).performClick();
        list.findViewById(R.id.printer_print).performClick();

        String body = waitForRequest("POST", "/WarehouseTasks/PrintProductLabels").body;
        assertTrue(body, body.contains("\"labelFormatName\":\"Small 2x1\"") && body.contains("\"labelQuantity\":20")
                && body.contains("\"printerID\":\"ZEBRA-AISLE\""));
        // Exactly one print request shows that the declined 60-label attempt never reached the
        // server.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/PrintProductLabels")).count());
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully"));
    }

    @Test
    public void failedPrinterLookupClosesTheProgress() throws Exception {
        // Stubs a 400 for the second format's printer lookup; the stub key writes the query after
        // '@' where the request has '?'.
        doc("GET", "WarehouseTasks/PrinterForms@Location=PRN1&Form=SM21", "{\"_status\": 400, \"errors\": [{\"message\": \"Printer service down\"}]}");
        View dlg = openPrintDialog();
        AutoCompleteTextView format = dlg.findViewById(R.id.labelFormatAutoComplete);
        format.setText("Small 2x1");
        format.getOnItemClickListener().onItemClick(null, format, 1, 1);
        // The latest dialog right after selecting the format is the progress shown during the
        // lookup. The failure must hide it and toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=SM21");
        assertFalse(progress.isShowing());
        assertEquals("Request Failed", lastToast());
    }

    @Test
    public void noPrinterLocationClosesTheDialog() throws Exception {
        // This session's printerLocationId is not its one valid location, PRN1; opening print then
        // toasts "Printer not found." and leaves no dialog.
        doc("GET", "Sessions/S1", "{\"id\": \"S1\", \"sessionToken\": \"TOKEN-1\", \"printerLocationId\": \"HERE\", \"validPrinterLocationIds\": [\"PRN1\"],"
                + " \"sessionUser\": {\"roles\": [{\"id\": \"ProductLocationView\"}, {\"id\": \"ProductLocationEdit\"}]}}");
        tapPrint();
        assertEquals("Printer not found.", lastToast());
        assertNull(printDialog());
    }

    /**
     * Reads the message through the platform's android.R.id.message view.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
