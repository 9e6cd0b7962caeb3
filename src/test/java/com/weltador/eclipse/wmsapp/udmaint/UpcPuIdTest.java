/*
 * Robolectric tests drive the UPC screen for product 2001 against the test server (WmsStandIn),
 * opening it either through Location Maint's menu or by starting it with productId and productDesc
 * extras. Each test waits for the screen's GET before touching views. It then acts through chips,
 * row buttons and the shared bottom sheet, and checks the PUT bodies, toasts, sheet field errors
 * and the reloads that follow. Row helpers lay out a RecyclerView before reading a view holder,
 * and sheet helpers idle the main looper so clicks and dialogs take effect. Canned answers are
 * replaced with doc between steps, so one step succeeds and a later one is refused.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationJobsBase;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import wmsstub.WmsStandIn;

/** J29 UPC and PU-IDs: the UPC screen from the Location Maint menu, both tabs, their edits and checks. */
public class UpcPuIdTest extends LocationJobsBase {

    /**
     * Only openDirect sets this; a test that opens the screen through Location Maint leaves it
     * null, so the recreate test has to use openDirect.
     */
    private ActivityController<UPCActivity> controller;

    /** Location Maint for 2001, then its menu "PU IDs", as a user reaches the screen. */
    private UPCActivity openFromLocationMaint() {
        tileAndScan(dashboard(), "Location Maint", "2001");
        LocationViewMaintActivity loc = follow(LocationViewMaintActivity.class);
        // The menu click is only made once the location list for 2001 has loaded.
        waitFor("locations shown", () -> screenText(loc).contains("A-01-01"));
        shadowOf(loc).clickMenuItem(R.id.action_pu_ids);
        UPCActivity upc = follow(UPCActivity.class);
        // The screen's own load must have been requested before its text is checked; WID34 is one
        // of the product's secondary UPCs in the canned answer.
        waitForRequest("GET", "/WarehouseTasks/ProductUPCs/2001");
        waitFor("UPCs shown", () -> screenText(upc).contains("WID34"));
        return upc;
    }

    /** The UPC screen as the screens without a Location Maint step open it (extras productId int, productDesc). */
    private UPCActivity openDirect() {
        dashboard();
        Intent i = new Intent().putExtra("productId", 2001).putExtra("productDesc", "WIDGET 3/4 IN");
        controller = Robolectric.buildActivity(UPCActivity.class, i).setup();
        UPCActivity upc = controller.get();
        waitFor("UPCs shown", () -> screenText(upc).contains("WID34"));
        return upc;
    }

