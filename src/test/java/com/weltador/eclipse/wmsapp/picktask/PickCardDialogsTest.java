/*
 * Tests the dialogs and screens that the picking card opens partway through a pick. It also checks
 * the requests each one sends when finished. Most tests start from the sample user pick, sometimes
 * with one flag or the quantity and unit rewritten. They open picking from the dashboard and scan
 * product 1001, quantity 5 and location A-01-01 to reach the step under test. Dialog fragments are
 * found by tag after the main looper is idled. Server calls are then checked by their path and by
 * pieces of their JSON bodies.
 */
package com.weltador.eclipse.wmsapp.picktask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.serialnumber.SerialNumberActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;

/** J7 Picking: the dialogs and screens the pick card opens (multi-tote, heat numbers, serial numbers, UOM help, labels). */
public class PickCardDialogsTest extends PickingTestBase {

    /**
     * Key of the user-pick stub: the path and query joined by '@'. The same key locates the sample
     * file on disk and overrides it with doc.
     */
    private static final String USER_PICK = "WarehouseTasks/UserPick@branchId=BR1&userId=JSMITH";

    /** The sample pick with one flag of its own switched on (e.g. "isSerial"). */
    private void pickFlagged(String flag) throws IOException {
        // The sample is read relative to the working directory. Every `"flag": false` occurrence
        // in it is switched to true.
        String json = new String(Files.readAllBytes(Paths.get("stubs/wms-server/sample/GET/" + USER_PICK + ".json")), StandardCharsets.UTF_8);
        doc("GET", USER_PICK, json.replace("\"" + flag + "\": false", "\"" + flag + "\": true"));
    }

