/*
 * Drives the Location Maint screens end to end under Robolectric: each test opens the dashboard,
 * picks the tile, scans product 2001 and follows the screen that starts, then checks the requests
 * the test server received. openEditScreen waits for the scan, location and product-information
 * requests and for row B-02-03 to appear, so later steps find the rows already bound. Tests that
 * need other server data call doc before opening the screen, because the replies are read while
 * the screen loads. locations2001 supplies the canned location document so a test can change one
 * field of it. Edits are typed into row views, confirmed through the latest AlertDialog, and
 * judged by the JSON body of the PUT they send.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import wmsstub.WmsStandIn;

/** J27 Location Maint: dashboard tile, product scan, the three tabs, save, add, delete, row editor, cycle count, view-only. */
public class LocationMaintTest extends LocationJobsBase {

    /**
     * Runs the edit-mode path for product 2001 and returns the screen once row B-02-03 is drawn,
     * which means the location reply has been bound; the three request waits also confirm that the
     * scan, location and product-information calls were made.
     */
    private LocationViewMaintActivity openEditScreen() {
        DashBoardActivity dash = dashboard();
        tileAndScan(dash, "Location Maint", "2001");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&&ScanId=2001&CheckForPO=false");
        LocationViewMaintActivity screen = follow(LocationViewMaintActivity.class);
        waitForRequest("GET", "/WarehouseTasks/LocationMaintenance?branchId=BR1&productId=2001");
        waitForRequest("GET", "/Products/BasicInformation?&id=2001");
        waitFor("locations shown", () -> screenText(screen).contains("B-02-03"));
        return screen;
    }

