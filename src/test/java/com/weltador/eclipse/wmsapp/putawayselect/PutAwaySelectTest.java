/*
 * Exercises the put-away tote selection screen. open() reaches it through the dashboard tile,
 * checks that the tile's intent targets this activity, and waits until the tote list request fills
 * exactly one row. A tote can be assigned by tapping its card or by typing a scanner-style barcode
 * into the search field. Each assignment is checked through the PUT body sent to
 * /WarehouseTasks/PutAwayTote/<tote>. The Next chip is tried both with an assigned tote and with
 * none.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.putaway.PutAwayActivity;
import com.weltador.eclipse.wmsapp.putaway.StockTaskTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J12 PutAway Select: dashboard tile -> totes list -> assign by tap or scan -> Next to Recv PutAway. */
public class PutAwaySelectTest extends StockTaskTestBase {

    /**
     * Second list response: the same tote PT100, now Assigned to JSMITH. It is set before a tap so
     * that the reload after the assignment shows the row ticked.
     */
    private static final String ASSIGNED = "{\"results\":[{\"branchId\":\"BR1\",\"userId\":\"JSMITH\",\"tote\":\"PT100\",\"itemCount\":1,"
            + "\"status\":\"Assigned\",\"zoneList\":[{\"zone\":\"Z1\"}]}]}";

    private PutAwaySelectActivity open() {
        Intent intent = openTile(dashboard(), "PutAway Select");
        assertEquals(PutAwaySelectActivity.class.getName(), intent.getComponent().getClassName());
        PutAwaySelectActivity select = Robolectric.buildActivity(PutAwaySelectActivity.class, intent).setup().get();
        // The expected request keeps the screen's query exactly as sent, including the '&' right
        // after '?' and a page size of 2000.
        waitForRequest("GET", "/WarehouseTasks/PutAwayTote?&branchId=BR1&userId=JSMITH&startIndex=0&pageSize=2000");
        RecyclerView list = select.findViewById(R.id.putAwayListView);
        // A single row is expected, so the row(list, 0) lookups in the tests always refer to
        // PT100.
        waitFor("tote row", () -> list.getAdapter().getItemCount() == 1);
        return select;
    }

    @Test
    public void tileListsTotesTapAssignsAndNextOpensRecvPutAway() throws Exception {
        PutAwaySelectActivity select = open();
        RecyclerView list = select.findViewById(R.id.putAwayListView);
        String screen = screenText(select);
        assertTrue(screen, screen.contains("PT100") && screen.contains("Z1"));

        // Set before the tap, so only the reload triggered by the assignment sees the Assigned
        // status; the first load already happened in open().
        doc("GET", "WarehouseTasks/PutAwayTote", ASSIGNED);
        row(list, 0).findViewById(R.id.putAwaySelectCV).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/PutAwayTote/PT100").body;
        assertTrue(body, body.contains("\"status\":\"Assigned\"") && body.contains("\"userId\":\"JSMITH\""));
        // Counting requests to the bare list path shows two fetches, the first load and the reload
        // after the PUT.
        waitFor("reload", () -> server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/PutAwayTote")).count() == 2);
        // Idling lets the adapter bind the reloaded row before its checkbox is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkBoxPutAway)).isChecked());

        select.findViewById(R.id.nextChip).performClick();
        Intent next = nextStarted();
        assertEquals(PutAwayActivity.class.getName(), next.getComponent().getClassName());
        // The callingActivity extra tells the next screen where it was opened from; here it must
        // be the simple class name.
        assertEquals("PutAwaySelectActivity", next.getStringExtra("callingActivity"));
    }

    @Test
    public void aToteWithNoStatusYetIsListedUnticked() throws Exception {
        // A tote with no status field and an empty userId must still be listed, only unticked.
        doc("GET", "WarehouseTasks/PutAwayTote", "{\"results\":[{\"branchId\":\"BR1\",\"userId\":\"\",\"tote\":\"PT100\",\"itemCount\":1,"
                + "\"zoneList\":[{\"zone\":\"Z1\"}]}]}");
        PutAwaySelectActivity select = open();
        RecyclerView list = select.findViewById(R.id.putAwayListView);
        assertTrue(screenText(select).contains("PT100"));
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkBoxPutAway)).isChecked());
    }

    @Test
    public void nextWithNoToteIsRefusedAndAScannedToteIsAssigned() {
        PutAwaySelectActivity select = open();
        select.findViewById(R.id.nextChip).performClick();
        // With no tote assigned, Next shows this toast and starts no activity, as the null check
        // below confirms.
        assertEquals("No Orders Found.", lastToast());
        assertNull(nextStarted());

        // a scanner wedge: tote barcode "%T" prefix and six trailing spaces
        ((EditText) select.findViewById(R.id.searchEditText)).setText("%TPT100      ");
        // The assignment follows from the text change alone; no submit button or click is
        // involved.
        String body = waitForRequest("PUT", "/WarehouseTasks/PutAwayTote/PT100").body;
        assertTrue(body, body.contains("\"status\":\"Assigned\"") && body.contains("\"tote\":\"PT100\""));
        // The field is rewritten to the bare tote id, so the %T prefix and the trailing spaces are
        // stripped both from the display and from the PUT body.
        assertEquals("PT100", ((EditText) select.findViewById(R.id.searchEditText)).getText().toString());
    }
}
