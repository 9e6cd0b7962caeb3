/*
 * Drives the Picking screen against the stubbed server. Each test opens the dashboard with the
 * picking control record and taps the Picking tile. It then builds PickActivity from the intent
 * that tile click recorded, and works the card through the single scan field: product, quantity,
 * location, then tote. Assertions check the requests the screen sends (path and body), and also
 * toasts, dialogs and the next started activity. The helpers enter and field share the scan_input
 * view, so every step writes and reads the same field.
 */
package com.weltador.eclipse.wmsapp.picktask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** J7 Picking: the dashboard's Picking tile, the assigned pick card, and its scans up to the tote. */
public class PickingTest extends PickingTestBase {

    /**
     * Robolectric only records the intent of the tile click, so started() takes it and the
     * activity is built from it here; returning only once the product description shows means
     * callers start from a filled card.
     */
    private PickActivity openPicking() throws IOException {
        clickTile(openDashboard(CONTROL_RECORD), "Picking");
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, started(PickActivity.class)).setup().get();
        waitFor("pick card", () -> screenText(pick).contains("COPPER ELBOW 1/2IN"));
        return pick;
    }

    private void enter(PickActivity pick, String text) {
        ((EditText) pick.findViewById(R.id.scan_input)).setText(text);
        pick.findViewById(R.id.submitScan).performClick();
        // Idling the main looper runs the click handler and the UI updates it posts before the
        // next step reads the field or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Some steps pre-fill the field with the expected value, for example quantity 5 or tote T7, so
     * tests read it to tell which step the card is on.
     */
    private String field(PickActivity pick) {
        return ((EditText) pick.findViewById(R.id.scan_input)).getText().toString();
    }

    @Test
    public void picksTheAssignedLineIntoTheLastToteThenReturnsToDashboard() throws IOException {
        PickActivity pick = openPicking();
        // Loading the card makes these four GETs: the user's pick task, the product, the order's
        // shipping instruction and the line comment.
        waitForRequest("GET", "/WarehouseTasks/UserPick?branchId=BR1&userId=JSMITH");
        waitForRequest("GET", "/Products/BasicInformation?id=1001&pageSize=1");
        waitForRequest("GET", "/SalesOrders/Fields?oids=S100.0001&pageSize=1&fields=ShippingInstruction");
        waitForRequest("GET", "/SalesOrders/LineItemFields?oids=S100.1&pageSize=1&fields=LineComment");
        assertShows(pick, "S100.0001");
        assertShows(pick, "A-01-01");
        assertShows(pick, "Handle with care");

        enter(pick, "1001");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=1001");
        // A valid product scan pre-fills the line quantity 5, which marks the quantity step.
        waitFor("quantity step", () -> field(pick).equals("5"));
        enter(pick, "5");
        // The location is typed in lower case; the PUT body below carries it as A-01-01.
        enter(pick, "a-01-01");
        waitForRequest("GET", "/ProductInventoryList/1001/BR1?excludeOpen");
        waitForRequest("GET", "/WarehouseOpenTotes?&userId=JSMITH&branchId=BR1&warehouseId=W100");
        // The open-totes lookup offers the last tote T7 in the field.
        waitFor("last tote offered", () -> field(pick).equals("T7"));

        // Submitting without typing accepts the offered T7; the body must hold that tote, the full
        // quantity 5 and the upper-cased location.
        pick.findViewById(R.id.submitScan).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/UserPick/W100").body;
        assertTrue(body, body.contains("\"tote\":\"T7\"") && body.contains("\"quantity\":5") && body.contains("\"location\":\"A-01-01\""));
        // A finished pick shows the toast and finishes the activity, and started() then requires
        // the next intent to target the dashboard.
        waitFor("dashboard", () -> ShadowToast.showedToast("Pick completed successfully.") && pick.isFinishing());
        started(DashBoardActivity.class);
    }

    @Test
    public void shortQuantityAsksForAReasonAndSendsTheAdjustment() throws IOException {
        PickActivity pick = openPicking();
        enter(pick, "1001");
        waitFor("quantity step", () -> field(pick).equals("5"));
        // Entering 3 against the expected 5 is a short pick, which opens the reason list.
        enter(pick, "3");

        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shortage", reasons.getListView().getAdapter().getItem(0));
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // Done with the first reason, Shortage
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog backorder = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt gives the gap: 5 expected minus 3 picked is 2 EA.
        assertShows(backorder, "Do you want to backorder 2 EA ?");
        backorder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String body = waitForRequest("PUT", "/WarehouseTasks/AdjustmentTask/W100").body;
        // The adjustment body carries the picked 3, not the missing 2, with type BackOrder and
        // unit EA.
        assertTrue(body, body.contains("\"quantity\":3") && body.contains("\"adjustmentType\":\"BackOrder\"") && body.contains("\"uom\":\"EA\""));
        waitFor("adjusted card", () -> ShadowToast.showedToast("BackOrder Qty Successful"));
        // After the adjustment the card's quantity reads 3.
        assertEquals("3", ((android.widget.TextView) pick.findViewById(R.id.quantityValue)).getText().toString());
    }

    @Test
    public void scanMistakesAreRefusedOnTheCard() throws IOException {
        // Stubs scan 2002 as a valid product that differs from the card's 1001.
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=2002", "{\"products\": [{\"id\": \"2002\"}]}");
        PickActivity pick = openPicking();
        // An empty entry is refused on the device with a toast.
        enter(pick, "");
        assertEquals("Please scan or enter the field", lastToast());

        enter(pick, "2002");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=2002");
        TextInputLayout layout = pick.findViewById(R.id.scanFieldLayout);
        // A wrong product shows as an error on the input layout rather than a toast, so the test
        // waits for the error to be set.
        waitFor("product refused", () -> layout.getError() != null);
        assertEquals("Invalid Product", layout.getError().toString());
    }

    @Test
    public void noAssignedPicksSaysSoAndGoesBackToDashboard() throws IOException {
        // With an empty results list for the user's picks, the screen shows a dialog instead of a
        // card.
        doc("GET", "WarehouseTasks/UserPick@branchId=BR1&userId=JSMITH", "{\"results\": []}");
        clickTile(openDashboard(CONTROL_RECORD), "Picking");
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, started(PickActivity.class)).setup().get();
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertShows(dialog, "No Picks Assigned.");
        // Confirming the dialog finishes the pick screen, and the next started intent must be the
        // dashboard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pick.isFinishing());
        started(DashBoardActivity.class);
    }
}
