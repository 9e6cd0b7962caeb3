/*
 * Tests Count By Locations against the stubbed server, with a control record that allows aborting
 * from a related count. A typed location is submitted by the keyboard send action, and the lookup
 * request is checked with the location upper-cased. Tapping a product row or scanning a product
 * starts CheckCountsActivity; the product, location and quantity steps there send a cycle count
 * PUT, and the intent back asks the list to drop the counted row. A blank location gets a field
 * error, and a location with no products gets a toast.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.checkcounts.CheckCountsActivity;
import com.weltador.eclipse.wmsapp.checkcounts.CountingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wmsstub.WmsStandIn;

/** J25 Count By Locations: a location's products, each counted as an immediate count in Check Counts. */
public class CountByLocationsTest extends CountingTestBase {

    /**
     * The control record is stubbed before countingDashboard, because the dashboard loads it on
     * the way in.
     */
    private CountByLocationsActivity openAt(String location) throws Exception {
        countingControlRecord(true);
        clickTile(countingDashboard(), "Count By Locations");
        CountByLocationsActivity screen = Robolectric.buildActivity(CountByLocationsActivity.class, waitForStarted(CountByLocationsActivity.class)).setup().get();
        EditText field = screen.findViewById(R.id.location);
        field.setText(location);
        // The keyboard send action is what submits the location; no button is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return screen;
    }

    @Test
    public void locationListsItsProductsAndACountedProductLeavesTheList() throws Exception {
        CountByLocationsActivity screen = openAt("c-10-01");
        // Typed as c-10-01, the location goes out upper-cased as C-10-01, with an empty productId
        // and page 1 of 25 rows.
        waitForRequest("GET", "/WarehouseTasks/CycleCountLocations?branchId=BR1&location=C-10-01&productId=&startPage=1&pageSize=25");
        RecyclerView rows = screen.findViewById(R.id.listView);
        waitFor("product rows", () -> rows.getAdapter().getItemCount() == 2);
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("Hex bolt M8 x 40") && shown.contains("Spring pin 4 x 20"));

        row(rows, 0).performClick();
        Intent start = waitForStarted(CheckCountsActivity.class);
        // The calledActivity extra tells Check Counts it was opened from this screen, and the
        // count then returns here.
        assertEquals("CountByLocations", start.getStringExtra("calledActivity"));
        CheckCountsActivity counts = Robolectric.buildActivity(CheckCountsActivity.class, start).setup().get();
        assertEquals("4101", text(counts, R.id.productIDValue));
        assertEquals("C-10-01", text(counts, R.id.productLocationValue));

        // The steps are product, then location, then quantity; the location is only entered once
        // the screen asks for it.
        enter(counts, "4101");
        waitFor("location step", () -> screenText(counts).contains("Scan Location"));
        enter(counts, "C-10-01");
        enter(counts, "5");
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CycleCountTask/4101");
        // The location goes out as fullLocation S~C-10-01 with status P, and the quantity 5 is
        // sent as a number.
        assertTrue(put.body, put.body.contains("\"quantity\":5") && put.body.contains("\"fullLocation\":\"S~C-10-01\"") && put.body.contains("\"locationStatus\":\"P\""));
        waitFor("completed toast", () -> ShadowToast.showedToast("Cycle Count for 4101 is complete."));

        Intent back = waitForStarted(CountByLocationsActivity.class);
        // removeIndex in the return intent is what makes the rebuilt screen show one row: the
        // counted 4101 row is gone and Spring pin remains.
        assertTrue(back.getBooleanExtra("removeIndex", false));
        CountByLocationsActivity again = Robolectric.buildActivity(CountByLocationsActivity.class, back).setup().get();
        RecyclerView left = again.findViewById(R.id.listView);
        assertEquals(1, left.getAdapter().getItemCount());
        assertTrue(screenText(again).contains("Spring pin 4 x 20"));
        assertFalse(screenText(again).contains("Hex bolt M8 x 40"));
    }

    @Test
    public void scannedProductOpensItsCountDirectly() throws Exception {
        CountByLocationsActivity screen = openAt("C-10-01");
        RecyclerView rows = screen.findViewById(R.id.listView);
        waitFor("product rows", () -> rows.getAdapter().getItemCount() == 2);
        shadowOf(screen).clickMenuItem(R.id.scanner);
        scan(latestDialog().findViewById(R.id.input), "4101");
        // A scanned product is looked up first, then the location is queried again with productId
        // 4101, and its count opens with no row tap.
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&&ScanId=4101&CheckForPO=false");
        waitForRequest("GET", "/WarehouseTasks/CycleCountLocations?branchId=BR1&location=C-10-01&productId=4101&startPage=1&pageSize=25");
        Intent start = waitForStarted(CheckCountsActivity.class);
        assertEquals(4101, start.getIntExtra("productId", 0));
        assertEquals("C-10-01", start.getStringExtra("location"));
    }

    @Test
    public void emptyLocationIsRefusedAndAnEmptyLocationSaysSo() throws Exception {
        // Two spaces count as an empty location and give the field error.
        CountByLocationsActivity screen = openAt("  ");
        TextInputLayout layout = screen.findViewById(R.id.locationLayout);
        assertEquals("Invalid location.Please provide a valid location.", layout.getError().toString());

        // An empty cycleLocList for Z-00-00 gives the no-products toast in place of a list.
        doc("GET", "WarehouseTasks/CycleCountLocations@branchId=BR1&location=Z-00-00&productId=&startPage=1&pageSize=25",
                "{\"counts\": 0, \"pageSize\": 25, \"startPage\": 1, \"cycleLocList\": []}");
        EditText field = screen.findViewById(R.id.location);
        field.setText("Z-00-00");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForRequest("GET", "/WarehouseTasks/CycleCountLocations?branchId=BR1&location=Z-00-00");
        waitFor("no products toast", () -> ShadowToast.showedToast("Could not find any products in this location."));
    }
}
