/*
 * Exercises CartonPackingActivity opened directly as a master carton, with canned header and
 * MasterPackUnpack replies listing one open product line and two unpacked child cartons.
 * openMaster loads the control record and waits for it. It then builds the activity from an intent
 * carrying the header, an empty tote, an empty user list and isMasterCarton. The test follows both
 * ways of marking a child packed, by scan and from the open-cartons dialog, and checks each PUT
 * body as the open-carton count drops from 2 to 0.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** J37 Pack Carton, master carton: a child carton packed by scanning its number, another marked packed from the open-cartons dialog. */
public class MasterCartonTest extends ToteCartonTestBase {

    /**
     * Carton number 00110 (id 9110) of invoice S3001.0001; the MasterPackUnpack lookup below uses
     * this number.
     */
    private static final String HEADER = "{\"cartonId\": \"9110\", \"invoiceNumber\": \"S3001.0001\", \"cartonStatusType\": \"INPACK\", \"cartonNumber\": \"00110\","
            + " \"typeOfPackage\": \"PALLET\", \"trackingNumber\": \"\", \"packerId\": \"JSMITH\", \"cartonStagingLocation\": \"\", \"branchId\": \"BR1\","
            + " \"cartonWeight\": \"0\", \"manifestId\": \"\", \"orderId\": \"S3001\", \"customerName\": \"Acme Hardware\", \"defaultStagingLocation\": \"STG-01\","
            + " \"masterId\": \"\", \"shipVia\": \"UPS GROUND\", \"updateKey\": \"K1\"}";

    /**
     * One product line, 5 to pack, gives "Open Lines - 1". Two children with packed NO, 00212
     * INPACK and 00213 PACKED, give "Open Cartons - 2".
     */
    private static final String MASTER = "{\"branchId\": \"BR1\", \"cartonId\": \"9110\", \"cartonNumber\": \"00110\", \"invoiceNumber\": \"S3001.0001\","
            + " \"backOrderFlag\": false, \"deleteCartonFlag\": false, \"completeCartonFlag\": false, \"orderCompleteCartonFlag\": false,"
            + " \"shipmentBackOrderFlag\": null, \"cartonDirectedStageLocation\": \"\", \"orderCompleteCartonMessage\": \"\","
            + " \"cartonPackList\": [{\"productId\": 7301, \"productDescription\": \"Copper Elbow 3/4in\", \"toPackQuantity\": 5, \"packedQuantity\": 0,"
            + " \"packageCount\": 0, \"typeOfPackage\": \"\", \"um\": \"EA\", \"tote\": \"\", \"lineItem\": 1}],"
            + " \"masterCartonPackedList\": [{\"cartonNumber\": \"00212\", \"cartonStatusType\": \"INPACK\", \"typeOfPackage\": \"BOX\", \"packed\": \"NO\"},"
            + " {\"cartonNumber\": \"00213\", \"cartonStatusType\": \"PACKED\", \"typeOfPackage\": \"BOX\", \"packed\": \"NO\"}]}";

