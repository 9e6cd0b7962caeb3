/*
 * Drives the close task screen against the stubbed WMS server: each test logs in, opens staging
 * from a dashboard tile, scans TOTE10 and builds CloseTaskActivity from the intent that scan
 * starts. It stages the tote with package quantities and a location, closes the order, and checks
 * the PUT bodies and the intent back to StageTaskActivity; the misc-staging path adds a
 * final-location dialog. Other tests cover a trimmed location, a branch missing from the
 * quick-pick setting, a wide screen, and the ship ticket, label, tote-contents and order-info
 * actions. Activities are built by hand from captured intents, so each step waits on a request or
 * on view text before it goes on.
 */
package com.weltador.eclipse.wmsapp.closetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.stagetask.StageTaskActivity;
import com.weltador.eclipse.wmsapp.stagetask.StagingTestBase;
import com.weltador.eclipse.wmsapp.util.BaseTabbedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;

import wmsstub.WmsStandIn;

/** J23 close task: staging totes, package quantities, close (with the final-location sheet), labels, ship ticket, tote contents, order info. */
public class CloseTaskTest extends StagingTestBase {

    /** Scans TOTE10 on the staging screen the tile opens and starts the close task screen it asks for. */
    private CloseTaskActivity openFrom(String tile) {
        // The tile name picks the staging screen's mode, and the close screen it opens differs
        // with it, as the two close tests show.
        StageTaskActivity stage = Robolectric.buildActivity(StageTaskActivity.class, tapTile(tile)).setup().get();
        ((EditText) stage.findViewById(R.id.tote_scan_input)).setText("TOTE10");
        stage.findViewById(R.id.submitScan).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // keep the intent it found; the assignment inside the condition stores each polled value,
        // so the last one is the non-null intent that ended the wait.
        Intent[] next = new Intent[1];
        waitFor("close task", () -> (next[0] = nextStarted()) != null);
        CloseTaskActivity close = Robolectric.buildActivity(CloseTaskActivity.class, next[0]).setup().get();
        // The tote list loads after setup returns, so the screen is only handed back once TOTE10
        // shows in the tote number view.
        waitFor("totes", () -> "TOTE10".contentEquals(((TextView) close.findViewById(R.id.toteNumber)).getText()));
        return close;
    }

