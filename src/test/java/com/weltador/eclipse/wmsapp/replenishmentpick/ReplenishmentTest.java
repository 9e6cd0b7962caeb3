package com.weltador.eclipse.wmsapp.replenishmentpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.futureledger.FutureLedgerActivity;
import com.weltador.eclipse.wmsapp.putaway.StockTaskTestBase;
import com.weltador.eclipse.wmsapp.putawayselect.PutAwaySelectActivity;
import com.weltador.eclipse.wmsapp.replenishselect.ReplenishmentSelectActivity;
import com.weltador.eclipse.wmsapp.udmaint.UPCActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11 Replenishment: the card steps product -> qty -> pick location -> (verify qty) -> tote or put location -> PUT UserReplenishment. */
public class ReplenishmentTest extends StockTaskTestBase {

    /**
     * Card appended after the sample card in the first test. Its product 7002, locations and
     * warehouseOP differ from the 7001 card, so the test can tell that the screen moved on.
     */
    private static final String SECOND_CARD = "{\"pickId\":\"RP2\",\"branchId\":\"BR1\",\"picker\":\"JSMITH\",\"productId\":7002,"
            + "\"description\":\"FLAT WASHER 1/2 IN\",\"locationType\":\"S\",\"location\":\"A-02-01\",\"putLocation\":\"P-02-01\","
            + "\"quantity\":10,\"uom\":\"EA\",\"lot\":\"\",\"isLot\":\"N\",\"warehouseOP\":\"W9002\",\"isOverrideProduct\":false}";

    /**
     * Writes the control record members first, then opens the dashboard tile. It returns only
     * after the UserReplenishment GET for BR1 has been seen and product 7001 of the first card is
     * on screen.
     */
    private ReplenishmentActivity open(String controlMembers) throws Exception {
        controlRecord(controlMembers);
        Intent intent = openTile(dashboard(), "Replenishment");
        assertEquals("Dashboard", intent.getStringExtra("comingFrom"));
        // setup() takes the activity through create, start and resume, which sends the card fetch
        // waited for below.
        ReplenishmentActivity a = Robolectric.buildActivity(ReplenishmentActivity.class, intent).setup().get();
        waitForRequest("GET", "/WarehouseTasks/UserReplenishment?BranchId=BR1&PickerId=JSMITH");
        waitFor("card", () -> text(a, R.id.productIDValue).equals("7001"));
        return a;
    }

