/*
 * Follows the quick-pick path. The Quick Pick tile starts PickActivity with the isQuickPick extra,
 * and the screen fetches the branch's quick pick and loads the pick of user QPICK rather than the
 * logged-in user. Back is refused while an order is selected. A walk through product, quantity,
 * location and tote then ends in a PUT made as QPICK and a start of the close-task screen. The doc
 * stubs set ahead of the dashboard answer the open-tote, tote-task and entity-search requests this
 * flow makes.
 */
package com.weltador.eclipse.wmsapp.picktask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** J8 Quick Pick: the dashboard tile asks for the quick-pick user, loads its pick, and keeps the user until the order is picked. */
public class QuickPickTest extends PickingTestBase {

    @Test
    public void quickPickLoadsTheQuickPickUserAndHoldsBackUntilTheOrderIsPicked() throws IOException {
        // QPICK has no open totes here, so the test types the tote itself at the last step.
        doc("GET", "WarehouseOpenTotes@&userId=QPICK&branchId=BR1&warehouseId=W200&includeTotalItems=true",
                "{\"metadata\": {\"pageSize\": 20, \"totalItems\": 0}, \"results\": []}");
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&tote=T8&orderId=S200&generationId=1",
                "{\"results\": [{\"orderId\": \"S200\", \"generationId\": 1, \"branchId\": \"BR1\", \"shipToName\": \"CITY HARDWARE\","
                        + " \"shipVia\": \"WILLCALL\", \"taskStatus\": \"Picking\", \"invoiceNumber\": \"S200.0001\", \"printerLocation\": \"PRN1\","
                        + " \"products\": [], \"totes\": [{\"tote\": \"T8\"}]}]}");
        doc("GET", "EntitySearch@id=502", "{\"type\": \"CUSTOMER\", \"customers\": {\"results\": [{\"name\": \"CITY HARDWARE INC\"}]}}");
        clickTile(openDashboard(CONTROL_RECORD), "Quick Pick");
        Intent intent = started(PickActivity.class);
        assertTrue(intent.getBooleanExtra("isQuickPick", false));
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, intent).setup().get();

        // The pick is fetched for QPICK, not for JSMITH, whose name is in the prefs.
        waitForRequest("GET", "/WarehouseTasks/QuickPick?branchId=BR1");
        waitForRequest("GET", "/WarehouseTasks/UserPick?branchId=BR1&userId=QPICK");
        waitFor("quick pick card", () -> screenText(pick).contains("S200.0001"));
        assertEquals("Quick Pick", pick.getSupportActionBar().getTitle().toString());

        // Back is refused while the order is selected; confirming the dialog leaves the screen
        // open.
        pick.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertShows(dialog, "Cannot Exit Quick Pick with Order Selected.");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(pick.isFinishing());

        EditText field = pick.findViewById(R.id.scan_input);
        field.setText("1001");
        pick.findViewById(R.id.submitScan).performClick();
        // The quantity step pre-fills 2, so the bare submit on the next line accepts it.
        waitFor("quantity step", () -> field.getText().toString().equals("2"));
        pick.findViewById(R.id.submitScan).performClick();
        field.setText("A-01-01");
        pick.findViewById(R.id.submitScan).performClick();
        waitForRequest("GET", "/WarehouseOpenTotes?&userId=QPICK&branchId=BR1&warehouseId=W200");
        // The tote is typed only once the latest dialog has stopped showing after the open-tote
        // lookup.
        waitFor("open totes answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        field.setText("t8");
        pick.findViewById(R.id.submitScan).performClick();

        String body = waitForRequest("PUT", "/WarehouseTasks/UserPick/W200").body;
        // The lower-case t8 arrives as T8, and the userId is the quick-pick user.
        assertTrue(body, body.contains("\"tote\":\"T8\"") && body.contains("\"userId\":\"QPICK\""));
        waitForRequest("GET", "/EntitySearch?id=502");
        // Finishing the order starts the close-task screen with parent QuickPick.
        Intent close = started(CloseTaskActivity.class);
        assertEquals("QuickPick", close.getStringExtra("parent"));
    }
}
