/*
 * Covers the Carton Maintenance sheet reached from the dashboard's Load Truck options. A carton
 * scan fetches its header, the sheet shows it, and scanning a location PUTs the new staging
 * location. openCarton polls the fragment manager because the sheet appears only after the header
 * reply arrives, and tests read its view right away.
 */
package com.weltador.eclipse.wmsapp.cartonmaintainence;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;

/** J38 Carton Maintenance: Load Truck sheet "Carton Maintenance", carton scan, header shown, new staging location sent. */
public class CartonMaintenanceTest extends ToteCartonTestBase {

    private CartonMaintainenceDialog openCarton(DashBoardActivity dash, String carton) {
        loadTruckOption(dash, R.id.newCarton);
        scanInSheet(carton);
        waitForRequest("GET", "/CartonPacking/CartonHeader?BranchId=BR1&CartonId=" + carton);
        // A one-element array lets the polling lambda hand the found dialog out, since a lambda
        // cannot assign a local variable.
        CartonMaintainenceDialog[] found = new CartonMaintainenceDialog[1];
        waitFor("carton maintenance sheet", () -> {
            found[0] = (CartonMaintainenceDialog) dash.getSupportFragmentManager().findFragmentByTag("Carton Maintainence");
            // The view must exist too, as callers read the sheet's fields as soon as this returns.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    @Test
    public void cartonGetsNewStagingLocation() {
        DashBoardActivity dash = dashboard();
        CartonMaintainenceDialog sheet = openCarton(dash, "500300");
        String shown = dialogText(sheet.getDialog());
        // The values shown here come from the default header reply for 500300.
        assertTrue(shown, shown.contains("500300") && shown.contains("S5300") && shown.contains("Delta Plumbing") && shown.contains("UPS")
                && shown.contains("BOX") && shown.contains("STAGED") && shown.contains("STG5"));

        scan(sheet.getView().findViewById(R.id.locationVal), "DOCK5");
        // The PUT is addressed by carton id C300, not the scanned number 500300. The body carries
        // both, plus the header's updateKey.
        String body = waitForRequest("PUT", "/CartonPacking/CartonHeader/C300").body;
        assertTrue(body, body.contains("\"cartonStagingLocation\":\"DOCK5\"") && body.contains("\"cartonNumber\":\"500300\"") && body.contains("\"updateKey\":\"U1\""));
        waitFor("updated toast", () -> ShadowToast.showedToast("Location Updated Succesfully"));
        waitFor("sheet closed", () -> dash.getSupportFragmentManager().findFragmentByTag("Carton Maintainence") == null);
    }

    /** A carton inside a master carton keeps its location; an unknown carton shows the server's message on the scan sheet. */
    @Test
    public void masterCartonChildIsLockedAndUnknownCartonIsRefused() throws Exception {
        // A masterId in the header marks 500301 as a child of master 510100. Such a carton keeps
        // its location.
        doc("GET", "CartonPacking/CartonHeader@BranchId=BR1&CartonId=500301", "{\"cartonId\":\"C301\",\"cartonNumber\":\"500301\",\"cartonStatusType\":\"PACKED\","
                + "\"typeOfPackage\":\"BOX\",\"cartonStagingLocation\":\"STG5\",\"masterId\":\"510100\",\"orderId\":\"S5300\",\"customerName\":\"Delta Plumbing\",\"shipVia\":\"UPS\"}");
        doc("GET", "CartonPacking/CartonHeader@BranchId=BR1&CartonId=999", "{\"_status\":400,\"errors\":[{\"message\":\"Carton 999 not found\"}]}");
        DashBoardActivity dash = dashboard();
        CartonMaintainenceDialog sheet = openCarton(dash, "500301");
        EditText location = sheet.getView().findViewById(R.id.locationVal);
        // Both the location field and its submit are disabled, so no location can be sent for a
        // child carton.
        assertFalse(location.isEnabled());
        assertFalse(sheet.getView().findViewById(R.id.submitScan).isEnabled());
        sheet.dismiss();

        loadTruckOption(dash, R.id.newCarton);
        // The scan sheet's layout is taken before scanning so its error can be read after the 400
        // reply.
        TextInputLayout layout = latestDialog().findViewById(R.id.layout_scan);
        scanInSheet("999");
        waitFor("error on scan sheet", () -> layout.getError() != null && layout.getError().toString().contains("Carton 999 not found"));
        // Neither the locked child nor the unknown carton led to any PUT.
        assertEquals(0, server.getRequests().stream().filter(r -> r.method.equals("PUT")).count());
    }
}