    private static String text(ReplenishmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void enter(ReplenishmentActivity a, String value) {
        ((MaterialAutoCompleteTextView) a.findViewById(R.id.scan_input)).setText(value);
        a.findViewById(R.id.submitScan).performClick();
        // Idling the main looper lets work posted by the click run before the caller inspects the
        // screen. Server replies may still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every recorded PUT in the test, failed ones included, so the lock test can see that
     * the retry went out.
     */
    private long putCount() {
        return server.getRequests().stream().filter(r -> r.method.equals("PUT")).count();
    }

    /**
     * reduce keeps the later element of each pair, so the result is the newest PUT. get() throws
     * NoSuchElementException when no PUT was recorded.
     */
    private String lastPut() {
        return server.getRequests().stream().filter(r -> r.method.equals("PUT")).reduce((x, y) -> y).get().body;
    }

    /**
     * The cast requires the newest dialog to be an appcompat AlertDialog. Idling afterwards lets
     * the button's handler run.
     */
    private void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardIsScannedVerifiedAndPutInToteThenNextCardShows() throws Exception {
        // The greedy leading .* anchors the regex on the last '[' that opens an object, so only
        // the objects inside the sample's array are kept. Appending SECOND_CARD then yields a
        // results list of two cards.
        doc("GET", "WarehouseTasks/UserReplenishment", "{\"results\":[" + new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/wms-server/sample/GET/WarehouseTasks/UserReplenishment.json"))).replaceAll("(?s).*\\[\\s*(\\{.*\\})\\s*\\].*", "$1")
                + "," + SECOND_CARD + "]}");
        // rfVerifyPickQty true for BR1 makes the card ask for a blind quantity check after the
        // pick location.
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {\"BR1\": true}");
        String screen = screenText(a);
        assertTrue(screen, screen.contains("HEX BOLT 1/2 IN") && screen.contains("A-01-01") && screen.contains("P-01-01") && screen.contains("1/2"));

        enter(a, "7001");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=7001");
        // Once the product matches, the input is prefilled with the card quantity 4.
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
        enter(a, "4");
        // Entered in lower case, yet the PUT below carries A-01-01.
        enter(a, "a-01-01");
        waitForRequest("GET", "/ProductInventoryList/7001/BR1?excludeOpen");
        // the control record asks for a blind quantity check
        waitFor("verify sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.QtyValue) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.QtyValue)).setText("4");
        sheet.findViewById(R.id.OKBtnVPQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The scan %TT100 reaches the body as tote T100. changeQty stays false, with quantity 4
        // matching the card.
        enter(a, "%TT100");
        String body = waitForRequest("PUT", "/WarehouseTasks/UserReplenishment/7001").body;
        assertTrue(body, body.contains("\"tote\":\"T100\"") && body.contains("\"pickId\":\"RP1\"") && body.contains("\"quantity\":4")
                && body.contains("\"location\":\"A-01-01\"") && body.contains("\"warehouseID\":\"W9001\"") && body.contains("\"changeQty\":false"));
        // After the PUT, product 7002 replaces the first card and a success toast is shown.
        waitFor("next card", () -> text(a, R.id.productIDValue).equals("7002"));
        assertEquals("Replenishment completed successfully.", lastToast());
        screen = screenText(a);
        assertTrue(screen, screen.contains("FLAT WASHER 1/2 IN") && screen.contains("1/1"));
    }

    @Test
    public void emptyAndWrongProductAreRefusedAndOverrideAcceptsTheCardProduct() throws Exception {
        // Scan 9999 resolves to a product other than the card's 7001. Scan .7001 resolves to the
        // card's own product for the override path.
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=9999", "{\"products\":[{\"id\":\"9999\"}]}");
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=.7001", "{\"products\":[{\"id\":\"7001\"}]}");
        // An empty rfVerifyPickQty map sets no quantity check for BR1.
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {}");
        enter(a, "");
        assertEquals("Please scan or enter the field", lastToast());

        enter(a, "9999");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=9999");
        // A product other than the card's puts an error on the scan field instead of advancing.
        waitFor("error", () -> "Invalid Product".equals(String.valueOf(((TextView) a.findViewById(R.id.scan_input)).getError())));

        // Entering override makes the screen scan .7001, the card product with a leading dot. The
        // stub resolves that to 7001, so the quantity step follows.
        enter(a, "override");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=.7001");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
    }

    @Test
    public void productTypedAsItsDescriptionIsTakenOnSubmit() throws Exception {
        // The keyword lookup answers with basicInfo key/value pairs naming product 7001 and
        // description HEXBOLT.
        doc("GET", "Products/BasicInformation@keyword=HEXBOLT", "{\"results\":[{\"basicInfo\":[{\"key\":\"id\",\"value\":\"7001\"},{\"key\":\"description\",\"value\":\"HEXBOLT\"}]}]}");
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {}");
        ((MaterialAutoCompleteTextView) a.findViewById(R.id.scan_input)).setText("HEXBOLT");
        // Setting the text alone fires the keyword lookup. The submit afterwards takes product
        // 7001 from that result.
        waitForRequest("GET", "/Products/BasicInformation?keyword=HEXBOLT");
        a.findViewById(R.id.submitScan).performClick();
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
    }

    @Test
    public void changedQtyAndLocationPassTheNegativeStockPromptAndALockedToteIsRetriedOnYes() throws Exception {
        // The location check accepts B-09-09, and the first completion PUT fails with a lock
        // message ending in (Y/N).
        doc("GET", "WarehouseLocationCheck", "{\"location\":\"B-09-09\"}");
        doc("PUT", "WarehouseTasks/UserReplenishment/7001", "{\"_status\":400,\"errors\":[{\"message\":\"Tote T200 is locked to order S100. Continue? (Y/N)\"}]}");
        // No quantity check for BR1, and lockToteToOrder set to Prompt for BR1.
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {\"BR1\": false}, \"lockToteToOrder\": {\"BR1\": \"Prompt\"}");
        enter(a, "7001");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
        // 3 differs from the card quantity 4, which later shows in the body as changeQty true.
        enter(a, "3");
        waitFor("qty shown", () -> text(a, R.id.quantityValue).equals("3"));

        enter(a, "b-09-09");
        // B-09-09 is not the card's A-01-01, so a dialog asks to change the location before the
        // check is sent.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("change the location"));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForRequest("GET", "/WarehouseLocationCheck?Location=B-09-09&BranchId=BR1");
        // Unlike the inventory lookup in the first test, this one has no excludeOpen.
        waitForRequest("GET", "/ProductInventoryList/7001/BR1");
        // no stock at B-09-09: "will make location qty Negative. Pick Anyway?"
        waitFor("negative prompt", () -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Negative"));
        answer(DialogInterface.BUTTON_POSITIVE);

        // A tote without the %T prefix is taken as typed.
        enter(a, "T200");
        waitForRequest("PUT", "/WarehouseTasks/UserReplenishment/7001");
        waitFor("lock prompt", () -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("(Y/N)"));
        // Removes the 400 stub before answering Yes, so the retried PUT does not get the same lock
        // error.
        java.nio.file.Files.delete(data.resolve("PUT/WarehouseTasks/UserReplenishment/7001.json"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The retry is a second PUT carrying ignoreLockToteCheck together with the changed
        // quantity and pick location.
        waitFor("second PUT", () -> putCount() == 2);
        String body = lastPut();
        assertTrue(body, body.contains("\"ignoreLockToteCheck\":true") && body.contains("\"tote\":\"T200\"") && body.contains("\"quantity\":3")
                && body.contains("\"changeQty\":true") && body.contains("\"location\":\"B-09-09\"") && body.contains("\"changePickLocation\":true"));
        // last card done: "No Open Task." then Ok opens Replenish Select
        waitFor("done message", () -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals("No Open Task."));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReplenishmentSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRefusedCompletionIsReportedOnce() throws Exception {
        // The stub refuses the completion with a single error message.
        doc("PUT", "WarehouseTasks/UserReplenishment/7001", "{\"_status\":400,\"errors\":[{\"message\":\"Put location F-03-09 is frozen for count\"}]}");
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {}");
        enter(a, "7001");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
        enter(a, "4");
        enter(a, "A-01-01");
        // The put-location radio group becoming visible marks the tote step.
        waitFor("tote step", () -> a.findViewById(R.id.location_radioGroup).getVisibility() == android.view.View.VISIBLE);
        // Counting toasts from here lets the test assert that the refusal gave exactly one,
        // showing the message followed by a newline.
        int toasts = ShadowToast.shownToastCount();
        enter(a, "T200");
        waitForRequest("PUT", "/WarehouseTasks/UserReplenishment/7001");
        assertEquals("Put location F-03-09 is frozen for count\n", lastToast());
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
    }

    @Test
    public void changedPutLocationIsConfirmedAndMenuEntriesOpenTheirScreens() throws Exception {
        ReplenishmentActivity a = open("\"rfVerifyPickQty\": {}");
        // Each menu item starts its own screen. The future ledger gets productId as the string
        // 7001, and the UPC screen gets it as the int 7001.
        shadowOf(a).clickMenuItem(R.id.action_putAway_select);
        assertEquals(PutAwaySelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_future_ledger);
        Intent ledger = nextStarted();
        assertEquals(FutureLedgerActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("7001", ledger.getStringExtra("productId"));
        shadowOf(a).clickMenuItem(R.id.action_pu_ids);
        Intent upc = nextStarted();
        assertEquals(UPCActivity.class.getName(), upc.getComponent().getClassName());
        assertEquals(7001, upc.getIntExtra("productId", 0));

        enter(a, "7001");
        waitFor("qty step", () -> text(a, R.id.scan_input).equals("4"));
        enter(a, "4");
        enter(a, "A-01-01");
        waitFor("tote step", () -> a.findViewById(R.id.location_radioGroup).getVisibility() == android.view.View.VISIBLE);
        // Switching the radio to put location makes the next entry a put location instead of a
        // tote.
        a.findViewById(R.id.radio_button_putLocation).performClick();
        enter(a, "p-09-09");
        // p-09-09 differs from the card's P-01-01, so a confirmation is answered Yes. The body
        // then carries the upper-cased location with changePutLocation and scannedPutLoc.
        answer(DialogInterface.BUTTON_POSITIVE);
        String body = waitForRequest("PUT", "/WarehouseTasks/UserReplenishment/7001").body;
        assertTrue(body, body.contains("\"putLocation\":\"P-09-09\"") && body.contains("\"changePutLocation\":true") && body.contains("\"scannedPutLoc\":true"));
        // Afterwards the prefs hold Button_State 1.
        assertEquals(1, prefs().getInt("Button_State", 0));
    }
}
