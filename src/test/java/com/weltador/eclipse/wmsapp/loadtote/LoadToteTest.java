/*
 * Tests the Load Tote screen under Robolectric against the stub server, from the Load Truck sheet
 * through assigning a tote to loading it on a truck. openLoadTote scans T300 into the sheet, waits
 * for the directed lookup GET and builds the started activity. The screen then sends PUTs to the
 * tote's path: one that assigns the tote, then one that loads it after a matching truck scan.
 * Tests script replies with doc before the request that uses them and answer confirmation dialogs
 * through answer.
 */
package com.weltador.eclipse.wmsapp.loadtote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J39 Load Tote: Load Truck sheet, directed tote scan, tote assigned, truck scan loads it. */
public class LoadToteTest extends ToteCartonTestBase {

    /**
     * Lookup reply for a tote, T301, whose status is PICKED; scanned in the sheet, it brings up
     * the cannot-load message.
     */
    private static final String TOTE_T301 = "{\"branchId\":\"BR1\",\"manifestId\":\"M100\",\"shipVia\":\"TRUCK1\",\"updateKey\":\"K1\",\"normalLoadStatus\":\"STAGED\",\"undirected\":false,"
            + "\"totes\":[{\"stopPosition\":2,\"location\":\"DOCK1\",\"toteName\":\"T301\",\"toteId\":\"T301\",\"status\":\"PICKED\",\"truckId\":\"\",\"loadableStatus\":\"\","
            + "\"orderInfo\":[{\"orderId\":\"S3001\",\"shipToName\":\"Acme Supply\"}],\"orderInPicking\":false,\"isOrderPremature\":false,\"minimumLevelStatus\":\"\",\"isToteOutOfSequence\":false}]}";

