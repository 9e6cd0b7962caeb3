/*
 * Walks the physical count from the dashboard's count-sheet scan to the PUT of each counted line.
 * openSheet scans sheet 25 and builds the entry screen from the intent it starts;
 * productAndLocation then enters product 4101 and location C-10-01 and waits for the load-in reply
 * that fills the control number. Each count is typed as a quantity, and the body of the PUT to the
 * sheet shows which fields went with it. Replies set with doc beforehand give the other cases: a
 * location with no sheet line, a lot product, an unknown product and the Physical Select list.
 */
package com.weltador.eclipse.wmsapp.physicalcountentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.checkcounts.CountingTestBase;
import com.weltador.eclipse.wmsapp.physicalselect.PhysicalSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wmsstub.WmsStandIn;

/** J26 Physical Count: the dashboard's count-sheet scan, the entry screen and Physical Select. */
public class PhysicalCountTest extends CountingTestBase {

    /** Dashboard tile -> count sheet 25 scanned -> the entry screen. */
    private PhysicalCountEntryActivity openSheet() throws Exception {
        countingControlRecord(true);
        clickTile(countingDashboard(), "Physical Count");
        scanInSheet("25");
        // Scanning 25 loads that count task for branch BR1 before the entry screen starts.
        waitForRequest("GET", "/WarehouseTasks/PhysicalCycleCountTask?branchId=BR1&countId=25");
        Intent start = waitForStarted(PhysicalCountEntryActivity.class);
        // The intent carries endControlNum 3, matching the three lines Physical Select lists for
        // this sheet.
        assertEquals(3, start.getIntExtra("endControlNum", 0));
        return Robolectric.buildActivity(PhysicalCountEntryActivity.class, start).setup().get();
    }

    /** Product 4101 and location C-10-01, up to the quantity step. */
    private void productAndLocation(PhysicalCountEntryActivity entry) {
        enter(entry, "4101");
        waitForRequest("GET", "/Products/BasicInformation?&id=4101");
        waitFor("location step", () -> screenText(entry).contains("Scan Location"));
        enter(entry, "C-10-01");
        // Once the location is entered, the screen loads the sheet line for that product and
        // location, with paging values of zero.
        waitForRequest("GET", "/WarehouseTasks/PhysicalCycleCountLoadIn?countId=25&productId=4101&location=C-10-01&startPage=0&startControlNum=0&pageSize=0");
        // The quantity step is reached when the control number is filled from the load-in reply.
        waitFor("quantity step", () -> text(entry, R.id.controlNoValue).length() > 0);
        assertEquals("Done", text(entry, R.id.submitScan));
    }

    @Test
    public void countSheetScanOpensEntryAndAQuantityIsSentForTheSheetLine() throws Exception {
        PhysicalCountEntryActivity entry = openSheet();
        assertTrue(screenText(entry).contains("Aisle C year-end count"));
        productAndLocation(entry);
        assertEquals("Hex bolt M8 x 40", text(entry, R.id.productDescriptionValue));
        // Control number 2 is the sheet line for 4101 at C-10-01.
        assertEquals("2", text(entry, R.id.controlNoValue));
        assertEquals("S", text(entry, R.id.locationTypeTIL));
        assertEquals("EA", text(entry, R.id.uomEditValue));

        enter(entry, "12");
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/PhysicalCycleCountTask/25");
        // The PUT sends the line's product, location, type, unit and control number with the
        // counted 12.
        assertTrue(put.body, put.body.contains("\"productId\":4101") && put.body.contains("\"location\":\"C-10-01\"")
                && put.body.contains("\"locationType\":\"S\"") && put.body.contains("\"uoM\":\"EA\"") && put.body.contains("\"quantity\":12")
                && put.body.contains("\"controlNum\":2") && put.body.contains("\"branchId\":\"BR1\""));
        waitFor("completed toast", () -> ShadowToast.showedToast("Physical Cycle Count Completed for 4101"));
        // After a count the screen goes back to the product step for the next one.
        assertTrue(screenText(entry).contains("Scan Product"));
    }

