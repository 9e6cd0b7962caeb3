/*
 * Exercises the Consolidate Totes screen. Each test opens it through openFromTote, which taps the
 * dashboard tile, scans from-tote T200 in the sheet, waits for that tote's look-up and builds
 * ToteConsolidationActivity from the started intent. Tests then scan a to-tote, a product and a
 * quantity, and check the ToteConsolidate PUT body, field errors, dialogs and toasts. movesFail
 * serves a refusal for that PUT and movesSucceed deletes it, so a test can switch the server's
 * answer between steps. move() types a quantity, taps Move and returns the chosen request's body.
 */
package com.weltador.eclipse.wmsapp.toteconsolidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

/** J35 Consolidate Totes: tile, from-tote scan, to-tote, product, quantity, Move. */
public class ConsolidateTotesTest extends ToteCartonTestBase {

    private ToteConsolidationActivity openFromTote() {
        DashBoardActivity dash = dashboard();
        clickTile(dash, "Consolidate Totes");
        scanInSheet("T200");
        waitForRequest("GET", "/WarehouseTasks/ToteConsolidate?branchId=BR1&userId=JSMITH&fromTote=T200");
        return Robolectric.buildActivity(ToteConsolidationActivity.class, waitForStarted(ToteConsolidationActivity.class)).setup().get();
    }

    /** Until movesSucceed(), the server refuses every move with this message. */
    private void movesFail(String message) throws IOException {
        // The message goes unescaped inside a JSON string, so it must not contain a double quote.
        doc("PUT", "WarehouseTasks/ToteConsolidate", "{\"_status\":400,\"errors\":[{\"message\":\"" + message + "\"}]}");
    }

    private void movesSucceed() throws IOException {
        // Deletes the file movesFail wrote; Files.delete throws NoSuchFileException if no
        // movesFail came first.
        Files.delete(data.resolve("PUT/WarehouseTasks/ToteConsolidate.json"));
    }

    /** Enters a quantity and taps Move; returns the body of the count-th move request. */
    private String move(ToteConsolidationActivity screen, String qty, int count) {
        ((EditText) screen.findViewById(R.id.scan_input)).setText(qty);
        screen.findViewById(R.id.submitScan).performClick();
        // count is the total number of move PUTs in the test so far, refused ones included. In
        // aFailedMoveToANewToteCanBeSentAgain, the create prompt's PUT is 1, the refused move 2
        // and the accepted move 3.
        String body = waitForRequests("PUT", "/WarehouseTasks/ToteConsolidate", count).body;
        waitForRequest("PUT", "/WarehouseTasks/ToteConsolidate"); // and its answer handled
        return body;
    }

    @Test
    public void moveTwoOfAProductToAnotherTote() {
        ToteConsolidationActivity screen = openFromTote();
        assertEquals("T200", ((TextView) screen.findViewById(R.id.toteFromET)).getText().toString());
        // Opening on T200 fills the from-tote and its location STG1 from the look-up.
        assertEquals("STG1", ((TextView) screen.findViewById(R.id.locFromValue)).getText().toString());

        scan(screen.findViewById(R.id.toteToET), "T201");
        assertEquals("STG2", ((TextView) screen.findViewById(R.id.locToValue)).getText().toString());
        // Scanning .5001 selects product 5001 from T200, and the field's hint turns to quantity
        // entry.
        scan(screen.findViewById(R.id.scan_input), ".5001");
        assertEquals("Hex Bolt 1/2in", ((TextView) screen.findViewById(R.id.prodValue)).getText().toString());
        assertEquals("Enter Quantity", String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getHint()));
        ((EditText) screen.findViewById(R.id.scan_input)).setText("2");
        screen.findViewById(R.id.submitScan).performClick();