    /** The packing screen as the status screen's Edit opens a master carton (third character '1'), control record loaded as at login. */
    private CartonPackingActivity openMaster(DashBoardActivity dash) throws Exception {
        // The flag is final for the anonymous listener. Only onSuccess sets it, so the wait below
        // ends only on a loaded control record.
        AtomicBoolean loaded = new AtomicBoolean();
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse response) { loaded.set(true); }
            @Override public void onFailure(APIErrorResponse response) { }
        });
        waitFor("control record", loaded::get);
        doc("GET", "CartonPacking/MasterPackUnpack@InvoiceNumber=S3001.0001&BranchId=BR1&CartonId=00110", MASTER);
        Intent intent = new Intent(dash, CartonPackingActivity.class);
        intent.putExtra("cartonHeaderData", new Gson().fromJson(HEADER, CartonHeaderData.class)).putExtra("tote", "")
                .putStringArrayListExtra("userList", new ArrayList<>()).putExtra("isMasterCarton", true);
        CartonPackingActivity packing = Robolectric.buildActivity(CartonPackingActivity.class, intent).setup().get();
        // The fetch uses CartonId=00110, the carton number, rather than the cartonId 9110.
        waitForRequest("GET", "/CartonPacking/MasterPackUnpack?InvoiceNumber=S3001.0001&BranchId=BR1&CartonId=00110");
        waitFor("master shown", () -> screenText(packing).contains("Open Cartons - 2"));
        return packing;
    }

    @Test
    public void packsAChildCartonByScanThenMarksAnotherFromTheOpenCartonsDialog() throws Exception {
        CartonPackingActivity packing = openMaster(dashboard());
        String shown = screenText(packing);
        assertTrue(shown, shown.contains("Master") && shown.contains("Open Lines - 1"));

        // a child carton number is no product: the screen offers a carton search, Yes marks it packed
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=00212", "{\"products\": []}");
        // 00212 is no product: an empty products reply turns the scan into the carton-search
        // question below.
        scan(packing.findViewById(R.id.scan_input), "00212");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=00212");
        waitFor("carton question", () -> latestDialog() instanceof AlertDialog
                && dialogText(latestDialog()).contains("Invalid Product Do you wish to search for carton instead?"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String first = waitForRequest("PUT", "/CartonPacking/MasterPackUnpack").body;
        // The PUT sends the whole child list: 00212 now YES, while 00213 stays NO, and the carton
        // itself is not completed.
        assertTrue(first, first.contains("{\"cartonNumber\":\"00212\",\"cartonStatusType\":\"INPACK\",\"typeOfPackage\":\"BOX\",\"packed\":\"YES\"}")
                && first.contains("\"packed\":\"NO\"") && first.contains("\"completeCartonFlag\":false"));
        waitFor("one open carton", () -> screenText(packing).contains("Open Cartons - 1"));

        // Open items -> open-cartons dialog lists only 00213; Mark Packed sends the update and the dialog closes
        shadowOf(packing).clickMenuItem(R.id.action_open_items);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The open-cartons dialog is looked up by the tag "FragmentDialog" once the menu click has
        // been idled.
        OpenCartonsDialog dialog = (OpenCartonsDialog) packing.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        View view = dialog.requireView();
        assertEquals("00110", ((TextView) view.findViewById(R.id.carton_value)).getText().toString());
        // One open carton is left because 00212 was packed above. The group and child below show
        // only 00213.
        assertEquals("1", ((TextView) view.findViewById(R.id.cartonCount_value)).getText().toString());
        ExpandableListView cartons = view.findViewById(R.id.expandableListView);
        assertEquals(1, cartons.getExpandableListAdapter().getGroupCount());
        // The child row is built straight from the adapter with a throwaway parent, so it can be
        // read and clicked without laying out the list.
        View child = cartons.getExpandableListAdapter().getChildView(0, 0, true, null, new FrameLayout(packing));
        assertEquals("00213", ((TextView) child.findViewById(R.id.child_carton_val)).getText().toString());
        assertEquals("PACKED", ((TextView) child.findViewById(R.id.child_status_val)).getText().toString());
        child.findViewById(R.id.markPackedBtn).performClick();
        String second = waitForRequests("PUT", "/CartonPacking/MasterPackUnpack", 2).body;
        // After Mark Packed both children are YES, so no "packed":"NO" remains in the second PUT.
        assertTrue(second, second.contains("\"cartonNumber\":\"00213\",\"cartonStatusType\":\"PACKED\",\"typeOfPackage\":\"BOX\",\"packed\":\"YES\"")
                && !second.contains("\"packed\":\"NO\""));
        waitFor("dialog closed", () -> packing.getSupportFragmentManager().findFragmentByTag("FragmentDialog") == null);
        waitFor("no open cartons", () -> screenText(packing).contains("Open Cartons - 0"));
    }
}
