/*
 * Exercises the Load Carton screen against the stub server under Robolectric. openLoadCarton goes
 * from the dashboard to the Load Truck option and scans manifest M200 into the sheet. It then
 * waits for the lookup GET and builds the activity from the intent the app started. Tests scan
 * into the screen's one field, carton number first and truck ID second. They check the header
 * prompt, field errors, dialogs and the PUT sent for a loaded carton. Replies set with doc before
 * a request replace the sample reply for that method and path, so a test can script errors and
 * follow-up answers.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J40 Load Carton: Load Truck sheet, manifest scan, carton number then truck ID load each carton. */
public class LoadCartonTest extends ToteCartonTestBase {

    /**
     * The activity is built only after the manifest lookup has gone out, from the intent the app
     * itself started.
     */
    private LoadCartonActivity openLoadCarton() {
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.loadCarton);
        scanInSheet("M200");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadCarton?id=M200&branchId=BR1");
        return Robolectric.buildActivity(LoadCartonActivity.class, waitForStarted(LoadCartonActivity.class)).setup().get();
    }

    /**
     * The step header. Robolectric's ShadowViewAnimator keeps its own displayed index while the real one stays 0,
     * so TextSwitcher.setText always writes getNextView() and getCurrentView() may show the other, blank child.
     */
    private static String header(LoadCartonActivity screen) {
        return ((TextView) ((TextSwitcher) screen.findViewById(R.id.header_label)).getNextView()).getText().toString();
    }

    /**
     * A cleared error is null, which String.valueOf turns into the text "null".
     */
    private static String fieldError(LoadCartonActivity screen) {
        return String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getError());
    }

    private static void scanField(LoadCartonActivity screen, String text) {
        scan(screen.findViewById(R.id.scan_input), text);
    }

    @Test
    public void manifestCartonsAreLoadedOntoTheTruckOneByOne() {
        LoadCartonActivity screen = openLoadCarton();
        // The first carton of M200 is on screen: number 500201, ID C500, ship-via TRUCK2, invoice
        // S4000, staging DOCK2 and stop 1.
        assertEquals("Scan Carton Number", header(screen));
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("M200") && shown.contains("500201") && shown.contains("C500") && shown.contains("TRUCK2")
                && shown.contains("S4000") && shown.contains("DOCK2") && shown.contains("Stop# : 1"));

        // A matching carton number only moves to the truck step; nothing is sent until the truck
        // ID is scanned.
        scanField(screen, "500201");
        assertEquals("Scan Truck ID", header(screen));
        scanField(screen, "TRUCK2");
        // The PUT goes to the carton's ID, C500, not the scanned number 500201. It carries update
        // key K2 and the confirm flag off.
        String body = waitForRequest("PUT", "/WarehouseLoadTasks/LoadCarton/C500").body;
        assertTrue(body, body.contains("\"truckId\":\"TRUCK2\"") && body.contains("\"actionFlag\":0") && body.contains("\"confirmOutOfSequence\":false")
                && body.contains("\"updateKey\":\"K2\"") && body.contains("\"branchId\":\"BR1\""));

        // After the load, the next carton, 500202, takes its place and 500201 is gone from the
        // screen.
        waitFor("next carton", () -> screenText(screen).contains("500202"));
        assertEquals("Scan Carton Number", header(screen));
        assertFalse(screenText(screen).contains("500201"));
    }

    /** A screen 720px wide or more gets load_carton_720_xml (two columns, larger values); its carton contents dialog. */
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    @Test
    public void wideScreenShowsCartonContentsOnTap() throws Exception {
        LoadCartonActivity screen = openLoadCarton();
        TextView manifest = screen.findViewById(R.id.manifestValue);
        // At mdpi one dp is one pixel, so the 18 checked here is the wide layout's value size.
        assertEquals(18f, manifest.getTextSize(), 0.01f);
        assertEquals("M200", manifest.getText().toString());

        // Contents for carton C500; a line packed 12 in unit EA must show as "12EA".
        doc("GET", "CartonPacking/PackUnpack@InvoiceNumber=S4000&BranchId=BR1&CartonId=C500",
                "{\"branchId\":\"BR1\",\"cartonId\":\"C500\",\"cartonNumber\":\"500201\",\"invoiceNumber\":\"S4000\",\"orderCompleteCartonMessage\":\"\","
                        + "\"cartonPackList\":[{\"productId\":7001,\"productDescription\":\"Hex bolt M8\",\"toPackQuantity\":0,\"packedQuantity\":12,"
                        + "\"packageCount\":1,\"typeOfPackage\":\"BOX\",\"um\":\"EA\",\"tote\":\"\",\"lineItem\":1}]}");
        // Tapping the carton number asks for the carton's contents by invoice, branch and carton
        // ID, then shows them in a dialog tagged FragmentDialog.
        screen.findViewById(R.id.cartonNumberValue).performClick();
        waitForRequest("GET", "/CartonPacking/PackUnpack?InvoiceNumber=S4000&BranchId=BR1&CartonId=C500");
        waitFor("contents dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);
        Dialog d = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog")).getDialog();
        // The rows can arrive after the dialog does, so the test waits for their text rather than
        // for the fragment.
        waitFor("contents rows", () -> dialogText(d).contains("Hex bolt M8"));
        String text = dialogText(d);
        assertTrue(text, text.contains("500201") && text.contains("12EA"));
    }

    /** Input mistakes the screen checks: an empty sheet entry, a carton not in the list, a truck that is not the ship-via. */
    @Test
    public void wrongInputIsRefusedOnTheField() {
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.loadCarton);
        // An empty entry in the sheet is refused with a toast, before any lookup.
        EditText input = latestDialog().findViewById(R.id.input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Please scan or enter the field", ShadowToast.getTextOfLatestToast());
        scanInSheet("M200");
        // The screen is built from the started intent without first waiting for the lookup
        // request.
        LoadCartonActivity screen = Robolectric.buildActivity(LoadCartonActivity.class, waitForStarted(LoadCartonActivity.class)).setup().get();

        // 999999 is not one of the manifest's carton numbers.
        scanField(screen, "999999");
        assertEquals("Scanned carton number is not a part of this sequence. Please provide a valid input.", fieldError(screen));
        // 500201 passes, then TRUCK9 differs from the carton's ship-via TRUCK2.
        scanField(screen, "500201");
        scanField(screen, "TRUCK9");
        assertEquals("Truck ID does not match. Please provide a valid input.", fieldError(screen));
        // Both refusals stay on the device; no PUT is sent.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method.equals("PUT")));
    }

    /** Scanning a later carton asks the server; its "confirm ... out of sequence" 400 opens the question, Yes loads it with the confirm flag. */
    @Test
    public void laterCartonIsLoadedOutOfSequenceAfterConfirm() throws Exception {
        LoadCartonActivity screen = openLoadCarton();
        // Scripts the out-of-sequence 400 for C501, the second carton, before it is scanned.
        doc("PUT", "WarehouseLoadTasks/LoadCarton/C501",
                "{\"_status\":400,\"errors\":[{\"message\":\"Please confirm to load carton out of sequence.\"}]}");
        // 500202 is scanned while 500201 is next. The screen tries the load straight away, with
        // ship-via TRUCK2 and the confirm flag off.
        scanField(screen, "500202");
        String body = waitForRequest("PUT", "/WarehouseLoadTasks/LoadCarton/C501").body;
        assertTrue(body, body.contains("\"truckId\":\"TRUCK2\"") && body.contains("\"confirmOutOfSequence\":false"));
        // Yes resends nothing at once; it moves the screen to the truck step for carton 500202.
        waitFor("question", () -> latestDialog() instanceof AlertDialog && dialogText(latestDialog()).contains("out of sequence. Continue ?"));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        latestDialog(); // idles the looper, which delivers the button's click
        assertEquals("Scan Truck ID", header(screen));
        assertTrue(screenText(screen).contains("500202"));

        // The second reply lists only C500, so after this load the screen goes back to the first
        // carton.
        doc("PUT", "WarehouseLoadTasks/LoadCarton/C501", "{\"results\":[{\"manifestId\":\"M200\",\"branchId\":\"BR1\",\"updateKey\":\"K4\",\"cartons\":["
                + "{\"manifestId\":\"M200\",\"stopPosition\":1,\"shipVia\":\"TRUCK2\",\"stagingLocation\":\"DOCK2\",\"invoiceNumber\":\"S4000\","
                + "\"custName\":\"Acme Supply\",\"cartonId\":\"C500\",\"cartonNumber\":\"500201\",\"cartonType\":\"BOX\",\"isSkippedCarton\":false}]}]}");
        scanField(screen, "TRUCK2");
        // The second PUT to C501, sent after the truck scan, is the one that carries the
        // confirmation.
        body = waitForRequests("PUT", "/WarehouseLoadTasks/LoadCarton/C501", 2).body;
        assertTrue(body, body.contains("\"confirmOutOfSequence\":true"));
        waitFor("first carton again", () -> screenText(screen).contains("500201") && !screenText(screen).contains("500202"));
    }

    /** After browsing to another carton, scanning the first carton's number loads the first carton, not the one browsed to. */
    @Test
    public void firstCartonScanAfterBrowsingLoadsTheFirstCarton() {
        LoadCartonActivity screen = openLoadCarton();
        // next only browses to 500202; nothing is loaded.
        screen.findViewById(R.id.next).performClick();
        assertTrue(screenText(screen).contains("500202"));
        scanField(screen, "500201");
        scanField(screen, "TRUCK2");
        waitForRequest("PUT", "/WarehouseLoadTasks/LoadCarton/C500");
        // No request of any kind targets C501.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.path.endsWith("/C501")));
    }

    /** Skipping the first carton while the truck ID is asked for starts the next carton at its carton number. */
    @Test
    public void skipDuringTheTruckScanAsksForTheNextCartonNumber() {
        LoadCartonActivity screen = openLoadCarton();
        scanField(screen, "500201");
        assertEquals("Scan Truck ID", header(screen));
        // Skip during the truck step moves on to carton 500202 at its carton-number step. TRUCK2
        // scanned there then sends no load.
        screen.findViewById(R.id.skipChip).performClick();
        assertTrue(screenText(screen).contains("500202"));
        assertEquals("Scan Carton Number", header(screen));
        scanField(screen, "TRUCK2");
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method.equals("PUT")));
    }

    /** A reply whose cartons are all skipped opens the screen with its Load Carton sheet, ready for another scan. */
    @Test
    public void noCartonsToLoadAsksForAnotherScan() throws Exception {
        // The only carton in the reply is marked skipped, leaving nothing to load.
        doc("GET", "WarehouseLoadTasks/LoadCarton", "{\"results\":[{\"manifestId\":\"M200\",\"branchId\":\"BR1\",\"updateKey\":\"K2\",\"cartons\":["
                + "{\"cartonId\":\"C500\",\"cartonNumber\":\"500201\",\"shipVia\":\"TRUCK2\",\"isSkippedCarton\":true}]}]}");
        LoadCartonActivity screen = openLoadCarton();
        // The sheet shown over the screen is the Load Carton sheet, still open for another scan.
        Dialog sheet = latestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(dialogText(sheet), dialogText(sheet).contains("Load Carton"));
        assertFalse(screenText(screen).contains("500201"));
    }

    /** A lookup error from the screen's own Load Carton sheet (menu) is shown under the sheet's field. */
    @Test
    public void lookupErrorIsShownOnTheSheetField() throws Exception {
        LoadCartonActivity screen = openLoadCarton();
        // The error is stubbed for a second lookup, for DOCK9, made from the screen's own menu.
        doc("GET", "WarehouseLoadTasks/LoadCarton@id=DOCK9&branchId=BR1",
                "{\"_status\":400,\"errors\":[{\"message\":\"No cartons staged at DOCK9\"}]}");
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.action_load_carton);
        scanInSheet("DOCK9");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadCarton?id=DOCK9&branchId=BR1");
        Dialog sheet = latestDialog();
        // The sheet stays open and shows the server's message under its scan field.
        waitFor("sheet error", () -> sheet.isShowing()
                && "No cartons staged at DOCK9".equals(String.valueOf(((TextInputLayout) sheet.findViewById(R.id.layout_scan)).getError())));
    }
}