        String body = waitForRequest("PUT", "/WarehouseTasks/ToteConsolidate").body;
        // One product is sent with the typed quantity 2 and unit EA; createNew and moveAll are
        // false for an existing tote and a single product.
        assertTrue(body, body.contains("\"fromTote\":\"T200\"") && body.contains("\"toTote\":\"T201\"") && body.contains("\"picker\":\"JSMITH\"")
                && body.contains("\"productList\":[{\"productId\":\"5001\",\"productQty\":2,\"productUoM\":\"EA\"}]")
                && body.contains("\"createNew\":false") && body.contains("\"moveAll\":false"));
        waitFor("moved toast", () -> ShadowToast.showedToast("Moved 2 Quantity of 5001"));
    }

    @Test
    public void wrongToteStatusAndProductNotOnToteAreRefused() {
        ToteConsolidationActivity screen = openFromTote();
        scan(screen.findViewById(R.id.toteToET), "T202");
        // A to-tote with status PICKING is refused with an error on the to-tote field.
        assertEquals("Cannot consolidate totes with a status of PICKING",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.toteToTL)).getError()));

        scan(screen.findViewById(R.id.toteToET), "T201");
        scan(screen.findViewById(R.id.scan_input), ".9999");
        // Product 9999 is not on T200, so the scan field shows this error.
        assertEquals("Product does not exist on the from tote.",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getError()));
    }

    @Test
    public void aSecondFromToteOffersOnlyItsOwnProducts() throws IOException {
        // T300 holds only product 7001 in BX and offers T301 at STG4 as its to-tote.
        doc("GET", "WarehouseTasks/ToteConsolidate@branchId=BR1&userId=JSMITH&fromTote=T300", "{\"results\": [{\"fromTote\": {\"tote\": \"T300\", \"location\": \"STG3\", \"status\": \"STAGED\","
                + " \"productList\": [{\"productId\": \"7001\", \"productDesc\": \"Flat Washer\", \"productQty\": 4, \"productUoM\": \"BX\"}]},"
                + " \"toTote\": [{\"tote\": \"T301\", \"status\": \"STAGED\", \"location\": \"STG4\"}]}]}");
        ToteConsolidationActivity screen = openFromTote();
        scan(screen.findViewById(R.id.toteFromET), "T300");
        waitForRequest("GET", "/WarehouseTasks/ToteConsolidate?branchId=BR1&userId=JSMITH&fromTote=T300");
        scan(screen.findViewById(R.id.toteToET), "T301");
        scan(screen.findViewById(R.id.scan_input), ".7001");
        // Unit BX and name Flat Washer come from T300's list, so the product scan used the new
        // from-tote rather than T200.
        assertEquals("BX", String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getHelperText()));
        assertEquals("Flat Washer", ((TextView) screen.findViewById(R.id.prodValue)).getText().toString());
    }

    @Test
    public void aFailedMoveAllLeavesTheNextMoveASingleProductMove() throws IOException {
        ToteConsolidationActivity screen = openFromTote();
        scan(screen.findViewById(R.id.toteToET), "T201");
        movesFail("Tote T201 is in use");
        // This move-all PUT is refused; movesSucceed lets the next move through.
        screen.findViewById(R.id.moveAllButton).performClick();
        waitForRequest("PUT", "/WarehouseTasks/ToteConsolidate");
        movesSucceed();
        scan(screen.findViewById(R.id.scan_input), ".5001");
        String body = move(screen, "2", 2);
        // After the refused move-all, the next Move sends moveAll false and only the scanned
        // product.
        assertTrue(body, body.contains("\"moveAll\":false") && body.contains("\"productList\":[{\"productId\":\"5001\""));
    }

    @Test
    public void aQuantityEnteredAgainAfterAFailedMoveIsSentOnce() throws IOException {
        ToteConsolidationActivity screen = openFromTote();
        scan(screen.findViewById(R.id.toteToET), "T201");
        scan(screen.findViewById(R.id.scan_input), ".5001");
        movesFail("Tote T201 is in use");
        move(screen, "2", 1);
        // The server's refusal message appears as the scan field's error.
        assertEquals("Tote T201 is in use", String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getError()));
        movesSucceed();
        String body = move(screen, "2", 2);
        // The retry lists product 5001 once with quantity 2, not a repeat of the refused entry.
        assertTrue(body, body.contains("\"productList\":[{\"productId\":\"5001\",\"productQty\":2,\"productUoM\":\"EA\"}]"));
    }

    @Test
    public void aFailedMoveToANewToteCanBeSentAgain() throws IOException {
        ToteConsolidationActivity screen = openFromTote();
        movesFail("NEW TOTE flag should be true");
        scan(screen.findViewById(R.id.toteToET), "T300");
        // With moves refused with this message, scanning unknown T300 sends a PUT whose refusal
        // brings up the create-tote dialog.
        waitForRequest("PUT", "/WarehouseTasks/ToteConsolidate");
        assertTrue(dialogText(latestDialog()).contains("T300 doesn't exist!! Create new tote?"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("product scan", () -> "Scan Product".equals(String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getHint())));
        scan(screen.findViewById(R.id.scan_input), ".5001");
        movesFail("Tote T300 could not be created");
        move(screen, "2", 2);
        movesSucceed();
        String body = move(screen, "2", 3);
        // The first move to the new tote is refused; the third PUT, sent after movesSucceed, still
        // carries createNew true.
        assertTrue(body, body.contains("\"toTote\":\"T300\"") && body.contains("\"createNew\":true"));
    }
}
