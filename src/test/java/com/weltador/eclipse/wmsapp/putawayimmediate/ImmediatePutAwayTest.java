/*
 * Drives the immediate put-away screen against the stub server. open() launches the screen for
 * warehouse task W7001 and waits for the task fetch and its card. enter() types into the single
 * scan field and submits. The tests walk the location step and then the quantity step, and read
 * the JSON bodies of the PUT requests the screen sends. One test also covers a changed location,
 * which is sent before the final put.
 */
package com.weltador.eclipse.wmsapp.putawayimmediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.putaway.StockTaskTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14 immediate put-away: the verifying task -> location (and lot) -> qty -> PUT ImmediatePutAway. */
public class ImmediatePutAwayTest extends StockTaskTestBase {

    /** Started as RecvVerifyMainActivity.startImmediatePutAway starts it, for the received task W7001. */
    private PutAwayImmediateActivity open() {
        // dashboard() is called only for its side effects; its return value is not kept.
        dashboard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutAwayImmediateActivity.class);
        intent.putExtra("wareHouseID", "W7001");
        PutAwayImmediateActivity a = Robolectric.buildActivity(PutAwayImmediateActivity.class, intent).setup().get();
        waitForRequest("GET", "/WarehouseTasks/VerifyingTask?warehouseId=W7001");
        waitFor("task card", () -> screenText(a).contains("HEX BOLT 1/2 IN"));
        return a;
    }

    private void enter(PutAwayImmediateActivity a, String value) {
        ((EditText) a.findViewById(R.id.scan_input)).setText(value);
        a.findViewById(R.id.submitScan).performClick();
        // Idling the main looper runs the work the click posted, so callers can check toasts or
        // requests as soon as enter returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskLocationAndQtyArePutAwayImmediately() {
        PutAwayImmediateActivity a = open();
        assertTrue(screenText(a).contains("A-01-01"));
        // The location is typed in lower case, yet the put body below carries A-01-01, so the
        // entry is matched without regard to case.
        enter(a, "a-01-01");
        // The quantity step is recognised by the scan field now holding 10, which the test then
        // submits unchanged.
        waitFor("qty step", () -> ((TextView) a.findViewById(R.id.scan_input)).getText().toString().equals("10"));
        enter(a, "10");
        String body = waitForRequest("PUT", "/WarehouseTasks/ImmediatePutAway/W7001").body;
        assertTrue(body, body.contains("\"branchId\":\"BR1\"") && body.contains("\"warehouseID\":\"W7001\"") && body.contains("\"location\":\"A-01-01\"")
                && body.contains("\"overrideLocationFlag\":false") && body.contains("\"startPickTime\""));
        waitFor("done", a::isFinishing);
        assertEquals("Put Away Successful.", lastToast());
    }

    @Test
    public void emptyEntryIsRefusedAndAChangedLocationIsSentBeforeThePut() throws Exception {
        // The response for the location-change PUT is set to return B-02-02, so the card and the
        // final put both carry the new location.
        doc("PUT", "WarehouseTasks/LocationTasks/W7001", "{\"warehouseID\":\"W7001\",\"locationType\":\"S\",\"location\":\"B-02-02\",\"lot\":\"\"}");
        PutAwayImmediateActivity a = open();
        // An empty submit gives only a toast and leaves the screen on the location step, which the
        // next entry relies on.
        enter(a, "");
        assertEquals("Please scan or enter the field", lastToast());

        enter(a, "B-02-02");
        String location = waitForRequest("PUT", "/WarehouseTasks/LocationTasks/W7001").body;
        assertTrue(location, location.contains("\"location\":\"B-02-02\"") && location.contains("\"branchID\":\"BR1\""));
        waitFor("qty step", () -> ((TextView) a.findViewById(R.id.scan_input)).getText().toString().equals("10"));
        assertTrue(screenText(a).contains("B-02-02"));
        enter(a, "10");
        String body = waitForRequest("PUT", "/WarehouseTasks/ImmediatePutAway/W7001").body;
        // The final put must use the changed location, not the task's original A-01-01.
        assertTrue(body, body.contains("\"location\":\"B-02-02\""));
    }
}
