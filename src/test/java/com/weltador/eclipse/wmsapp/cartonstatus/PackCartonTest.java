/*
 * Walks the Pack Carton screens against canned replies. CartonStatusActivity looks up an invoice
 * and its tote and carton rows open option sheets. CartonHeaderActivity creates or edits a carton
 * header, and CartonPackingActivity packs products. Each screen is built from the intent the
 * previous one started: waitForStarted captures it and a new Robolectric controller sets it up.
 * statusOfOrder first loads the control record and printer locations as at login; the PrinterForms
 * lookups with Location=PRN1 rely on them. Tests check request paths, JSON bodies, toasts and
 * dialog text.
 */
package com.weltador.eclipse.wmsapp.cartonstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.cartonheader.CartonHeaderActivity;
import com.weltador.eclipse.wmsapp.cartonpacking.CartonPackingActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/** J37 Pack Carton: order status, create a carton for a tote, pack an item; convert, reprint, delete and the checks on the way. */
public class PackCartonTest extends ToteCartonTestBase {

    /** Dashboard (control record and printer location loaded as at login), tile "Pack Carton", invoice scanned. */
    private CartonStatusActivity statusOfOrder() throws Exception {
        DashBoardActivity dash = dashboard();
        // Only onSuccess sets the flag, so the wait below ends only once the control record has
        // loaded.
        AtomicBoolean loaded = new AtomicBoolean();
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse response) { loaded.set(true); }
            @Override public void onFailure(APIErrorResponse response) { }
        });
        waitFor("control record", loaded::get);
        // The login reply from the data folder is parsed for printer locations. Later PrinterForms
        // requests use Location=PRN1, and print requests use printer LBL1.
        Tools.getPrinterLocationsIds(new JSONObject(new String(Files.readAllBytes(data.resolve("POST/Sessions.json")))));
        clickTile(dash, "Pack Carton");
        CartonStatusActivity status = Robolectric.buildActivity(CartonStatusActivity.class, waitForStarted(CartonStatusActivity.class)).setup().get();
        // The status screen fetches the branch's user list on start, so the screen is ready once
        // this request is seen.
        waitForRequest("GET", "/Users/UsersList?branchId=BR1&branchFilter=AuthorizedBranch&includeTotalItems=true");
        return status;
    }

    private void lookUp(CartonStatusActivity status, String invoice) {
        scan(status.findViewById(R.id.invoiceField), invoice);
    }

    /** Lays out a list and taps the row showing this id. */
    private void tapRow(RecyclerView list, String id) {
        waitFor("row " + id, () -> {
            // A RecyclerView creates row views only when laid out. Each poll measures and lays it
            // out at 1080x1920, so rows filled by a late reply appear.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows are matched on their cartonValue text and the click goes to
                // cartonStatusRow. The poll returns false until such a row exists.
                if (((TextView) row.findViewById(R.id.cartonValue)).getText().toString().equals(id)) {
                    row.findViewById(R.id.cartonStatusRow).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    private static void yes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void statusThenCreateCartonForToteThenPackAnItem() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        lookUp(status, "S3001.0001");
        waitForRequest("GET", "/CartonStatus?BranchId=BR1&InvoiceNumber=S3001.0001");
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=Labels");
        String shown = screenText(status);
        assertTrue(shown, shown.contains("UPS GROUND") && shown.contains("Acme Hardware") && shown.contains("TOTE30") && shown.contains("STAGED"));
        // One carton row besides the tote row seen above.
        assertEquals(1, ((RecyclerView) status.findViewById(R.id.cartonStatus)).getAdapter().getItemCount());

        // tote row -> Pack -> package type sheet (BOX preselected) -> header screen
        tapRow(status.findViewById(R.id.toteList), "TOTE30");
        Dialog sheet = latestDialog();
        // Edit is hidden on a tote's sheet; a tote can only be packed or converted.
        assertEquals(View.GONE, sheet.findViewById(R.id.editCarton).getVisibility());
        sheet.findViewById(R.id.packCarton).performClick();
        Dialog types = latestDialog();
        assertEquals("BOX", ((TextView) types.findViewById(R.id.typeInputField)).getText().toString());
        types.findViewById(R.id.submitScan).performClick();
        Intent toHeader = waitForStarted(CartonHeaderActivity.class);
        // The tote goes to the header screen, which uses it in the create request.
        assertEquals("TOTE30", toHeader.getStringExtra("tote"));

        CartonHeaderActivity header = Robolectric.buildActivity(CartonHeaderActivity.class, toHeader).setup().get();
        String create = waitForRequest("POST", "/CartonPacking").body;
        assertTrue(create, create.contains("\"invoiceNumber\":\"S3001.0001\"") && create.contains("\"typeOfPackage\":\"BOX\"")
                && create.contains("\"tote\":\"TOTE30\"") && create.contains("\"createMasterCarton\":false") && create.contains("\"branchId\":\"BR1\""));
        // The header is fetched by the new carton's number 00202.
        waitForRequest("GET", "/CartonPacking/CartonHeader?BranchId=BR1&CartonId=00202");
        waitFor("header shown", () -> ((TextView) header.findViewById(R.id.cartonValue)).getText().toString().equals("00202"));
        assertEquals("STG-01", ((TextView) header.findViewById(R.id.locationField)).getText().toString());

        ((EditText) header.findViewById(R.id.trackingNumberField)).setText("1Z999");
        header.findViewById(R.id.submitCarton).performClick();
        // The PUT is addressed by carton id 9002 while the screen shows number 00202. The default
        // location STG-01 is sent along with the typed tracking number.
        String put = waitForRequest("PUT", "/CartonPacking/CartonHeader/9002").body;
        assertTrue(put, put.contains("\"trackingNumber\":\"1Z999\"") && put.contains("\"cartonStagingLocation\":\"STG-01\""));
        Intent toPacking = waitForStarted(CartonPackingActivity.class);
        assertEquals("Updated Successfully.", lastToast());

        // packing: scan a product, pack all 5
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, toPacking).setup().get();
        waitForRequest("GET", "/CartonPacking/PackUnpack?InvoiceNumber=S3001.0001&BranchId=BR1&CartonId=00202");
        // Two open lines come from the default PackUnpack reply for carton 00202.
        waitFor("open lines", () -> screenText(packing).contains("Open Lines - 2"));
        scan(packing.findViewById(R.id.scan_input), "7301");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=7301");
        waitFor("item shown", () -> screenText(packing).contains("Copper Elbow 3/4in"));
        EditText packQty = packing.findViewById(R.id.packQtyField);
        assertEquals("5", ((TextView) packing.findViewById(R.id.toPackField)).getText().toString());
        packQty.setText("5");
        packQty.onEditorAction(EditorInfo.IME_ACTION_SEND);
        String pack = waitForRequest("PUT", "/CartonPacking/PackUnpack").body;
        // Packing 5 of 5 leaves 0 to pack: toPackQuantity 5-5=0 and packedQuantity 5. The carton
        // stays open.
        assertTrue(pack, pack.contains("{\"productId\":7301,") && pack.contains("\"toPackQuantity\":0,\"packedQuantity\":5,")
                && pack.contains("\"completeCartonFlag\":false"));
        waitFor("packed toast", () -> ShadowToast.showedToast("Packed item successfully."));
        // The pack field is cleared after a successful pack, ready for the next scan.
        assertEquals("", packQty.getText().toString());
    }

    @Test
    public void lookupMistakesAndPackQuantityChecks() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        doc("GET", "CartonStatus@BranchId=BR1&InvoiceNumber=NOPE", "{\"results\":[]}");
        lookUp(status, "NOPE");
        waitForRequest("GET", "/CartonStatus?BranchId=BR1&InvoiceNumber=NOPE");
        // An empty results list gives a toast and no order.
        assertEquals("No order for scanned input.", lastToast());
        doc("GET", "CartonStatus@BranchId=BR1&InvoiceNumber=BAD", "{\"_status\":400,\"errors\":[{\"message\":\"Invoice BAD not found\"}]}");
        lookUp(status, "BAD");
        TextInputLayout invoiceLayout = status.findViewById(R.id.invoiceLayout);
        waitFor("error under invoice", () -> invoiceLayout.getError() != null);
        // A 400 reply puts its message under the invoice field, followed by a newline.
        assertEquals("Invoice BAD not found\n", invoiceLayout.getError().toString());

        // an unknown product, then more than is left to pack
        Intent intent = new Intent(status, CartonPackingActivity.class);
        com.weltador.eclipse.wmsapp.model.CartonHeaderData hdr = new com.google.gson.Gson().fromJson(
                new String(Files.readAllBytes(data.resolve("GET/CartonPacking/CartonHeader.json"))), com.weltador.eclipse.wmsapp.model.CartonHeaderData.class);
        intent.putExtra("cartonHeaderData", hdr).putExtra("tote", "");
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, intent).setup().get();
        waitFor("open lines", () -> screenText(packing).contains("Open Lines - 2"));
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=9999", "{\"products\":[]}");
        scan(packing.findViewById(R.id.scan_input), "9999");
        TextInputLayout scanLayout = packing.findViewById(R.id.scanFieldLayout);
        waitFor("invalid product", () -> scanLayout.getError() != null);
        // On this screen an empty products reply is an error; the master carton screen asks about
        // a carton search instead.
        assertEquals("Invalid Product", scanLayout.getError().toString());

        scan(packing.findViewById(R.id.scan_input), "7301");
        waitFor("item shown", () -> screenText(packing).contains("Copper Elbow 3/4in"));
        EditText packQty = packing.findViewById(R.id.packQtyField);
        packQty.setText("6");
        packQty.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Pack quantity exceeds amount to be packed.", lastToast());
        // 6 is more than the 5 left, so nothing is sent and the field is reset to 0.
        assertEquals("0", packQty.getText().toString());
        packing.findViewById(R.id.submitCarton).performClick();
        // With no pack accepted, Submit finds nothing to send.
        assertEquals("Nothing changed to pack.", lastToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No PUT was made for the refused quantity or the empty submit.
        for (wmsstub.WmsStandIn.Request r : server.getRequests()) assertFalse(r.path, r.method.equals("PUT"));
    }

    @Test
    public void convertToteThenEditItsHeaderReloadsTheOrder() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        lookUp(status, "S3001.0001");
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=Labels");
        tapRow(status.findViewById(R.id.toteList), "TOTE30");
        latestDialog().findViewById(R.id.convert).performClick();
        Dialog convert = latestDialog();
        // Continue on the convert sheet sends the tote with the preselected BOX type.
        convert.findViewById(R.id.continueBtn).performClick();
        String body = waitForRequest("POST", "/CartonPacking/ConvertTote").body;
        assertTrue(body, body.contains("\"tote\":\"TOTE30\"") && body.contains("\"typeOfPackage\":\"BOX\"")
                && body.contains("\"invoiceNumber\":\"S3001.0001\"") && body.contains("\"branchId\":\"BR1\""));
        // The converted carton's header is then fetched by carton id 9002.
        waitForRequest("GET", "/CartonPacking/CartonHeader?BranchId=BR1&CartonId=9002");
        // The header sheet is a dialog other than the convert sheet and has a status field.
        waitFor("header sheet", () -> latestDialog() != convert && latestDialog().findViewById(R.id.statusField) != null);
        Dialog headerSheet = latestDialog();
        assertEquals("00202", ((TextView) headerSheet.findViewById(R.id.header)).getText().toString());
        ((EditText) headerSheet.findViewById(R.id.statusField)).setText("PACKED");
        headerSheet.findViewById(R.id.continueBtn).performClick();
        String put = waitForRequest("PUT", "/CartonPacking/CartonHeader/9002").body;
        assertTrue(put, put.contains("\"cartonStatusType\":\"PACKED\"") && put.contains("\"cartonStagingLocation\":\"STG-01\""));
        // The second CartonStatus lookup shows the order reloads after the header save.
        waitForRequests("GET", "/CartonStatus?BranchId=BR1&InvoiceNumber=S3001.0001", 2);
    }

    @Test
    public void reprintAllLabelsAndDeleteAnEmptyCarton() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        lookUp(status, "S3001.0001");
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=Labels");
        // Reprint asks first; Yes posts one request that names both the tote and carton 00201.
        shadowOf(status).clickMenuItem(R.id.printer);
        assertTrue(dialogText(latestDialog()).contains("Reprint All Carton Ship Labels?"));
        yes();
        String print = waitForRequest("POST", "/PrintCartonLabels").body;
        assertTrue(print, print.contains("\"printerID\":\"LBL1\"") && print.contains("\"labelFormatName\":\"Carton Shipping Label\"")
                && print.contains("\"cartonId\":\"TOTE30\"") && print.contains("\"cartonId\":\"00201\""));
        // The toast counts the two labels printed: TOTE30 and 00201.
        waitFor("printed toast", () -> ShadowToast.showedToast("Printed 2 Labels"));

        // Edit on a carton whose header says it has no items -> delete question -> Yes
        doc("GET", "CartonPacking/CartonHeader@BranchId=BR1&CartonId=00201", "{\"_status\":400,\"errors\":[{\"message\":\"No items in carton 00201\"}]}");
        doc("GET", "CartonPacking/PackUnpack@InvoiceNumber=S3001.0001&BranchId=BR1&CartonId=00201",
                "{\"branchId\":\"BR1\",\"cartonId\":\"9001\",\"cartonNumber\":\"00201\",\"invoiceNumber\":\"S3001.0001\",\"orderCompleteCartonMessage\":\"\",\"cartonPackList\":[]}");
        tapRow(status.findViewById(R.id.cartonStatus), "00201");
        latestDialog().findViewById(R.id.editCarton).performClick();
        waitFor("delete question", () -> dialogText(latestDialog()).contains("No staged items available to pack. Delete carton no 00201 ?"));
        yes();
        String del = waitForRequest("PUT", "/CartonPacking/PackUnpack").body;
        assertTrue(del, del.contains("\"deleteCartonFlag\":true") && del.contains("\"cartonNumber\":\"00201\""));
        // After the delete the order is looked up again, the second CartonStatus request.
        waitForRequests("GET", "/CartonStatus?BranchId=BR1&InvoiceNumber=S3001.0001", 2);
    }
    @Test
    public void newCartonAnsweredNoToContinuePackingDeletesItAndReturnsToStatus() throws Exception {
        // The create reply's warningMessage becomes the continue question, asked on the header
        // screen.
        doc("POST", "CartonPacking", "{\"invoiceNumber\":\"S3001.0001\",\"typeOfPackage\":\"BOX\",\"cartonId\":\"9002\",\"cartonNum\":\"00202\","
                + "\"warningMessage\":\"Order is completely packed. Do you wish to continue packing this order?\"}");
        CartonStatusActivity status = statusOfOrder();
        lookUp(status, "S3001.0001");
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=Labels");
        tapRow(status.findViewById(R.id.cartonStatus), "00201");
        latestDialog().findViewById(R.id.newCarton).performClick();
        // Submit on the package type sheet accepts its preselected type and starts the header
        // screen.
        latestDialog().findViewById(R.id.submitScan).performClick();
        Robolectric.buildActivity(CartonHeaderActivity.class, waitForStarted(CartonHeaderActivity.class)).setup();
        waitForRequest("POST", "/CartonPacking");
        waitFor("continue question", () -> latestDialog() instanceof android.app.AlertDialog
                && dialogText(latestDialog()).contains("Do you wish to continue packing this order?"));
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // carton 00202 is a single carton (third character not '1'): its pack is fetched and sent back for deletion
        waitForRequest("GET", "/CartonPacking/PackUnpack?InvoiceNumber=S3001.0001&BranchId=BR1&CartonId=00202");
        String del = waitForRequest("PUT", "/CartonPacking/PackUnpack").body;
        assertTrue(del, del.contains("\"deleteCartonFlag\":true"));
        // After the delete the app goes back to the status screen.
        waitForStarted(CartonStatusActivity.class);
    }

    @Test
    public void packQuantityOfAPartlyPackedLineCanBeLowered() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        // The line now has 3 to pack and 5 already packed, 8 in all. The field opens at the packed
        // 5.
        doc("GET", "CartonPacking/PackUnpack", new String(Files.readAllBytes(data.resolve("GET/CartonPacking/PackUnpack.json")))
                .replace("\"toPackQuantity\": 5, \"packedQuantity\": 0", "\"toPackQuantity\": 3, \"packedQuantity\": 5"));
        Intent intent = new Intent(status, CartonPackingActivity.class).putExtra("tote", "").putExtra("cartonHeaderData", new com.google.gson.Gson().fromJson(
                new String(Files.readAllBytes(data.resolve("GET/CartonPacking/CartonHeader.json"))), com.weltador.eclipse.wmsapp.model.CartonHeaderData.class));
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, intent).setup().get();
        waitFor("open lines", () -> screenText(packing).contains("Open Lines - 2"));
        scan(packing.findViewById(R.id.scan_input), "7301");
        waitFor("item shown", () -> screenText(packing).contains("Copper Elbow 3/4in"));
        EditText packQty = packing.findViewById(R.id.packQtyField);
        assertEquals("5", packQty.getText().toString());
        packQty.setText("4");
        packQty.onEditorAction(EditorInfo.IME_ACTION_SEND);
        String pack = waitForRequest("PUT", "/CartonPacking/PackUnpack").body;
        // Lowering packed to 4 moves the rest back to pack: 8-4 gives toPackQuantity 4 and
        // packedQuantity 4.
        assertTrue(pack, pack.contains("{\"productId\":7301,") && pack.contains("\"toPackQuantity\":4,\"packedQuantity\":4,"));
    }

    @Test
    public void eachOrderChooserStartsAtItsFirstOrder() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        // %s takes each invoice number; every order has one INPACK carton 00201.
        String order = "{\"invoiceNumber\":\"%s\",\"branchId\":\"BR1\",\"orderShipVia\":\"UPS GROUND\",\"shipToName\":\"Acme Hardware\","
                + "\"cartonList\":[{\"cartonToteID\":\"00201\",\"cartonStatusType\":\"INPACK\",\"typeOfPackage\":\"BOX\",\"location\":\"\"}]}";
        // Invoice S3001 matches three orders, so the lookup offers a chooser.
        doc("GET", "CartonStatus@BranchId=BR1&InvoiceNumber=S3001", "{\"results\":[" + String.format(order, "S3001.0001") + ","
                + String.format(order, "S3001.0002") + "," + String.format(order, "S3001.0003") + "]}");
        doc("GET", "CartonStatus@BranchId=BR1&InvoiceNumber=S3002", "{\"results\":[" + String.format(order, "S3002.0001") + ","
                + String.format(order, "S3002.0002") + "]}");
        TextView invoice = status.findViewById(R.id.invoiceField);

        lookUp(status, "S3001");
        waitFor("first chooser", () -> dialogText(latestDialog()).contains("S3001.0003"));
        AlertDialog first = (AlertDialog) latestDialog();
        android.widget.ListView orders = first.getListView();
        // The third order is picked; OK puts S3001.0003 into the invoice field.
        orders.performItemClick(orders.getAdapter().getView(2, null, orders), 2, 2);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("S3001.0003", invoice.getText().toString());

        lookUp(status, "S3002");
        // latestDialog() != first makes sure the second lookup's chooser is the one used.
        waitFor("second chooser", () -> latestDialog() != first && dialogText(latestDialog()).contains("S3002.0002"));
        yes();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // OK without a pick gives the first order, S3002.0001, so the earlier pick at index 2 was
        // not carried over.
        assertEquals("S3002.0001", invoice.getText().toString());
    }

    /** Packing for tote TOTE30 (as the header screen opens it), then its menu's Carton Header for the same carton. */
    private CartonHeaderActivity headerFromPacking() throws Exception {
        CartonStatusActivity status = statusOfOrder();
        // The tote TOTE30 is passed as the header screen passes it when opening packing.
        Intent intent = new Intent(status, CartonPackingActivity.class).putExtra("tote", "TOTE30").putExtra("cartonHeaderData", new com.google.gson.Gson().fromJson(
                new String(Files.readAllBytes(data.resolve("GET/CartonPacking/CartonHeader.json"))), com.weltador.eclipse.wmsapp.model.CartonHeaderData.class));
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, intent).setup().get();
        // The ship-via field joins ship via and tote with a slash.
        waitFor("tote shown", () -> screenText(packing).contains("UPS GROUND/TOTE30"));
        shadowOf(packing).clickMenuItem(R.id.action_Carton_Header);
        CartonHeaderActivity header = Robolectric.buildActivity(CartonHeaderActivity.class, waitForStarted(CartonHeaderActivity.class)).setup().get();
        // The header screen fetches carton 00202 before returning.
        waitForRequest("GET", "/CartonPacking/CartonHeader?BranchId=BR1&CartonId=00202");
        return header;
    }

    @Test
    public void packingComesBackFromTheCartonHeaderWithItsTote() throws Exception {
        // Back from the header starts the packing screen again; it is built from that new intent.
        headerFromPacking().onBackPressed();
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, waitForStarted(CartonPackingActivity.class)).setup().get();
        waitFor("open lines", () -> screenText(packing).contains("Open Lines - 2"));
        // The tote TOTE30 survived the trip through the header screen.
        assertEquals("UPS GROUND/TOTE30", ((TextView) packing.findViewById(R.id.shipViaValue)).getText().toString());
    }

    @Test
    public void changingOnlyTheCartonsLocationIsSaved() throws Exception {
        // The header now holds location PK-5, and its STG-01 values become PK-STG.
        doc("GET", "CartonPacking/CartonHeader@BranchId=BR1&CartonId=00202", new String(Files.readAllBytes(data.resolve("GET/CartonPacking/CartonHeader.json")))
                .replace("\"cartonStagingLocation\": \"\"", "\"cartonStagingLocation\": \"PK-5\"").replace("STG-01", "PK-STG"));
        CartonHeaderActivity header = headerFromPacking();
        EditText location = header.findViewById(R.id.locationField);
        assertEquals("PK-5", location.getText().toString());
        location.setText("PK-STG");
        // Only the location changed, to the PK-STG the replace put where STG-01 was, and Submit
        // still sends it.
        header.findViewById(R.id.submitCarton).performClick();
        String put = waitForRequest("PUT", "/CartonPacking/CartonHeader/9002").body;
        assertTrue(put, put.contains("\"cartonStagingLocation\":\"PK-STG\""));
    }
}