    @Test
    public void tileScanShowsTabsAndSavesOnHand() {
        LocationViewMaintActivity screen = openEditScreen();
        String text = screenText(screen);
        assertTrue(text, text.contains("WIDGET 3/4 IN") && text.contains("2001") && text.contains("A-01-01")
                && text.contains("Detail") && text.contains("Min/Max") && text.contains("Status"));

        // A-01-01 on hand 10 -> 12, then Save: the net change is asked first.
        TextView onHand = (TextView) find(screen.getWindow().getDecorView(), "10");
        // find picks the view whose text is 10, the on hand of A-01-01, so typing 12 makes a net
        // change of 12 − 10 = 2.
        onHand.setText("12");
        shadowOf(screen).clickMenuItem(R.id.save);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The asked change is the new on hand minus the old, 12 − 10, printed as a double, hence
        // 2.0.
        assertEquals("Changing Onhand by Qty of 2.0", dialogMessage(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The PUT goes to the product's path and lists the edited row under newLocations, with the
        // quantity written as a whole number.
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001");
        assertTrue(put.body, put.body.contains("\"newLocations\":[{\"location\":\"A-01-01\",\"onHandQuantity\":12,"));
        waitFor("saved", () -> ShadowToast.showedToast("Updated Successfully."));
    }

    /** The screen is recreated (a turn of the device): the tabs come back, and a save on Detail refreshes the other two. */
    @Test
    public void tabsComeBackAndSaveWhenTheScreenIsRecreated() {
        // The started intent is caught here and the screen is built by hand rather than through
        // follow, so that its ActivityController can recreate it later.
        tileAndScan(dashboard(), "Location Maint", "2001");
        Intent[] start = new Intent[1];
        // A one-element array holds the intent because the lambda may only capture effectively
        // final locals; the poll stops at the first start of LocationViewMaintActivity.
        waitFor("location screen", () -> (start[0] = nextStarted()) != null
                && start[0].getComponent().getClassName().equals(LocationViewMaintActivity.class.getName()));
        ActivityController<LocationViewMaintActivity> controller = Robolectric.buildActivity(LocationViewMaintActivity.class, start[0]).setup();
        waitFor("locations shown", () -> screenText(controller.get()).contains("B-02-03"));

        // recreate destroys and rebuilds the activity as a configuration change would; the rebuilt
        // screen loads its locations again, so the wait is for the second GET of the same path.
        LocationViewMaintActivity screen = controller.recreate().get();
        waitForNth("GET", "/WarehouseTasks/LocationMaintenance?branchId=BR1&productId=2001", 2);
        waitFor("locations shown again", () -> screenText(screen).contains("B-02-03"));
        ((TextView) find(screen.getWindow().getDecorView(), "10")).setText("12");
        shadowOf(screen).clickMenuItem(R.id.save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001").body;
        assertTrue(body, body.contains("\"newLocations\":[{\"location\":\"A-01-01\",\"onHandQuantity\":12,"));
        waitFor("saved", () -> ShadowToast.showedToast("Updated Successfully."));
        // Both other tabs hold two rows after the Detail save, one per location in the reply.
        assertEquals(2, screen.<RecyclerView>findViewById(R.id.minMaxRecycler).getAdapter().getItemCount());
        assertEquals(2, screen.<RecyclerView>findViewById(R.id.locationViewRecycler).getAdapter().getItemCount());
    }

    @Test
    public void failedSaveOnLeavingDetailKeepsTheEditedOnHand() throws Exception {
        // The PUT is answered with status 400 and an error message, set before the screen opens so
        // the save made on leaving Detail fails.
        doc("PUT", "WarehouseTasks/LocationMaintenance/2001", "{\"_status\": 400, \"errors\": [{\"message\": \"Location is locked\"}]}");
        LocationViewMaintActivity screen = openEditScreen();
        ((TextView) find(screen.getWindow().getDecorView(), "10")).setText("12");
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tabs);
        // Leaving Detail with an unsaved edit asks to save; confirming sends the PUT, and its
        // failure puts the tab back on Detail.
        tabs.getTabAt(1).select();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001");
        waitFor("back on Detail", () -> tabs.getSelectedTabPosition() == 0);
        // The rows are bound again, as a scroll or refresh would, and still show the kept edit.
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.locationRecyclerView);
        // Rebinding sends each visible row through the adapter again, so the check reads the
        // adapter's data rather than text left in the view.
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The first row still reads 12, so the failed save did not throw the edit away.
        assertEquals("12", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onHandValue)).getText().toString());
    }

    @Test
    public void addDeleteAndCycleCount() throws Exception {
        // The add dialog defaults the status from the control record's defaultLocationStatus for the branch.
        doc("GET", "WarehouseSystemSettings", "{\"apiSettings\": {\"sessionTimeOut\": 3600}, \"defaultLocationStatus\": {\"BR1\": \"S\"}}");
        LocationViewMaintActivity screen = openEditScreen();
        View root = screen.getWindow().getDecorView();

        // Add: the FAB opens the binding dialog; an empty location is refused first.
        root.findViewById(R.id.add_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add dialog is a DialogFragment shown under the tag FragmentDialog; idling the main
        // looper first lets the fragment transaction finish so the fragment can be found.
        DialogFragment add = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        View dlg = add.requireView();
        dlg.findViewById(R.id.continueBtn).performClick();
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison.
        assertEquals("Location cannot be empty", String.valueOf(((TextView) dlg.findViewById(R.id.locationValue)).getError()));
        ((TextView) dlg.findViewById(R.id.locationValue)).setText("C-03-01      ");
        ((TextView) dlg.findViewById(R.id.typeDropdown)).setText("S");
        ((TextView) dlg.findViewById(R.id.statusDropdown)).setText("S");
        ((TextView) dlg.findViewById(R.id.qtyValue)).setText("4");
        // The typed location carries trailing spaces, and the body check that follows shows they
        // are trimmed before sending.
        dlg.findViewById(R.id.continueBtn).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001").body;
        // An add sends only the new row and sets autoGetOldLocations, so no oldLocations list
        // appears in the body.
        assertTrue(body, body.contains("\"newLocations\":[{\"location\":\"C-03-01\",\"onHandQuantity\":4,\"locationStatus\":\"S\",\"locationType\":\"S\"")
                && body.contains("\"autoGetOldLocations\":true") && !body.contains("\"oldLocations\":"));
        // The wait ends once the fragment manager no longer holds the tag, that is, when the add
        // dialog has been dismissed.
        waitFor("dialog closed", () -> screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog") == null);

        // Delete B-02-03 from its row sheet.
        click(root, "B-02-03");
        // Clicking a row opens a sheet of actions for that row, read here as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks with the on-hand change, minus the row's whole quantity, so the -5.0
        // reflects B-02-03 holding 5.
        assertEquals("Changing OnHand by Qty of -5.0. Do you wish to delete B-02-03 ?", dialogMessage(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The add already sent one PUT to this path, so the delete is the second.
        body = waitForNth("PUT", "/WarehouseTasks/LocationMaintenance/2001", 2).body;
        // A delete travels in the same PUT, marked on the row with warehouseStatus DELETE.
        assertTrue(body, body.contains("\"warehouseStatus\":\"DELETE\"") && body.contains("\"location\":\"B-02-03\""));

        // Cycle count A-01-01.
        click(root, "A-01-01");
        // The same row sheet offers a cycle count, which asks for confirmation before sending.
        ShadowDialog.getLatestDialog().findViewById(R.id.cycleCount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        body = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/CycleCount?id=2001").body;
        // The cycle count has its own path with the product as the id query; its body names the
        // product and the row by its full location and location key.
        assertTrue(body, body.contains("\"productId\":2001") && body.contains("\"fullLocation\":\"A-01-01~S~\"") && body.contains("\"locationKey\":\"LK1\""));
        // Success here is reported in a snackbar, not a toast.
        waitFor("queued", () -> snackbar(screen).equals("Cycle Count Queued"));
    }

    @Test
    public void rowEditorSavesTheRow() {
        LocationViewMaintActivity screen = openEditScreen();
        click(screen.getWindow().getDecorView(), "A-01-01");
        // Edit in the row sheet opens the single-row editor on its own screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        LocationMaintenanceRowActivity row = follow(LocationMaintenanceRowActivity.class);
        assertTrue(screenText(row), screenText(row).contains("A-01-01"));
        TextView max = row.findViewById(R.id.maxQtyTIL);
        // The editor opens with the row's current maximum of 20.
        assertEquals("20", max.getText().toString());
        max.setText("");
        shadowOf(row).clickMenuItem(R.id.save);
        // An empty maximum is refused with a toast, and the save goes through only after 30 is
        // typed.
        assertEquals("MaxQty cannot be empty", lastToast());
        max.setText("30");
        shadowOf(row).clickMenuItem(R.id.save);
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001").body;
        // The row editor saves through the same PUT path as the list, with
        // updateSubmittedRowIdsOnly set.
        assertTrue(body, body.contains("\"maxQuantity\":30") && body.contains("\"updateSubmittedRowIdsOnly\":true"));
        waitFor("toast", () -> ShadowToast.showedToast("A-01-01 updated successfully."));
        // After saving, the editor starts the location list screen again.
        Intent back = nextStarted();
        assertEquals(LocationViewMaintActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void minMaxSavesBesideARowWithoutLimits() throws Exception {
        // Reads the canned location document, removes every occurrence of that min and max pair,
        // and installs the result before the screen loads.
        doc("GET", "WarehouseTasks/LocationMaintenance@branchId=BR1&productId=2001", locations2001().replace("\"minQuantity\": 0, \"maxQuantity\": 10,", ""));
        LocationViewMaintActivity screen = openEditScreen();
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.minMaxRecycler);
        // Rows of the newly selected tab are laid out later, so the wait is for the first holder
        // to exist.
        waitFor("min/max rows", () -> rows.findViewHolderForAdapterPosition(0) != null);
        ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.maxQtyValue)).setText("25");
        shadowOf(screen).clickMenuItem(R.id.save);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // On the Min/Max tab the save asks a plain question with no on-hand change in it.
        assertEquals("Do you wish to save the changes?", dialogMessage(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/LocationMaintenance/2001").body;
        // The body carries the edited maximum of 25 for A-01-01 even though the reply lacked the
        // removed limits.
        assertTrue(body, body.contains("\"location\":\"A-01-01\"") && body.contains("\"maxQuantity\":25"));
    }

    @Test
    public void viewOnlyRoleOpensReadOnlyScreen() throws Exception {
        // A session whose only role is ProductLocationView sends the tile to the read-only screen
        // instead of the edit screen.
        String viewOnly = "{\"id\": \"S1\", \"sessionToken\": \"TOKEN-1\", \"printerLocationId\": \"PRN1\", \"validPrinterLocationIds\": [\"PRN1\"],"
                + " \"sessionUser\": {\"roles\": [{\"id\": \"ProductLocationView\"}]}}";
        doc("GET", "Sessions/S1", viewOnly);
        DashBoardActivity dash = dashboard();
        tileAndScan(dash, "Location Maint", "2001");
        LocationMaintViewModeActivity view = follow(LocationMaintViewModeActivity.class);
        waitFor("locations", () -> screenText(view).contains("B-02-03"));
        // The read-only screen disables adding and says why in a snackbar.
        assertFalse(view.findViewById(R.id.add_fab).isEnabled());
        waitFor("view-only snackbar", () -> "View only - Authorization required".equals(snackbar(view)));
        click(view.getWindow().getDecorView(), "A-01-01");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // In the row sheet Edit becomes View and Delete is hidden.
        assertEquals("View", ((TextView) sheet.findViewById(R.id.edit)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.delete).getVisibility());
        sheet.findViewById(R.id.edit).performClick();
        LocationMaintenanceRowActivity row = follow(LocationMaintenanceRowActivity.class);
        // The options menu is built by hand into a RoboMenu so the save item's visibility can be
        // read; in this mode the row editor hides save.
        Menu menu = new RoboMenu(row);
        row.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.save).isVisible());
    }

    @Test
    public void userWithoutLocationRolesIsRefused() throws Exception {
        doc("GET", "Sessions/S1", "{\"id\": \"S1\", \"sessionToken\": \"TOKEN-1\", \"printerLocationId\": \"PRN1\","
                + " \"validPrinterLocationIds\": [\"PRN1\"], \"sessionUser\": {\"roles\": []}}");
        DashBoardActivity none = dashboard();
        tileAndScan(none, "Location Maint", "2001");
        // With no roles at all the dashboard refuses, shown by its own snackbar.
        waitFor("refused", () -> snackbar(none).equals("User is not Authorized to access to the Product Location Maintainence"));
    }

    @Test
    public void largeOnHandIsShownWhole() throws Exception {
        // Java's default text for 12000000.0 is 1.2E7, so finding 12000000 shows the screen prints
        // the quantity as a whole number.
        doc("GET", "WarehouseTasks/LocationMaintenance@branchId=BR1&productId=2001", locations2001().replace("\"onHandQuantity\": 10.0", "\"onHandQuantity\": 12000000.0"));
        LocationViewMaintActivity screen = openEditScreen();
        assertTrue(screenText(screen), screenText(screen).contains("12000000"));
    }

    @Test
    public void viewOnlyScanSheetOpensAPickedDescription() throws Exception {
        doc("GET", "Sessions/S1", "{\"id\": \"S1\", \"sessionToken\": \"TOKEN-1\", \"printerLocationId\": \"PRN1\", \"validPrinterLocationIds\": [\"PRN1\"],"
                + " \"sessionUser\": {\"roles\": [{\"id\": \"ProductLocationView\"}]}}");
        // The keyword search replies with one product, 4101, described as WIDGET 1/2 IN.
        doc("GET", "Products/BasicInformation@keyword=WID", "{\"results\":[{\"basicInfo\":[{\"key\":\"id\",\"value\":\"4101\"},{\"key\":\"description\",\"value\":\"WIDGET 1/2 IN\"}]}]}");
        DashBoardActivity dash = dashboard();
        tileAndScan(dash, "Location Maint", "2001");
        LocationMaintViewModeActivity view = follow(LocationMaintViewModeActivity.class);
        waitFor("locations", () -> screenText(view).contains("B-02-03"));
        shadowOf(view).clickMenuItem(R.id.action_scan_product);
        // The scan menu item opens a dialog whose input offers product descriptions as the user
        // types.
        android.widget.AutoCompleteTextView input = ShadowDialog.getLatestDialog().findViewById(R.id.input);
        input.setText("WID");
        waitForRequest("GET", "/Products/BasicInformation?keyword=WID");
        waitFor("description offered", input::isPopupShowing);
        // Choosing the first suggestion and completing it acts as the user picking the
        // description.
        input.setListSelection(0);
        input.performCompletion();
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and keeps it only when its scannedInput is 4101,
        // the id behind the picked description; the one-element array lets the lambda record it.
        waitFor("picked product opened", () -> {
            Intent i = nextStarted();
            if (i != null && "4101".equals(i.getStringExtra("scannedInput"))) next[0] = i;
            return next[0] != null;
        });
        // The picked product opens in the same read-only screen.
        assertEquals(LocationMaintViewModeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Reads the canned location reply for product 2001 from the data folder as UTF-8, so tests can
     * pass an edited copy to doc.
     */
    private String locations2001() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(data.resolve("GET/WarehouseTasks/LocationMaintenance@branchId=BR1&productId=2001.json")), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Returns the text of an AlertDialog's message view, found by the platform id
     * android.R.id.message.
     */
    static String dialogMessage(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
