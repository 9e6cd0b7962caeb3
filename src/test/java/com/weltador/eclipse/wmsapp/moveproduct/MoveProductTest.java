/*
 * Drives the move sheet through scans typed into its one input: pick location, then quantity, then
 * tote, or put location once that choice is selected. openFromTile reaches the sheet from the
 * dashboard and stores its view in sheet, which scan writes to, so sheet must be assigned before
 * scan is called. Each finished move is checked in the body of the PUT to LocationMove for the
 * product. The tests also cover the choice among location types, refusals, a server error and the
 * return to the calling screen.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationJobsBase;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 Move Product: pick location, quantity, tote or put location -> PUT /WarehouseTasks/LocationMove/<productId>. */
public class MoveProductTest extends LocationJobsBase {

    /**
     * Root view of the move dialog fragment the current test types into.
     */
    private View sheet;

    /**
     * Puts the text, followed by spaces, in the scan field, then idles the main looper so any work
     * posted by the change runs before the next step.
     */
    private void scan(String text) {
        ((TextView) sheet.findViewById(R.id.scan_input)).setText(text + "      ");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The move sheet opens only after the locations for 2001 arrive, so the wait is for its
     * fragment under the FragmentDialog tag.
     */
    private DashBoardActivity openFromTile() {
        DashBoardActivity dash = dashboard();
        tileAndScan(dash, "Move Product", "2001");
        waitForRequest("GET", "/WarehouseTasks/LocationMaintenance?branchId=BR1&productId=2001");
        waitFor("move sheet", () -> dash.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);
        sheet = ((DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("FragmentDialog")).requireView();
        return dash;
    }

    @Test
    public void tileMoveToToteReturnsToDashboard() {
        DashBoardActivity dash = openFromTile();
        // The sheet's header shows the product description and id.
        String text = dialogText(((DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("FragmentDialog")).requireDialog());
        assertTrue(text, text.contains("WIDGET 3/4 IN") && text.contains("2001"));
        scan("A-01-01");
        scan("3");
        scan("T100");
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMove/2001").body;
        assertTrue(body, body.contains("\"location\":\"A-01-01\"") && body.contains("\"quantity\":3") && body.contains("\"tote\":\"T100\"")
                && body.contains("\"branchId\":\"BR1\"") && body.contains("\"fullLocation\":\"A-01-01~S~\"") && body.contains("\"locationKey\":\"LK1\""));
        waitFor("done", () -> ShadowToast.showedToast("Move Product task Completed successfully."));
        // A move started from the tile returns to the dashboard.
        Intent next = nextStarted();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scannedToteIsSentWithoutItsScannerPrefix() {
        openFromTile();
        scan("A-01-01");
        scan("3");
        // The tote is scanned with %T in front; the body carries T100 without it.
        scan("%TT100");
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMove/2001").body;
        assertTrue(body, body.contains("\"tote\":\"T100\""));
    }

    @Test
    public void movingAllTypesOfALocationSendsItsLocationKey() throws Exception {
        // Two rows share location A-01-01 but differ in type, S with key LK1 and L with key LK3,
        // so the pick alone does not pick a row.
        String row = "{\"location\": \"A-01-01\", \"tote\": \"\", \"onHandQuantity\": %s, \"uom\": \"EA\", \"locationType\": \"%s\", \"lot\": \"\","
                + " \"locationKey\": \"%s\", \"fullLocation\": \"A-01-01~%s~\", \"isInProcess\": false}";
        doc("GET", "WarehouseTasks/LocationMaintenance@branchId=BR1&productId=2001",
                "{\"productId\": 2001, \"description\": \"WIDGET 3/4 IN\", \"branchId\": \"BR1\", \"inventoryUom\": \"EA\", \"isLot\": \"N\", \"oldLocations\": ["
                        + String.format(row, "10.0", "S", "LK1", "S") + "," + String.format(row, "4.0", "L", "LK3", "L") + "]}");
        openFromTile();
        scan("A-01-01");
        // Scanning a location with more than one type opens a list to choose among them.
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        int all = 0;
        while (!"All".equals(types.getListView().getItemAtPosition(all))) all++;
        shadowOf(types.getListView()).performItemClick(all);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan("3");
        scan("T100");
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMove/2001").body;
        // Moving all types sets moveAllLocationTypes, and the key sent may be either row's.
        assertTrue(body, body.contains("\"moveAllLocationTypes\":true") && body.matches(".*\"locationKey\":\"LK[13]\".*"));
    }

    @Test
    public void quantityAndPutLocationChecksAndServerError() throws Exception {
        // The move PUT fails with status 400 and a message.
        doc("PUT", "WarehouseTasks/LocationMove/2001", "{\"_status\": 400, \"errors\": [{\"message\": \"Location B-02-03 is locked\"}]}");
        openFromTile();
        scan("A-01-01");
        scan("0");
        // A zero quantity is refused with a toast, and the sheet stays on the quantity step for
        // the 3 that follows.
        assertEquals("Quantity should be greater than 0", lastToast());
        scan("3");
        // Choosing put location replaces the tote step.
        sheet.findViewById(R.id.radio_button_putLocation).performClick();
        scan("A-01-01");
        // The refusal message ends with a space, kept here as the screen shows it.
        assertEquals("Put location should not be same as Pick Location ", lastToast());
        scan("B-02-03");
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMove/2001").body;
        // With a put location chosen, the tote is sent empty.
        assertTrue(body, body.contains("\"putawayLocation\":\"B-02-03\"") && body.contains("\"tote\":\"\""));
        waitFor("error shown", () -> ShadowToast.showedToast("Location B-02-03 is locked"));
        // The stored Button_State reads 1 after the failed move.
        assertEquals(1, prefs().getInt("Button_State", 0));
    }

    @Test
    public void menuMoveFromLocationMaintReopensIt() {
        DashBoardActivity dash = dashboard();
        tileAndScan(dash, "Location Maint", "2001");
        LocationViewMaintActivity screen = follow(LocationViewMaintActivity.class);
        waitFor("locations", () -> screenText(screen).contains("B-02-03"));
        // Started from the location screen's menu, the sheet is a fragment of that screen rather
        // than of the dashboard.
        shadowOf(screen).clickMenuItem(R.id.action_moveProduct);
        shadowOf(Looper.getMainLooper()).idle();
        sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog")).requireView();
        scan("B-02-03");
        scan("9");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nine is more than B-02-03 holds, so the screen warns before accepting it.
        assertEquals("This will make location quantity negative", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan("T200");
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMove/2001").body;
        assertTrue(body, body.contains("\"quantity\":9") && body.contains("\"location\":\"B-02-03\""));
        Intent[] back = new Intent[1];
        // After the move the location screen is started again for the same product, passed as
        // scannedInput.
        waitFor("back to location maint", () -> (back[0] = nextStarted()) != null
                && back[0].getComponent().getClassName().equals(LocationViewMaintActivity.class.getName()));
        assertEquals("2001", back[0].getStringExtra("scannedInput"));
    }
}