    /**
     * Same capture trick as openFrom, for any screen the activity starts next, such as the return
     * to staging or the order info tabs.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void stagesTheToteWithItsPackagesThenClosesAndGoesBackToStaging() throws Exception {
        loggedIn("No", "Never", false);
        CloseTaskActivity close = openFrom("Staging");
        // Normal staging fetches the tote task by user and order, while misc staging asks for it
        // by tote with no user, as the other close test expects.
        waitForRequest("GET", "/WarehouseTasks/CheckStagedTotes?invoiceNumber=S2001.0001");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&orderId=S2001&invoiceNumber=1");
        String screen = screenText(close);
        assertTrue(screen, screen.contains("S2001.0001") && screen.contains("ACME SUPPLY") && screen.contains("Ready to be Staged")
                && screen.contains("BOX") && screen.contains("PALLET"));

        // With the location field still empty, submitting only shows the toast and goes no
        // further.
        close.findViewById(R.id.submitLocationBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please scan a valid location", lastToast());

        // The first table row is the BOX package; its child at index 1 is the quantity field, and
        // the 2 typed there comes back as packageQuantity 2 in the TotePackages body.
        TableRow packages = (TableRow) ((TableLayout) close.findViewById(R.id.table)).getChildAt(0);
        ((EditText) packages.getChildAt(1)).setText("2");
        ((EditText) close.findViewById(R.id.locationET)).setText("STG1");
        close.findViewById(R.id.submitLocationBtn).performClick();
        // Package quantities are sent before the location update, and the test waits for them in
        // that order.
        WmsStandIn.Request qty = waitForRequest("PUT", "/WarehouseTasks/TotePackages/TOTE10");
        assertTrue(qty.body, qty.body.contains("{\"packageType\":\"BOX\",\"packageQuantity\":2}") && qty.body.contains("\"invoiceNumber\":\"S2001.0001\""));
        WmsStandIn.Request stage = waitForRequest("PUT", "/WarehouseTasks/ToteTask/TOTE10");
        assertTrue(stage.body, stage.body.contains("\"location\":\"STG1\"") && stage.body.contains("\"updateLocationOnly\":false"));
        // The stage column text turns to Staged only after the location PUT is answered.
        waitFor("staged", () -> "Staged".contentEquals(((TextView) close.findViewById(R.id.locStage)).getText()));

        close.findViewById(R.id.closeBtn).performClick();
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CloseTask/S2001.0001");
        // On the normal staging path no final location is asked for, so the tote goes out with an
        // empty finalLocation and an empty printer ID.
        assertTrue(put.body, put.body.contains("\"totes\":[{\"tote\":\"TOTE10\",\"finalLocation\":\"\"}]") && put.body.contains("\"printerID\":\"\""));
        Intent back = started();
        assertEquals("S2001 Closed Successfully", lastToast());
        assertEquals(StageTaskActivity.class.getName(), back.getComponent().getClassName());
        // The extra is false here and true after a misc staging close, which is how the staging
        // screen learns which mode to reopen in.
        assertFalse(back.getBooleanExtra("controlFromMiscStaging", false));
    }

    @Test
    public void stagingSendsTheTypedLocationTrimmed() throws Exception {
        loggedIn("No", "Never", false);
        CloseTaskActivity close = openFrom("Staging");
        ((EditText) close.findViewById(R.id.locationET)).setText("  STG1 ");
        close.findViewById(R.id.submitLocationBtn).performClick();
        WmsStandIn.Request stage = waitForRequest("PUT", "/WarehouseTasks/ToteTask/TOTE10");
        assertTrue(stage.body, stage.body.contains("\"location\":\"STG1\""));
    }

    @Test
    public void opensWhenTheQuickPickSettingHasNoEntryForTheBranch() throws Exception {
        loggedIn("No", "Never", false);
        String record = new String(Files.readAllBytes(data.resolve("GET/WarehouseSystemSettings.json")));
        // Swapping the BR1 entry for an empty object leaves the setting with no value for the
        // logged-in branch; the screen must still load the order.
        doc("GET", "WarehouseSystemSettings", record.replace("\"rfAutomaticallyStageAndCloseQuickPicks\":{\"BR1\":false}", "\"rfAutomaticallyStageAndCloseQuickPicks\":{}"));
        CloseTaskActivity close = openFrom("Staging");
        assertTrue(screenText(close).contains("S2001.0001"));
    }

    /**
     * The qualifier gives a 720dp-wide screen, where the order number is expected in the toolbar
     * rather than in the narrow layout.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void aWideScreenShowsTheOrderInTheToolbar() throws Exception {
        loggedIn("No", "Never", false);
        CloseTaskActivity close = openFrom("Staging");
        String screen = screenText(close);
        assertTrue(screen, screen.contains("S2001.0001"));
    }

    @Test
    public void miscStagingCloseAsksForTheFinalLocationAndReturnsToMiscStaging() throws Exception {
        loggedIn("No", "Order", false);
        CloseTaskActivity close = openFrom("Misc Staging");
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&orderId=S2001&invoiceNumber=1&tote=TOTE10");

        close.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing from misc staging shows CloseToteDialogFragment first; the close request is only
        // sent after its positive button.
        dialogFragment(close, CloseToteDialogFragment.class);
        AlertDialog finalLocation = (AlertDialog) ShadowDialog.getLatestDialog();
        // The final-location field arrives filled with DOCK1, and accepting it unchanged sends
        // that value for TOTE10.
        assertEquals("DOCK1", ((EditText) finalLocation.findViewById(R.id.QtyValue)).getText().toString());
        finalLocation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CloseTask/S2001.0001");
        assertTrue(put.body, put.body.contains("{\"tote\":\"TOTE10\",\"finalLocation\":\"DOCK1\"}") && put.body.contains("\"updateLocationOnly\":false"));
        Intent back = started();
        assertEquals("All Totes are scanned successfully ", lastToast());
        assertEquals(StageTaskActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("controlFromMiscStaging", false));

        // The request count taken here shows that building the misc staging screen from the return
        // intent sends no new request.
        int before = server.getRequests().size();
        StageTaskActivity misc = Robolectric.buildActivity(StageTaskActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(misc.isMiscStaging());
        assertEquals(before, server.getRequests().size());
    }

    @Test
    public void printsShipTicketAndLabelsAndShowsToteContentsAndOrderInfo() throws Exception {
        loggedIn("No", "Never", false);
        String order = new String(Files.readAllBytes(data.resolve("GET/WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&orderId=S2001&invoiceNumber=1.json")));
        // replaceFirst is called twice, so the first two zero package quantities become 2 and then
        // 1; allTotesStaged is set true as well.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&userId=JSMITH&orderId=S2001&invoiceNumber=1", order
                .replace("\"allTotesStaged\": false", "\"allTotesStaged\": true")
                .replaceFirst("\"packageQuantity\": 0", "\"packageQuantity\": 2").replaceFirst("\"packageQuantity\": 0", "\"packageQuantity\": 1"));
        CloseTaskActivity close = openFrom("Staging");

        close.findViewById(R.id.printShipBtn).performClick();
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=SALES.SHIP");
        // The printer list shows only after the PrinterForms reply, under the tag FragmentDialog,
        // so the wait checks that tag's fragment type.
        waitFor("printers", () -> close.getSupportFragmentManager().findFragmentByTag("FragmentDialog") instanceof PrinterListDialogFragment);
        dialogFragment(close, PrinterListDialogFragment.class).getView().findViewById(R.id.printer_print).performClick();
        WmsStandIn.Request ticket = waitForRequest("POST", "/WarehouseTasks/PrintTicket/S2001.0001");
        assertTrue(ticket.body, ticket.body.contains("\"printerID\":\"LP1\"") && ticket.body.contains("\"orderId\":\"S2001.0001\""));
        waitFor("snackbar", () -> screenText(close).contains("Ship Ticket Successfully Printed."));

        close.findViewById(R.id.printLabelButton).performClick();
        ArrayList<PrintOrderList> labels = dialogFragment(close, LabelPrintDialogFragment.class).getArguments().getParcelableArrayList("ordersToBePrinted");
        // The 3 expected here is the sum of the 2 and 1 package quantities written into the order
        // response above.
        assertEquals(3, (int) labels.get(0).getPrintQuantity());
        // Dismissing and idling the main looper removes the dialog before the next click, so later
        // dialogFragment lookups do not find this one.
        dialogFragment(close, LabelPrintDialogFragment.class).dismiss(); shadowOf(Looper.getMainLooper()).idle();

        // Tapping the tote number fetches the tote by ID alone and shows its contents in an
        // expandable list.
        close.findViewById(R.id.toteNumber).performClick();
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&userId=JSMITH&tote=TOTE10");
        ToteContentsDialogFragment contents = dialogFragment(close, ToteContentsDialogFragment.class);
        ExpandableListView groups = contents.getView().findViewById(R.id.expandableListView);
        waitFor("tote contents", () -> groups.getExpandableListAdapter() != null);
        // The group label holds the invoice number and the following field with the spacing
        // exactly as the adapter builds it.
        assertEquals("S2001.0001      UPS", groups.getExpandableListAdapter().getGroup(0));
        assertEquals("TOTE10", ((TextView) contents.getView().findViewById(R.id.toteInfoDialogTitle)).getText().toString());
        contents.dismiss(); shadowOf(Looper.getMainLooper()).idle();

        // The information menu item opens BaseTabbedActivity, which shows the order's customer
        // details and a one-item list.
        shadowOf(close).clickMenuItem(R.id.information);
        Intent info = started();
        assertEquals(BaseTabbedActivity.class.getName(), info.getComponent().getClassName());
        BaseTabbedActivity tabs = Robolectric.buildActivity(BaseTabbedActivity.class, info).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = screenText(tabs);
        assertTrue(screen, screen.contains("ACME SUPPLY") && screen.contains("Atlanta") && screen.contains("Dock door 3"));
        RecyclerView items = tabs.findViewById(R.id.pickingItemListRecyclerView);
        assertEquals(1, items.getAdapter().getItemCount());
        String rows = layoutAndText(tabs, items);
        assertTrue(rows, rows.contains("PVC ELBOW 1/2"));
    }

    /**
     * The list is laid out first, because only laid-out children exist to be read; text then comes
     * from those attached child views, not from the adapter.
     */
    private String layoutAndText(BaseTabbedActivity tabs, RecyclerView items) {
        layout(items);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) collectText(items.getChildAt(i), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text on its own line, so nested
     * row layouts are read in full.
     */
    private static void collectText(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectText(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }
}
