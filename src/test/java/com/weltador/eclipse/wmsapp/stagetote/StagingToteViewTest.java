/*
 * Drives the staging tote screen from the dashboard's Staging tile and checks the requests it
 * sends, its toasts and the activities it starts. open() turns on advanced stage select, taps the
 * tile, builds StageToteActivity from the started intent and waits for the two-invoice tote list.
 * Each test first calls loggedIn with no unstaged warning, no final-location scan and no pick
 * ticket on close, and may serve extra documents before open(). count() tallies requests by exact
 * path and query; the close-all test uses it to detect the list reload.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.closetask.CloseTaskActivity;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.stagetask.StagingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wmsstub.WmsStandIn;

/** J22 Staging tote view (StageToteActivity, Settings' advanced stage select on). */
public class StagingToteViewTest extends StagingTestBase {

    private StageToteActivity open() throws Exception {
        // Set before the tile tap, because the assertion below expects the tile to lead to
        // StageToteActivity rather than another staging screen.
        prefs().edit().putBoolean("showAdvancedStageSelect", true).commit();
        Intent intent = tapTile("Staging");
        assertEquals(StageToteActivity.class.getName(), intent.getComponent().getClassName());
        StageToteActivity totes = Robolectric.buildActivity(StageToteActivity.class, intent).setup().get();
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH");
        RecyclerView list = totes.findViewById(R.id.toteScanRecyclerView);
        // Both invoices, S2001.0001 and S2002.0001, must be in the adapter before a test taps rows
        // or closes orders.
        waitFor("invoices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return totes;
    }

    private long count(String method, String pathAndQuery) {
        // Path and query are joined with "?" and compared whole. So
        // "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH" counts only list loads, not tote
        // or order look-ups, which add parameters.
        return server.getRequests().stream().filter(r -> r.method.equals(method) && (r.path + "?" + r.query).equals(pathAndQuery)).count();
    }

    @Test
    public void showsMyTotesExpandsToAllAndAScannedToteOpensItsOrderAndBackReturnsHere() throws Exception {
        loggedIn("No", "Never", false);
        StageToteActivity totes = open();
        RecyclerView list = totes.findViewById(R.id.toteScanRecyclerView);
        layout(list);
        String mine = screenText(totes);
        // The first view lists only the user's own totes: TOTE10, TOTE11 and location STG9 show,
        // and TOTE12 appears only after the expand menu item.
        assertTrue(mine, mine.contains("S2001.0001") && mine.contains("TOTE10") && mine.contains("TOTE11") && mine.contains("STG9"));
        assertFalse(mine, mine.contains("TOTE12"));

        shadowOf(totes).clickMenuItem(R.id.action_expand);
        layout((RecyclerView) totes.findViewById(R.id.toteScanRecyclerView));
        assertTrue(screenText(totes).contains("TOTE12"));

        ((EditText) totes.findViewById(R.id.stage_tote_scan_input)).setText("TOTE10");
        totes.findViewById(R.id.stage_submitScan).performClick();
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&&tote=TOTE10");
        waitForRequest("GET", "/SalesOrders/Fields?oids=S2001.0001&fields=ShippingInstruction&fields=ShipEntity&fields=ShipVia");
        waitForRequest("GET", "/EntitySearch?id=C100");
        // A one-element array lets the lambda store the started intent, since Java lambdas capture
        // only effectively final locals; the same slot is reused for the back navigation.
        Intent[] next = new Intent[1];
        waitFor("close task", () -> (next[0] = nextStarted()) != null);
        assertEquals(CloseTaskActivity.class.getName(), next[0].getComponent().getClassName());
        CloseTaskOrderDataModel order = next[0].getParcelableExtra("closeTaskOrderData");
        assertEquals("S2001.0001", order.getInvoiceNumber());
        assertEquals("ACME SUPPLY", order.getEntityName());

        CloseTaskActivity close = Robolectric.buildActivity(CloseTaskActivity.class, next[0]).setup().get();
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&orderId=S2001&invoiceNumber=1");
        // Back is judged by the next started intent: leaving the close-task screen is expected to
        // start StageToteActivity.
        close.onBackPressed();
        waitFor("back", () -> (next[0] = nextStarted()) != null);
        assertEquals(StageToteActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Each row is laid out and fetched by position, and the click goes to the row's toteScanLL
     * container; an invoice not in the list fails the test.
     */
    private void tapOrder(RecyclerView list, String invoice) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.toteScanSOTV)).getText().toString().equals(invoice)) {
                row.findViewById(R.id.toteScanLL).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + invoice);
    }

    @Test
    public void anOrderWithNothingLeftToStageOpensNoEarlierOrder() throws Exception {
        loggedIn("No", "Never", false);
        // S2002's order look-up returns no results, so that order has nothing left to stage.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&&orderId=S2002&generationId=1", "{\"results\":[]}");
        StageToteActivity totes = open();
        RecyclerView list = totes.findViewById(R.id.toteScanRecyclerView);
        tapOrder(list, "S2001.0001");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&&orderId=S2001&generationId=1");
        waitFor("close task of S2001", () -> { Intent i = nextStarted(); return i != null && i.getComponent().getClassName().equals(CloseTaskActivity.class.getName()); });

        tapOrder(list, "S2002.0001");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&&orderId=S2002&generationId=1");
        // Only the S2001 look-up from the first tap exists, and nothing new was started, so the
        // second tap did not fall back to the earlier order.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/SalesOrders/Fields") && r.query.startsWith("oids=S2001")).count());
        assertNull(nextStarted());
    }

    @Test
    public void closeAllClosesEachInvoiceSkipsAnUnstagedOneAndReloads() throws Exception {
        loggedIn("No", "Never", false);
        // S2002.0001's close is refused with status 400, so close-all has to carry on past that
        // invoice.
        doc("PUT", "WarehouseTasks/CloseTask/S2002.0001", "{\"_status\":400,\"errors\":[{\"message\":\"Not All Totes Are Staged\"}]}");
        StageToteActivity totes = open();

        shadowOf(totes).clickMenuItem(R.id.action_close_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WmsStandIn.Request first = waitForRequest("PUT", "/WarehouseTasks/CloseTask/S2001.0001");
        // The S2001.0001 close names its tote TOTE10 and sends skipStagedWarningFlag false.
        assertTrue(first.body, first.body.contains("\"tote\":\"TOTE10\"") && first.body.contains("\"skipStagedWarningFlag\":false"));
        waitForRequest("PUT", "/WarehouseTasks/CloseTask/S2002.0001");
        // Two list loads, the one from open() and one after the closes, mark the reload.
        waitFor("reload", () -> count("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH") == 2);
        assertTrue(ShadowToast.showedToast("S2001.0001 Closed Successfully"));
        assertFalse(ShadowToast.showedToast("S2002.0001 Closed Successfully"));
    }

    @Test
    public void doneOnChooseAnOrderOpensTheCheckedOrder() throws Exception {
        loggedIn("No", "Never", false);
        // Scanning TOTE11 returns the same two-invoice document as the list, so the tote lies on
        // two orders and a dialog asks which one to open.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&&tote=TOTE11",
                new String(java.nio.file.Files.readAllBytes(data.resolve("GET/WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH.json"))));
        StageToteActivity totes = open();
        ((EditText) totes.findViewById(R.id.stage_tote_scan_input)).setText("TOTE11");
        totes.findViewById(R.id.stage_submitScan).performClick();
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&&tote=TOTE11");
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("S2002.0001", choose.getListView().getAdapter().getItem(1));
        String lookUp = "/SalesOrders/Fields?oids=S2002.0001&fields=ShippingInstruction&fields=ShipEntity&fields=ShipVia&fields=PostalCode&fields=ShipToAddress&fields=InternalNotes";
        // the stand-in has no document for S2002's look-up, so it fails and the dialog stays with S2002 checked
        choose.getListView().performItemClick(null, 1, 1);
        waitForRequest("GET", lookUp);

        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("look-up of the checked order on Done", () -> count("GET", lookUp) == 2);
        assertFalse(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.query != null && r.query.startsWith("oids=S2001")));
    }
}