    @Test
    public void aNewLineCountedAfterASheetLineIsSentWithoutItsControlNumber() throws Exception {
        // C-10-02 passes the location check, but the sheet has no line for 4101 there, so load-in
        // answers 400.
        doc("GET", "WarehouseLocationCheck@Location=C-10-02&BranchId=BR1", "{\"location\": \"C-10-02\"}");
        doc("GET", "WarehouseTasks/PhysicalCycleCountLoadIn@countId=25&productId=4101&location=C-10-02&startPage=0&startControlNum=0&pageSize=0",
                "{\"_status\": 400, \"errors\": [{\"message\": \"Invalid product.No count id found for product 4101\"}]}");
        PhysicalCountEntryActivity entry = openSheet();
        productAndLocation(entry);
        enter(entry, "12");
        waitFor("first count", () -> ShadowToast.showedToast("Physical Cycle Count Completed for 4101"));

        enter(entry, "4101");
        waitFor("location step", () -> text(entry, R.id.productIDValue).equals("4101"));
        enter(entry, "C-10-02");
        // Without a sheet line the control number shows *New*.
        waitFor("new line", () -> text(entry, R.id.controlNoValue).equals("*New*"));
        enter(entry, "5");
        // The wait counts PUTs, and reduce keeps the last one, which is the second count.
        waitFor("second count", () -> server.getRequests().stream().filter(r -> r.method.equals("PUT")).count() == 2);
        WmsStandIn.Request put = server.getRequests().stream().filter(r -> r.method.equals("PUT")).reduce((a, b) -> b).get();
        // The new line's body has no controlNum at all, so the 2 from the first count does not
        // carry over.
        assertTrue(put.body, put.body.contains("\"location\":\"C-10-02\"") && put.body.contains("\"quantity\":5") && !put.body.contains("controlNum"));
    }

    @Test
    public void aLotCountedForOneProductIsNotSentWithTheNextProduct() throws Exception {
        // Product 4105 is lot-tracked, with isLot Y, and its load-in is keyed by lot L5 with
        // control number 3.
        doc("GET", "WarehouseScan@BranchId=BR1&&ScanId=4105&CheckForPO=false", "{\"products\": [{\"id\": \"4105\"}]}");
        doc("GET", "Products/BasicInformation@&id=4105", "{\"results\": [{\"basicInfo\": [{\"key\": \"id\", \"value\": \"4105\"},"
                + " {\"key\": \"description\", \"value\": \"Lock nut M8\"}, {\"key\": \"uom-EA\", \"value\": \"1\"}]}]}");
        doc("GET", "WarehouseTasks/LocationMaintenance@branchId=BR1&productId=4105",
                "{\"branchId\": \"BR1\", \"productId\": 4105, \"description\": \"Lock nut M8\", \"inventoryUom\": \"EA\", \"isLot\": \"Y\", \"oldLocations\": []}");
        doc("GET", "WarehouseTasks/PhysicalCycleCountLoadIn@countId=25&productId=4105&location=C-10-01&lot=L5&startPage=0&startControlNum=0&pageSize=0",
                "{\"physicalCycleCountId\": \"25\", \"branchId\": \"BR1\", \"warehousePhysicalCycleCountLoadIn\": [{\"productId\": \"4105\", \"productDesc\": \"Lock nut M8\","
                        + " \"fullLocation\": \"S~C-10-01\", \"location\": \"C-10-01\", \"locationType\": \"S\", \"quantity\": 0, \"lot\": \"L5\", \"isLot\": \"Y\","
                        + " \"controlNum\": 3, \"uoM\": \"EA\", \"defaultUoM\": [\"EA\"], \"countId\": 25}]}");
        PhysicalCountEntryActivity entry = openSheet();
        enter(entry, "4105");
        waitFor("location step", () -> text(entry, R.id.productIDValue).equals("4105"));
        enter(entry, "C-10-01");
        // For a lot product a lot step follows the location; the wait is for the location field to
        // be filled.
        waitFor("lot step", () -> text(entry, R.id.productLocationValue).equals("C-10-01"));
        enter(entry, "L5");
        waitFor("quantity step", () -> text(entry, R.id.controlNoValue).equals("3"));
        enter(entry, "4");
        WmsStandIn.Request lotPut = waitForRequest("PUT", "/WarehouseTasks/PhysicalCycleCountTask/25");
        assertTrue(lotPut.body, lotPut.body.contains("\"lot\":\"L5\""));
        waitFor("first count", () -> ShadowToast.showedToast("Physical Cycle Count Completed for 4105"));

        enter(entry, "4101");
        waitFor("location step", () -> text(entry, R.id.productIDValue).equals("4101"));
        enter(entry, "C-10-01");
        waitFor("quantity step", () -> text(entry, R.id.controlNoValue).equals("2"));
        enter(entry, "12");
        waitFor("second count", () -> server.getRequests().stream().filter(r -> r.method.equals("PUT")).count() == 2);
        WmsStandIn.Request put = server.getRequests().stream().filter(r -> r.method.equals("PUT")).reduce((a, b) -> b).get();
        // The next product, 4101, has no lot, and its body carries no lot field, so L5 was cleared
        // between products.
        assertTrue(put.body, put.body.contains("\"productId\":4101") && !put.body.contains("\"lot\""));
    }