    /**
     * Idling the main looper lets the chip's click open the sheet, so the latest dialog is the
     * sheet it opened.
     */
    private Dialog sheetAfter(View root, int chip) {
        root.findViewById(chip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Accepts either the RecyclerView itself or a view that contains it.
     */
    private static View row(View root, int list, int pos) {
        RecyclerView rv = root.getId() == list ? (RecyclerView) root : root.findViewById(list);
        // findViewHolderForAdapterPosition gives null for rows that were never laid out, so the
        // list is measured and laid out at a fixed 1080x4000 first; without this, itemView would
        // throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The UPC sheet and the PU-ID edit sheet share the upcValue field, the submitScan button and
     * the upcTIL error holder, so this helper serves both tabs.
     */
    private static void submit(Dialog sheet, String text) {
        ((TextView) sheet.findViewById(R.id.upcValue)).setText(text);
        sheet.findViewById(R.id.submitScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting tab 1 is what starts the PU-ID load, so the GET is awaited before reading ACME-34.
     */
    private View puIdTab(UPCActivity upc) {
        ((TabLayout) upc.findViewById(R.id.tabs)).getTabAt(1).select();
        waitForRequest("GET", "/Products/2001/PricingUpdateIdentifiers");
        waitFor("PU IDs shown", () -> screenText(upc).contains("ACME-34"));
        // Assumes the fragment manager lists the PU-ID fragment second, matching the tab order.
        return upc.getSupportFragmentManager().getFragments().get(1).requireView();
    }

    @Test
    public void bothTabsLoadAndTheirEditsAreSentAndShown() throws Exception {
        UPCActivity upc = openFromLocationMaint();
        String text = screenText(upc);
        // The header shows the description, the primary UPC and both secondaries.
        assertTrue(text, text.contains("WIDGET 3/4 IN") && text.contains("012345678905") && text.contains("00012345678905"));

        // UPC tab: add a secondary UPC; the whole list goes out with the primary, the answer is shown.
        submit(sheetAfter(upc.getWindow().getDecorView(), R.id.addSecondaryUPcChip), "NEW777");
        // The body is the whole list, not just the new entry: the primary plus the two existing
        // secondaries in order, with NEW777 appended, and productId sent as the string "2001".
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/ProductUPCs/2001");
        assertEquals("{\"productId\":\"2001\",\"upc\":\"012345678905\",\"productSecondaryUPCs\":[{\"secondaryUpc\":\"00012345678905\"},"
                + "{\"secondaryUpc\":\"WID34\"},{\"secondaryUpc\":\"NEW777\"}]}", put.body);
        waitFor("updated", () -> ShadowToast.showedToast("Updated Successfully"));
        RecyclerView list = upc.findViewById(R.id.secondaryUPCList);
        // Two existing secondaries plus NEW777 make 3 rows, and the new one is at position 2.
        waitFor("new row", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("NEW777", ((TextView) row(list, R.id.secondaryUPCList, 2).findViewById(R.id.secondaryUPCValue)).getText().toString());

        // PU-ID tab: edit the empty "Contract ID"; the value is upper-cased, the list is sent whole and reloaded.
        View tab = puIdTab(upc);
        // This must follow puIdTab's first load, which still needs the canned list with ACME-34,
        // and must come before the PUT, so that the reload after it returns the saved values.
        Files.delete(data.resolve("GET/Products/2001/PricingUpdateIdentifiers.json")); // the server now answers what was saved
        // Row 1 is Contract ID; row 0 is Vendor Price ID, as the delete test shows.
        row(tab, R.id.ud_list_rec, 1).findViewById(R.id.editUdChip).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(sheet).contains("Contract ID"));
        submit(sheet, "c-77");
        WmsStandIn.Request puPut = waitForRequest("PUT", "/Products/2001/PricingUpdateIdentifiers");
        // "c-77" arrives as "C-77", and the updateKey UK1 from the loaded list goes back with it.
        assertTrue(puPut.body, puPut.body.contains("{\"description\":\"Contract ID\",\"value\":\"C-77\"}") && puPut.body.contains("\"updateKey\":\"UK1\""));
        // The second GET is the reload that follows the PUT.
        waitForNth("GET", "/Products/2001/PricingUpdateIdentifiers", 2);
        waitFor("saved value shown", () -> screenText(upc).contains("C-77"));
        // The PU-ID tab's toast ends in three dots, so it is not the same message as the UPC tab's
        // "Updated Successfully".
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Updated Successfully..."));

        // Back hands the change flag to the caller.
        upc.onBackPressed();
        // Leaving after an edit returns result code 2 with isDataChanged set.
        assertEquals(2, shadowOf(upc).getResultCode());
        assertTrue(shadowOf(upc).getResultIntent().getBooleanExtra("isDataChanged", false));
    }

    /** The screen is recreated (a turn of the device): both tabs come back and load the same product. */
    @Test
    public void bothTabsComeBackForTheProductWhenTheScreenIsRecreated() {
        openDirect();
        // recreate() builds a new activity from the same intent; it must load again, which is why
        // a second GET is expected.
        UPCActivity upc = controller.recreate().get();
        waitForNth("GET", "/WarehouseTasks/ProductUPCs/2001", 2);
        waitFor("UPCs shown again", () -> screenText(upc).contains("WID34"));
        // puIdTab waits for the PU-ID request of product 2001, which shows that the second tab
        // also kept its product.
        puIdTab(upc);
    }

    @Test
    public void upcSheetRefusesEmptyAndDuplicateAndShowsServerError() throws Exception {
        UPCActivity upc = openDirect();
        View root = upc.getWindow().getDecorView();

        Dialog sheet = sheetAfter(root, R.id.addSecondaryUPcChip);
        TextInputLayout til = sheet.findViewById(R.id.upcTIL);
        // Whitespace-only input is rejected in the sheet and no PUT is sent.
        submit(sheet, "  ");
        assertEquals("Please provide a valid input", String.valueOf(til.getError()));
        submit(sheet, "WID34");
        assertEquals("WID34 is already present.", String.valueOf(til.getError()));
        submit(sheet, "012345678905"); // the primary counts as well
        assertEquals("012345678905 is already present.", String.valueOf(til.getError()));

        // Set only after the three local checks, so the next PUT is the first one to reach the
        // server and is answered with a 400 whose message is expected in the field.
        doc("PUT", "WarehouseTasks/ProductUPCs/2001", "{\"_status\": 400, \"errors\": [{\"message\": \"UPC BAD1 is used by product 2002\"}]}");
        submit(sheet, "BAD1");
        waitForRequest("PUT", "/WarehouseTasks/ProductUPCs/2001");
        waitFor("error in sheet", () -> "UPC BAD1 is used by product 2002".equals(String.valueOf(til.getError())));
        // On a server error the sheet stays open; after a success it closes.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void setPrimaryRemovePrimaryAndDeleteSecondary() {
        UPCActivity upc = openDirect();
        View root = upc.getWindow().getDecorView();

        // "Set Primary" on WID34: it becomes the primary, the old primary takes its slot.
        row(root, R.id.secondaryUPCList, 1).findViewById(R.id.setPrimBtn).performClick();
        WmsStandIn.Request swap = waitForNth("PUT", "/WarehouseTasks/ProductUPCs/2001", 1);
        assertEquals("{\"productId\":\"2001\",\"upc\":\"WID34\",\"productSecondaryUPCs\":[{\"secondaryUpc\":\"00012345678905\"},"
                + "{\"secondaryUpc\":\"012345678905\"}]}", swap.body);
        waitFor("new primary", () -> "WID34".contentEquals(((TextView) root.findViewById(R.id.primaryUPCValue)).getText()));

        // Delete the first secondary.
        row(root, R.id.secondaryUPCList, 0).findViewById(R.id.deleteIcon).performClick();
        WmsStandIn.Request del = waitForNth("PUT", "/WarehouseTasks/ProductUPCs/2001", 2);
        assertEquals("{\"productId\":\"2001\",\"upc\":\"WID34\",\"productSecondaryUPCs\":[{\"secondaryUpc\":\"012345678905\"}]}", del.body);
        waitFor("row gone", () -> !screenText(upc).contains("00012345678905"));

        // Remove the primary: sent as "", and the value and its Remove chip are hidden.
        root.findViewById(R.id.removeUpcChip).performClick();
        WmsStandIn.Request rem = waitForNth("PUT", "/WarehouseTasks/ProductUPCs/2001", 3);
        // Removing the primary keeps the secondaries and sends upc as an empty string.
        assertTrue(rem.body, rem.body.contains("\"upc\":\"\""));
        waitFor("primary hidden", () -> root.findViewById(R.id.primaryUPCValue).getVisibility() == View.GONE
                && root.findViewById(R.id.removeUpcChip).getVisibility() == View.GONE);
    }

    @Test
    public void refusedUpdateAfterASheetClosedIsShownAsAToast() throws Exception {
        UPCActivity upc = openDirect();
        View root = upc.getWindow().getDecorView();

        // UPC tab: a secondary is added through the sheet, which closes; then a delete is refused.
        submit(sheetAfter(root, R.id.addSecondaryUPcChip), "NEW777");
        waitFor("updated", () -> ShadowToast.showedToast("Updated Successfully"));
        // Set only after the add has succeeded, so that only the following delete is refused.
        doc("PUT", "WarehouseTasks/ProductUPCs/2001", "{\"_status\": 400, \"errors\": [{\"message\": \"UPC WID34 is on open orders\"}]}");
        // After the add the list is [00012345678905, WID34, NEW777], so row 1 is WID34, the UPC
        // named in the refusal.
        row(root, R.id.secondaryUPCList, 1).findViewById(R.id.deleteIcon).performClick();
        // With no sheet open, the server's message is shown as a toast instead of a field error.
        waitFor("UPC error toast", () -> ShadowToast.showedToast("UPC WID34 is on open orders"));

        // PU-ID tab: a field is saved through the sheet, which closes; then clearing a field is refused and the list reloads.
        View tab = puIdTab(upc);
        row(tab, R.id.ud_list_rec, 1).findViewById(R.id.editUdChip).performClick();
        // The second GET is the reload after this save, which has to finish before the refusal is
        // set up.
        submit(ShadowDialog.getLatestDialog(), "C-77");
        waitForNth("GET", "/Products/2001/PricingUpdateIdentifiers", 2);
        doc("PUT", "Products/2001/PricingUpdateIdentifiers", "{\"_status\": 400, \"errors\": [{\"message\": \"Vendor Price ID is required\"}]}");
        row(tab, R.id.ud_list_rec, 0).findViewById(R.id.ud_deleteChip).performClick();
        waitFor("PU-ID error toast", () -> ShadowToast.showedToast("Vendor Price ID is required"));
        // Even a refused PU-ID update reloads the list, making this the third GET.
        waitForNth("GET", "/Products/2001/PricingUpdateIdentifiers", 3);
    }

    @Test
    public void puIdDeleteSendsEmptyValueAndServerErrorStaysInSheet() throws Exception {
        UPCActivity upc = openDirect();
        View tab = puIdTab(upc);

        row(tab, R.id.ud_list_rec, 0).findViewById(R.id.ud_deleteChip).performClick();
        WmsStandIn.Request del = waitForRequest("PUT", "/Products/2001/PricingUpdateIdentifiers");
        // Deleting row 0 sends Vendor Price ID with an empty value, not a removal of the entry.
        assertTrue(del.body, del.body.contains("{\"description\":\"Vendor Price ID\",\"value\":\"\"}"));

        // Set after the delete's PUT, so that one succeeds and only the edit below is refused.
        doc("PUT", "Products/2001/PricingUpdateIdentifiers", "{\"_status\": 400, \"errors\": [{\"message\": \"Contract ID is not valid\"}]}");
        waitFor("reloaded", () -> screenText(upc).contains("Contract ID"));
        row(tab, R.id.ud_list_rec, 1).findViewById(R.id.editUdChip).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextInputLayout til = sheet.findViewById(R.id.upcTIL);
        // A single space is rejected locally, so the next PUT to reach the server is the second
        // one.
        submit(sheet, " ");
        assertEquals("Please provide a valid input", String.valueOf(til.getError()));
        submit(sheet, "X1");
        waitForNth("PUT", "/Products/2001/PricingUpdateIdentifiers", 2);
        waitFor("error in sheet", () -> "Contract ID is not valid".equals(String.valueOf(til.getError())));
        assertTrue(sheet.isShowing());
    }
}
