/*
 * Checks the tote maintenance screen reached from the dashboard's Load Truck sheet.
 * openToteMaintenance picks the sheet's Tote Maintenance option, scans the tote in lower case,
 * waits for the branch's tote look-up, checks the started intent's scannedTote and comingFrom
 * extras and builds ToteMaintainenceActivity from it. Tests then update a staged tote's location
 * and package counts, or serve their own look-up documents to bring up the notices for a tote that
 * is not staged, a tote with no orders, or a tote on two orders.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J36 Tote Maintenance: Load Truck sheet "Tote Maintenance", tote scan, the tote's order, then location and package updates. */
public class ToteMaintenanceTest extends ToteCartonTestBase {

    private ToteMaintainenceActivity openToteMaintenance(String tote) {
        DashBoardActivity dash = dashboard();
        loadTruckOption(dash, R.id.editCarton);
        // The scan is typed in lower case while the request and the scannedTote extra are expected
        // in the given upper case, so the case conversion of the scan is checked too.
        scanInSheet(tote.toLowerCase());
        waitForRequest("GET", "/WarehouseTasks/ToteTask?branchId=BR1&&tote=" + tote);
        Intent started = waitForStarted(ToteMaintainenceActivity.class);
        assertEquals(tote, started.getStringExtra("scannedTote"));
        assertEquals("DashBoard", started.getStringExtra("comingFrom"));
        return Robolectric.buildActivity(ToteMaintainenceActivity.class, started).setup().get();
    }

    @Test
    public void stagedToteGetsNewLocationAndPackageCounts() {
        ToteMaintainenceActivity screen = openToteMaintenance("T400");
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("T400") && shown.contains("S4100.0001") && shown.contains("BOLT AND NUT CO")
                && shown.contains("FEDEX") && shown.contains("STAGED") && shown.contains("STG4") && shown.contains("BOX"));

        scan(screen.findViewById(R.id.updatelocation), "DOCK4");
        // A location scan alone sends a PUT with updateLocationOnly true, naming the invoice and
        // the branch.
        String body = waitForRequest("PUT", "/WarehouseTasks/ToteTask/T400").body;
        assertTrue(body, body.contains("\"location\":\"DOCK4\"") && body.contains("\"updateLocationOnly\":true")
                && body.contains("\"invoiceNumber\":\"S4100.0001\"") && body.contains("\"branchId\":\"BR1\""));
        waitFor("location toast", () -> ShadowToast.showedToast("Location Updated Successfully"));

        // The first table row holds two editable quantities at children 1 and 3; with 3 and 1
        // typed, the body pairs them with BOX and PALLET.
        TableRow row = (TableRow) ((TableLayout) screen.findViewById(R.id.table)).getChildAt(0);
        ((EditText) row.getChildAt(1)).setText("3");
        ((EditText) row.getChildAt(3)).setText("1");
        screen.findViewById(R.id.submitPackages).performClick();
        body = waitForRequest("PUT", "/WarehouseTasks/TotePackages/T400").body;
        assertTrue(body, body.contains("{\"packageType\":\"BOX\",\"packageQuantity\":3}") && body.contains("{\"packageType\":\"PALLET\",\"packageQuantity\":1}")
                && body.contains("\"tote\":\"T400\""));
        waitFor("packages toast", () -> ShadowToast.showedToast("Packages Quantity Updated Successfully"));
    }

    /** A tote that is not staged (or audited) cannot be opened; a tote with no orders neither. */
    @Test
    public void toteMustBeStagedAndHaveAnOrder() throws Exception {
        // An Open tote with an empty location must bring up the not-staged notice and keep its
        // invoice off the screen.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&&tote=T402", "{\"results\":[{\"orderId\":\"S4102\",\"invoiceNumber\":\"S4102.0001\",\"shipToName\":\"BOLT AND NUT CO\","
                + "\"totes\":[{\"tote\":\"T402\",\"location\":\"\",\"toteStatus\":\"Open\",\"packageList\":[]}]}]}");
        ToteMaintainenceActivity screen = openToteMaintenance("T402");
        waitFor("not staged notice", () -> dialogText(latestDialog()).contains("A Tote must be staged before it can be opened"));
        assertTrue(screenText(screen), !screenText(screen).contains("S4102.0001"));

        // Empty results for a second tote reopen the screen with no orders to show.
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&&tote=T401", "{\"results\":[]}");
        screen = openToteMaintenance("T401");
        waitFor("no orders notice", () -> dialogText(latestDialog()).contains("No Orders in this tote"));
    }

    /** Before an order is shown, the Items menu says there are no products. */
    @Test
    public void itemsMenuBeforeAnOrderIsShownFindsNoProducts() throws Exception {
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&&tote=T402", "{\"results\":[{\"orderId\":\"S4102\",\"invoiceNumber\":\"S4102.0001\",\"shipToName\":\"BOLT AND NUT CO\","
                + "\"totes\":[{\"tote\":\"T402\",\"location\":\"\",\"toteStatus\":\"Open\",\"packageList\":[]}]}]}");
        ToteMaintainenceActivity screen = openToteMaintenance("T402");
        waitFor("not staged notice", () -> dialogText(latestDialog()).contains("A Tote must be staged before it can be opened"));
        // The Items menu is used while the not-staged notice is up, before any order is shown.
        shadowOf(screen).clickMenuItem(R.id.action_items);
        waitFor("snackbar", () -> screenText(screen).contains("Could not find any products."));
    }

    /** An audited tote on two orders opens, once an order is chosen, as an audited tote on one order does. */
    @Test
    public void auditedToteWithTwoOrdersOpensTheChosenOrder() throws Exception {
        // The string ends with the brace that closes its result object, so both orders share the
        // same AUDITED tote at STG4.
        String tote = "\"totes\":[{\"tote\":\"T403\",\"location\":\"STG4\",\"toteStatus\":\"AUDITED\",\"packageList\":[]}]}";
        doc("GET", "WarehouseTasks/ToteTask@branchId=BR1&&tote=T403", "{\"results\":[{\"orderId\":\"S4103\",\"invoiceNumber\":\"S4103.0001\",\"shipToName\":\"BOLT AND NUT CO\"," + tote
                + ",{\"orderId\":\"S4104\",\"invoiceNumber\":\"S4104.0001\",\"shipToName\":\"BOLT AND NUT CO\"," + tote + "]}");
        ToteMaintainenceActivity screen = openToteMaintenance("T403");
        waitFor("order choice", () -> dialogText(latestDialog()).contains("S4104.0001"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("chosen order shown", () -> screenText(screen).contains("S4103.0001"));
        assertTrue(screenText(screen), screenText(screen).contains("AUDITED") && screenText(screen).contains("STG4"));
    }
}