    private PickActivity openPicking() throws IOException {
        clickTile(openDashboard(CONTROL_RECORD), "Picking");
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, started(PickActivity.class)).setup().get();
        // The product description on the card shows that the user pick has loaded and been bound.
        waitFor("pick card", () -> screenText(pick).contains("COPPER ELBOW 1/2IN"));
        return pick;
    }

    private void enter(PickActivity pick, String text) {
        ((EditText) pick.findViewById(R.id.scan_input)).setText(text);
        pick.findViewById(R.id.submitScan).performClick();
        // Idling runs the work the submit posted to the main thread, so the next step is in place
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Product, quantity and location scanned: the card goes on to serials, heat numbers or the inventory check. */
    private void pickUpToLocation(PickActivity pick) {
        enter(pick, "1001");
        // The quantity step fills the field with the ordered quantity, 5 in the sample. Waiting
        // for it confirms the product scan was accepted.
        waitFor("quantity step", () -> ((EditText) pick.findViewById(R.id.scan_input)).getText().toString().equals("5"));
        enter(pick, "5");
        // The location is typed in lower case, while the sample and stubbed results use A-01-01.
        enter(pick, "a-01-01");
    }

    /**
     * The cast to T is unchecked, so a fragment of another type under the tag fails only where the
     * caller uses it.
     */
    private <T extends DialogFragment> T dialog(PickActivity pick, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") T found = (T) pick.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, found);
        return found;
    }

    /**
     * Each part is checked separately, and the whole body is the failure message, so the missing
     * piece can be seen.
     */
    private static void assertHas(String body, String... parts) {
        for (String part : parts) assertTrue(body, body.contains(part));
    }

    @Test
    public void multiToteSplitsThePickOverTheListedTotes() throws IOException {
        // An empty object is the validation answer that lets T9 be added as a tote row.
        doc("GET", "WarehouseTasks/PickMultiToteValidate@toteId=T9&warehouseId=W100", "{}");
        doc("PUT", "WarehouseTasks/UserPickMultitote/W100", "{\"results\": [{\"productId\": 1001, \"orderId\": \"S100\", \"generationId\": 1,"
                + " \"lineId\": 1, \"quantity\": 5, \"tote\": \"T9\", \"warehouseID\": \"W100\", \"uom\": \"EA\", \"location\": \"A-01-01\"}]}");
        PickActivity pick = openPicking();
        pickUpToLocation(pick);
        // The tote button becomes visible only once the location has been scanned.
        waitFor("tote step", () -> pick.findViewById(R.id.multiToteBtn).getVisibility() == View.VISIBLE);

        pick.findViewById(R.id.multiToteBtn).performClick();
        View view = dialog(pick, "multiTote").requireView();
        ((EditText) view.findViewById(R.id.packedQty)).setText("5");
        EditText tote = view.findViewById(R.id.tote_input);
        tote.setText("T9");
        // 5 is EditorInfo.IME_ACTION_NEXT. Sending it on the tote field validates the tote and
        // adds the row with the packed quantity.
        tote.onEditorAction(5);
        waitForRequest("GET", "/WarehouseTasks/PickMultiToteValidate?toteId=T9&warehouseId=W100");
        RecyclerView rows = view.findViewById(R.id.recycler_view);
        waitFor("tote row", () -> rows.getAdapter().getItemCount() == 1);

        view.findViewById(R.id.doneBtn).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/UserPickMultitote/W100").body;
        // The body carries the tote and the packed quantity, plus the branch and picker from the
        // session.
        assertHas(body, "\"tote\":\"T9\"", "\"quantity\":5", "\"branchId\":\"BR1\"", "\"picker\":\"JSMITH\"");
        waitFor("pick completed", () -> ShadowToast.showedToast("Pick completed successfully."));
    }

    @Test
    public void aQuickSecondDeleteTapOnTheToteRowsIsIgnored() throws IOException {
        doc("GET", "WarehouseTasks/PickMultiToteValidate@toteId=T9&warehouseId=W100", "{}");
        doc("GET", "WarehouseTasks/PickMultiToteValidate@toteId=T8&warehouseId=W100", "{}");
        PickActivity pick = openPicking();
        pickUpToLocation(pick);
        waitFor("tote step", () -> pick.findViewById(R.id.multiToteBtn).getVisibility() == View.VISIBLE);

        pick.findViewById(R.id.multiToteBtn).performClick();
        View view = dialog(pick, "multiTote").requireView();
        RecyclerView rows = view.findViewById(R.id.recycler_view);
        EditText tote = view.findViewById(R.id.tote_input);
        ((EditText) view.findViewById(R.id.packedQty)).setText("2");
        tote.setText("T9");
        tote.onEditorAction(5);
        waitFor("first row", () -> rows.getAdapter().getItemCount() == 1);
        tote.setText("T8");
        tote.onEditorAction(5);
        waitFor("second row", () -> rows.getAdapter().getItemCount() == 2);
        // measure(0, 0) measures unspecified, and layout creates the row views, so getChildAt can
        // reach both delete icons.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);

        rows.getChildAt(0).findViewById(R.id.toteDeleteIcon).performClick();
        // The second tap lands on a row view whose position is stale from the first delete.
        rows.getChildAt(1).findViewById(R.id.toteDeleteIcon).performClick();   // before the rows are laid out again
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two rows, only one is removed, so the quick second tap did nothing.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void heatNumbersAreAskedForAnMtrPickAndSent() throws IOException {
        // Setting isMTR makes the card ask for heat numbers after the location.
        pickFlagged("isMTR");
        doc("GET", "WarehouseTasks/GetProductMTRs@productId=1001", "{\"heatNumbers\": [\"H-11\", \"H-12\"]}");
        doc("PUT", "WarehouseTasks/ProductMTRs/W100", "{}");
        PickActivity pick = openPicking();
        pickUpToLocation(pick);
        waitForRequest("GET", "/WarehouseTasks/GetProductMTRs?productId=1001");

        HeatNumberEntryDialogFragment heat = dialog(pick, "heatNumbers");
        View view = heat.requireView();
        ((TextView) view.findViewById(R.id.mt_input)).setText("5");
        TextView number = view.findViewById(R.id.heat_input);
        number.setText("H-11");
        number.onEditorAction(5);
        view.findViewById(R.id.doneBtn).performClick();

        String body = waitForRequest("PUT", "/WarehouseTasks/ProductMTRs/W100").body;
        // The PUT pairs heat number H-11 with quantity 5 in warehouse W100.
        assertHas(body, "\"heatNumber\":\"H-11\"", "\"quantity\":5", "\"warehouseID\":\"W100\"");
        waitForRequest("GET", "/ProductInventoryList/1001/BR1");   // the card goes on to the inventory check
    }

    @Test
    public void serialPickIsFinishedOnTheSerialScreenAndGoesOnToTheInventoryCheck() throws IOException {
        // With isSerial on, the card leaves serial capture to a separate screen, started with the
        // comingFrom extra.
        pickFlagged("isSerial");
        doc("GET", "WarehouseTasks/SerialNumbers/@WarehouseId=W100", "{\"results\": [{\"orderId\": \"S100\", \"quantity\": 1,"
                + " \"location\": \"A-01-01\", \"serialNumberList\": [], \"nonStockSerialNumbers\": []}]}");
        doc("PUT", "WarehouseTasks/SerialNumbers/W100", "{\"results\": [{\"orderId\": \"S100\", \"quantity\": 1, \"location\": \"A-01-01\","
                + " \"serialNumberList\": [{\"line\": 1, \"serial\": \"SV7001\"}], \"nonStockSerialNumbers\": []}]}");
        PickActivity pick = openPicking();
        pickUpToLocation(pick);

        Intent request = started(SerialNumberActivity.class);
        assertEquals("Picking", request.getStringExtra("comingFrom"));
        ActivityController<SerialNumberActivity> controller = Robolectric.buildActivity(SerialNumberActivity.class, request);
        // Setting the calling activity lets the serial screen return a result to the pick card.
        shadowOf(controller.get()).setCallingActivity(pick.getComponentName());
        SerialNumberActivity serials = controller.setup().get();
        waitForRequest("GET", "/WarehouseTasks/SerialNumbers/?WarehouseId=W100");
        ((TextView) serials.findViewById(R.id.scanHere)).setText("SV7001");
        serials.findViewById(R.id.submitScan).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/SerialNumbers/W100").body;
        assertHas(body, "{\"line\":1,\"serial\":\"SV7001\"}", "\"branchId\":\"BR1\"");

        serials.findViewById(R.id.doneBtn).performClick();
        assertTrue(serials.isFinishing());
        // Robolectric does not hand the result back on its own. The result code and intent set by
        // the serial screen are delivered to the pick card, which then moves on.
        shadowOf(pick).receiveResult(request, shadowOf(serials).getResultCode(), shadowOf(serials).getResultIntent());
        waitForRequest("GET", "/ProductInventoryList/1001/BR1");   // the card goes on to the inventory check
    }

    @Test
    public void tapOnTheUomShowsThePickInEachUnit() throws IOException {
        PickActivity pick = openPicking();
        // Tapping the unit of measure opens the UOM inquiry dialog for the current pick.
        pick.findViewById(R.id.uomValue).performClick();
        UOMInquiryDialog uom = dialog(pick, "uomInquiry");
        RecyclerView rows = uom.requireView().findViewById(R.id.uomCalculatorListRecyclerView);
        // Laying the list out binds its rows, so their text is part of the dialog text read next.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        String shown = dialogText(uom.getDialog());
        // 5 EA shown in BX at 10 EA per box is 5 / 10 = 0.50 BX.
        assertTrue(shown, shown.contains("5.00 EA") && shown.contains("BX = 10 EA") && shown.contains("0.50 BX"));
    }

    /** A pick of orderedBx BX (BX = 10 EA) counted on the calculator as ea EA + bx BX; returns the quantity field. */
    private EditText calculate(int orderedBx, int ea, int bx) throws IOException {
        // The sample is rewritten so the order is orderedBx in BX. Each replace changes every
        // match, so all quantities of 5 and all EA units in the sample change.
        String json = new String(Files.readAllBytes(Paths.get("stubs/wms-server/sample/GET/" + USER_PICK + ".json")), StandardCharsets.UTF_8);
        doc("GET", USER_PICK, json.replace("\"quantity\": 5", "\"quantity\": " + orderedBx).replace("\"uom\": \"EA\"", "\"uom\": \"BX\""));
        PickActivity pick = openPicking();
        enter(pick, "1001");
        EditText qty = pick.findViewById(R.id.scan_input);
        waitFor("quantity step", () -> qty.getText().toString().equals(String.valueOf(orderedBx)));

        // The end icon of the scan field opens the unit calculator while the quantity step is
        // active.
        pick.findViewById(R.id.scanFieldLayout).findViewById(R.id.text_input_end_icon).performClick();
        View calc = dialog(pick, "UOMCalculatorDialog").requireView();
        RecyclerView rows = calc.findViewById(R.id.uomCalculatorListRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        ((EditText) rows.getChildAt(0).findViewById(R.id.pickQtyUomTV)).setText(String.valueOf(ea));
        ((EditText) rows.getChildAt(1).findViewById(R.id.pickQtyUomTV)).setText(String.valueOf(bx));
        // Calculate recomputes the total. The rows are laid out again afterwards so the views
        // reflect the new values before Done.
        calc.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        calc.findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the quantity sends the calculated total on, which may open an over or short
        // count dialog.
        pick.findViewById(R.id.submitScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return qty;
    }

    /** Presses Yes (or Done) on the open dialog, which must show the given text. */
    private void answerYes(String shown) {
        // The cast is to the AppCompat AlertDialog, so the open dialog must be of that type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertShows(dialog, shown);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calculatorQuantityIsSentInTheLowestUom() throws IOException {
        // 1 BX is ordered, which is 10 EA. The count of 2 EA + 1 BX is 12 EA, so the field shows
        // 12.
        assertEquals("12", calculate(1, 2, 1).getText().toString());   // 2 EA + 1 BX of 10 = 12 EA
        // 12 EA against 10 EA ordered is 2 EA over, so the pick asks to increase the order.
        answerYes("increasing the ordered qty by 2EA");
        String body = waitForRequest("PUT", "/WarehouseTasks/AdjustmentTask/W100").body;
        // The adjustment is sent as 12 in EA, the lowest unit, not as 1.2 BX.
        assertHas(body, "\"quantity\":12", "\"uom\":\"EA\"", "\"adjustmentType\":\"Increase\"");
    }

    @Test
    public void calculatorCountBelowTheOrderAsksForAReasonInTheLowestUom() throws IOException {
        calculate(2, 2, 1);   // 12 EA of 2 BX = 20 EA
        // 12 EA is below the 20 EA required, so a reason is asked for, with Shortage already
        // selected.
        answerYes("Entered Qty < Required Qty");   // Shortage, preselected
        // The backorder is the shortfall, 20 − 12 = 8 EA.
        answerYes("backorder 8 EA");
        String body = waitForRequest("PUT", "/WarehouseTasks/AdjustmentTask/W100").body;
        // The adjustment still carries the 12 counted, in EA, with type BackOrder.
        assertHas(body, "\"quantity\":12", "\"uom\":\"EA\"", "\"adjustmentType\":\"BackOrder\"");
    }

    @Test
    public void printerItemPrintsTheOrdersLabels() throws IOException {
        // The printer lookup for location PRN1 and form SHIP46 returns one printer, LP1.
        doc("GET", "WarehouseTasks/PrinterForms@Location=PRN1&Form=SHIP46", "{\"results\": [{\"printerId\": \"LP1\", \"printerName\": \"Shipping Laser\", \"printerTray\": \"\"}]}");
        doc("POST", "WarehouseTasks/PrintRFLabels", "{}");
        PickActivity pick = openPicking();
        // what login keeps in memory for label printing: the session's printer location and the shipping label forms
        InitApplication.getInstance().setPrinterLocationId("PRN1");
        LinkedHashMap<String, String> forms = new LinkedHashMap<>();
        // The map key is sent as labelFormatName and the value as the Form query parameter, as the
        // expected request and body show.
        forms.put("Ship 4x6", "SHIP46");
        InitApplication.getInstance().setShippingLabelForms(forms);

        // The label dialog opens from the printer menu item and loads printers for the session's
        // location.
        shadowOf(pick).clickMenuItem(R.id.printer);
        View view = dialog(pick, "labelPrint").requireView();
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=SHIP46");
        ((TextView) view.findViewById(R.id.copiesValue)).setText("2");
        view.findViewById(R.id.continueButton).performClick();

        String body = waitForRequest("POST", "/WarehouseTasks/PrintRFLabels").body;
        // The body names the card's order, the printer id from the lookup and the format name. The
        // format type is Shipping.
        assertHas(body, "\"orderId\":\"S100\"", "\"printerID\":\"LP1\"", "\"labelFormatName\":\"Ship 4x6\"", "\"formatType\":\"Shipping\"");
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully"));
    }
}