    @Test
    public void physicalSelectListsTheSheetAndALineReturnsToEntry() throws Exception {
        PhysicalCountEntryActivity entry = openSheet();
        // Physical Select is opened from the entry screen's menu.
        shadowOf(entry).clickMenuItem(R.id.action_physical_select);
        Intent start = waitForStarted(PhysicalSelectActivity.class);
        PhysicalSelectActivity select = Robolectric.buildActivity(PhysicalSelectActivity.class, start).setup().get();
        // It loads the sheet's lines for page 1, 25 per page.
        waitForRequest("GET", "/WarehouseTasks/PhysicalCycleCountLoadIn?countId=25&startPage=1&pageSize=25");
        RecyclerView rows = select.findViewById(R.id.listView);
        waitFor("sheet lines", () -> rows.getAdapter().getItemCount() == 3);
        assertTrue(screenText(select).contains("Spring pin 4 x 20"));

        // The row at index 2 is product 4102; choosing it starts the entry screen again, marked by
        // controlFrom.
        row(rows, 2).performClick();
        Intent back = waitForStarted(PhysicalCountEntryActivity.class);
        assertEquals("Physical Select", back.getStringExtra("controlFrom"));
        // The rebuilt entry screen starts with that line's product already filled.
        PhysicalCountEntryActivity lineEntry = Robolectric.buildActivity(PhysicalCountEntryActivity.class, back).setup().get();
        assertEquals("4102", text(lineEntry, R.id.productIDValue));
        assertEquals("Flat washer 8mm", text(lineEntry, R.id.productDescriptionValue));
    }

    @Test
    public void quantityAboveTheWarningLevelAsksFirstAndAnUnknownProductIsRefused() throws Exception {
        PhysicalCountEntryActivity entry = openSheet();
        productAndLocation(entry);
        // At 150 the screen asks before sending, while the 12 in the other tests went straight
        // out.
        enter(entry, "150");
        assertTrue(dialogText(latestDialog()).contains("Are you sure the qty is 150 ?"));
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method.equals("PUT")));
        confirmYes();
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/PhysicalCycleCountTask/25");
        // Once confirmed, the body includes byPassPCCQWarningLevelCR set to true.
        assertTrue(put.body, put.body.contains("\"quantity\":150") && put.body.contains("\"byPassPCCQWarningLevelCR\":true"));
        waitFor("back to product step", () -> screenText(entry).contains("Scan Product"));

        // 9999 scans as a product but has no basic information.
        doc("GET", "WarehouseScan@BranchId=BR1&&ScanId=9999&CheckForPO=false", "{\"products\": [{\"id\": \"9999\"}]}");
        doc("GET", "Products/BasicInformation@&id=9999", "{\"results\": []}");
        enter(entry, "9999");
        waitForRequest("GET", "/Products/BasicInformation?&id=9999");
        com.google.android.material.textfield.TextInputLayout field = entry.findViewById(R.id.scanFieldLayout);
        waitFor("product error", () -> field.getError() != null);
        // The refusal shows as an error on the scan field, not as a toast.
        assertEquals("Please enter a valid product", field.getError().toString());
    }
}