    private LoadToteActivity openLoadTote() {
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.loadTote);
        scanInSheet("T300");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadTote?id=T300&branchId=BR1&undirected=false");
        return Robolectric.buildActivity(LoadToteActivity.class, waitForStarted(LoadToteActivity.class)).setup().get();
    }

    /**
     * The prompt last put into the header. Robolectric's ViewAnimator shadow keeps its own displayed
     * index, so getCurrentView() is not the view TextSwitcher.setText wrote into: look at both.
     */
    private static boolean headerShows(LoadToteActivity screen, String prompt) {
        TextSwitcher header = screen.findViewById(R.id.header_label);
        // Either child can match, so a prompt written just before the current one also counts as
        // shown.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (prompt.equals(((TextView) header.getChildAt(i)).getText().toString())) return true;
        }
        return false;
    }

    /**
     * A cleared error comes back as the text "null" through String.valueOf.
     */
    private static String fieldError(LoadToteActivity screen) {
        return String.valueOf(((TextInputLayout) screen.findViewById(R.id.scanFieldLayout)).getError());
    }

    /**
     * The wait is for an AlertDialog that has the message, so a progress dialog shown first is
     * never the one clicked.
     */
    private void answer(String message, int button) {
        waitFor("dialog " + message, () -> latestDialog() instanceof AlertDialog && dialogText(latestDialog()).contains(message));
        ((AlertDialog) latestDialog()).getButton(button).performClick();
    }

    @Test
    public void directedToteIsAssignedThenLoadedOnTruck() throws Exception {
        LoadToteActivity screen = openLoadTote();
        // Opening the directed tote assigns it at once: the first PUT carries actionFlag 1, truck
        // TRUCK1 and manifest M100.
        String body = waitForRequest("PUT", "/WarehouseLoadTasks/LoadTote/T300").body;
        assertTrue(body, body.contains("\"actionFlag\":1") && body.contains("\"truckId\":\"TRUCK1\"") && body.contains("\"manifestId\":\"M100\""));
        waitFor("truck prompt", () -> headerShows(screen, "Scan Truck ID"));
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("T300") && shown.contains("S3000") && shown.contains("DOCK1") && shown.contains("TRUCK1"));

        // Any truck other than TRUCK1 is refused on the field, without a request.
        scan(screen.findViewById(R.id.scan_input), "TRUCK9");
        assertEquals("Truck ID does not match. Please provide a valid input.", fieldError(screen));

        // The load reply lists no totes, which leads to the fully-loaded message for M100.
        doc("PUT", "WarehouseLoadTasks/LoadTote/T300", "{\"branchId\":\"BR1\",\"manifestId\":\"M100\",\"shipVia\":\"TRUCK1\",\"undirected\":false,\"totes\":[]}");
        scan(screen.findViewById(R.id.scan_input), "TRUCK1");
        // The second PUT to T300 is the load: actionFlag 0 with continueOnLoading true.
        body = waitForRequests("PUT", "/WarehouseLoadTasks/LoadTote/T300", 2).body;
        assertTrue(body, body.contains("\"actionFlag\":0") && body.contains("\"continueOnLoading\":true"));
        waitFor("fully loaded", () -> dialogText(latestDialog()).contains("Manifest M100 is fully loaded."));
    }

    /** Order still in picking asks first (No starts over); a tote scanned in the sheet that is not loadable is refused. */
    @Test
    public void confirmationsBeforeAToteIsAssigned() throws Exception {
        // The single tote's order is still in picking, so a question comes up before any
        // assignment.
        doc("GET", "WarehouseLoadTasks/LoadTote", "{\"branchId\":\"BR1\",\"manifestId\":\"M100\",\"shipVia\":\"TRUCK1\",\"updateKey\":\"K1\",\"normalLoadStatus\":\"STAGED\",\"undirected\":false,"
                + "\"totes\":[{\"stopPosition\":1,\"location\":\"DOCK1\",\"toteName\":\"T300\",\"toteId\":\"T300\",\"status\":\"STAGED\",\"truckId\":\"\",\"loadableStatus\":\"STAGED\","
                + "\"orderInfo\":[{\"orderId\":\"S3000\",\"shipToName\":\"Acme Supply\"}],\"orderInPicking\":true,\"isOrderPremature\":false,\"minimumLevelStatus\":\"\",\"isToteOutOfSequence\":false}]}");
        doc("GET", "WarehouseLoadTasks/LoadTote@id=T301&branchId=BR1&undirected=false", TOTE_T301);
        LoadToteActivity screen = openLoadTote();
        // No goes back to the tote scan step without assigning anything.
        answer("Order still in Picking. Continue ?", DialogInterface.BUTTON_NEGATIVE);
        waitFor("tote prompt", () -> headerShows(screen, "Scan Tote ID"));

        // T301 is PICKED, so it is refused after OK. No PUT is sent for either tote.
        scanInSheet("T301");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadTote?id=T301&branchId=BR1&undirected=false");
        answer("Tote still in PICKED. Cannot Load.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method.equals("PUT")));
    }

    /** A tote name that is not on the manifest is refused on the screen's scan field. */
    @Test
    public void toteNotInTheSequenceIsRefused() throws Exception {
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.loadTote);
        // A manifest ID in the sheet opens the screen at the tote scan step.
        scanInSheet("M100");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadTote?id=M100&branchId=BR1&undirected=false");
        LoadToteActivity screen = Robolectric.buildActivity(LoadToteActivity.class, waitForStarted(LoadToteActivity.class)).setup().get();
        assertTrue(headerShows(screen, "Scan Tote ID"));
        scan(screen.findViewById(R.id.scan_input), "T999");
        assertEquals("Scanned tote name is not a part of this sequence. Please provide a valid input.", fieldError(screen));
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method.equals("PUT")));
    }

    /** After the truck scan loads the second tote of a manifest, the screen shows the tote that is left. */
    @Test
    public void afterTheTruckScanTheRemainingToteIsShown() throws Exception {
        // One tote's JSON is copied by text replacement, giving LT1 at stop 1 with order S3001 and
        // LT2 at stop 2 with order S3002. manifest stays open so it can be closed with one tote or
        // both.
        String lt1 = "{\"stopPosition\":1,\"location\":\"DOCK1\",\"toteName\":\"LT1\",\"toteId\":\"LT1\",\"status\":\"STAGED\",\"truckId\":\"\",\"loadableStatus\":\"STAGED\","
                + "\"orderInfo\":[{\"orderId\":\"S3001\",\"shipToName\":\"Acme Supply\"}],\"orderInPicking\":false,\"isOrderPremature\":false,\"minimumLevelStatus\":\"\",\"isToteOutOfSequence\":false}";
        String manifest = "{\"branchId\":\"BR1\",\"manifestId\":\"M200\",\"shipVia\":\"TRUCK1\",\"updateKey\":\"K1\",\"normalLoadStatus\":\"STAGED\",\"undirected\":false,\"totes\":[" + lt1;
        String both = manifest + "," + lt1.replace("LT1", "LT2").replace("S3001", "S3002").replace("\"stopPosition\":1", "\"stopPosition\":2") + "]}";
        doc("GET", "WarehouseLoadTasks/LoadTote@id=M200&branchId=BR1&undirected=false", both);
        // Assigning LT2 returns both totes unchanged.
        doc("PUT", "WarehouseLoadTasks/LoadTote/LT2", both);
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.loadTote);
        scanInSheet("M200");
        waitForRequest("GET", "/WarehouseLoadTasks/LoadTote?id=M200&branchId=BR1&undirected=false");
        LoadToteActivity screen = Robolectric.buildActivity(LoadToteActivity.class, waitForStarted(LoadToteActivity.class)).setup().get();
        scan(screen.findViewById(R.id.scan_input), "LT2");
        waitForRequest("PUT", "/WarehouseLoadTasks/LoadTote/LT2");
        waitFor("truck prompt", () -> headerShows(screen, "Scan Truck ID"));

        // The load reply keeps only LT1, so the screen is left with that tote.
        doc("PUT", "WarehouseLoadTasks/LoadTote/LT2", manifest + "]}");
        scan(screen.findViewById(R.id.scan_input), "TRUCK1");
        waitForRequests("PUT", "/WarehouseLoadTasks/LoadTote/LT2", 2);
        waitForRequest("PUT", "/WarehouseLoadTasks/LoadTote/LT2"); // and its answer handled
        // The remaining tote LT1 and its order S3001 fill the fields.
        assertEquals("LT1", ((TextView) screen.findViewById(R.id.toteIDValue)).getText().toString());
        assertEquals("S3001", ((TextView) screen.findViewById(R.id.orderValue)).getText().toString());
    }
}
